/*
 * Serializable init result holding a JWT, a transaction id and an integer expiresIn, all required
 * when decoding.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class SdkInitResponse(
    @SerialName("finosJwt")
    val finosJwt: String,
    @SerialName("transactionId")
    val transactionId: String,
    @SerialName("expiresIn")
    val expiresIn: Int,
)
