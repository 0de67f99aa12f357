/*
 * Serializable data holder for the reply to an OTP send; every field is nullable and defaults to
 * null, so absent keys decode as null.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SendOtpResponse (
    val success: Boolean? = null,
    val requestId: String? = null,
    val expiresIn: Int? = null,
    val resendAfter: Int? = null,
    val error: String? = null
)
