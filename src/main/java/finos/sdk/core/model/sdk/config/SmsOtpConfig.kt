/*
 * Serializable, shrink-protected SMS OTP settings; purpose defaults to "transaction", requestId to
 * null, and the other fields are required.
 */
package finos.sdk.core.model.sdk.config

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SmsOtpConfig(
    val phoneNumber: String,
    val purpose: String = "transaction",
    val referenceId: String,
    val requestId: String? = null,
)
