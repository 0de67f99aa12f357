/*
 * Maps a JSON reply onto nullable properties, each read by kotlinx.serialization from the key
 * named in its SerialName.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a reply that leaves out any key still decodes.
 */
@Serializable
@Keep
data class ResendOtpResponse(
    @SerialName("success")
    val success: Boolean? = null,
    @SerialName("requestId")
    val requestId: String? = null,
    @SerialName("expiresIn")
    val expiresIn: Int? = null,
    @SerialName("resendAfter")
    val resendAfter: Int? = null,
    @SerialName("attemptsRemaining")
    val attemptsRemaining: Int? = null,
    @SerialName("error")
    val error: String? = null
)
