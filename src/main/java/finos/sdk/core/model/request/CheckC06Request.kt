/*
 * Serializable request model whose JSON keys match its property names and whose fields all default
 * to null.
 */
package finos.sdk.core.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CheckC06Request(
    @SerialName("deviceType")
    val deviceType: String? = null,
    @SerialName("sod")
    val sod: String? = null,
    @SerialName("idCardNumber")
    val idCardNumber: String? = null,
    @SerialName("recentLocation")
    val recentLocation: String? = null,
) {
    // sod is left out of the string form.
    override fun toString(): String =
        "CheckC06Request(deviceType=$deviceType, idCardNumber=$idCardNumber, recentLocation=$recentLocation)"
}
