package finos.sdk.core.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The data groups read from the ID card's chip, sent for the NFC audit. Each is the Base64 of the
 * raw group, and any may be absent.
 */
@Keep
@Serializable
data class AuditNfcRequest(
    @SerialName("sod")
    val sod: String? = null,
    @SerialName("com")
    val com: String? = null,
    @SerialName("dg1")
    val dg1: String? = null,
    @SerialName("dg2")
    val dg2: String? = null,
    @SerialName("dg13")
    val dg13: String? = null,
    @SerialName("dg14")
    val dg14: String? = null,
    @SerialName("dg15")
    val dg15: String? = null,
)
