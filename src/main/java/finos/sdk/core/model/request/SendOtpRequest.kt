/*
 * Serializable payload carrying phoneNumber, purpose and referenceId for sending an OTP.
 */
package finos.sdk.core.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SendOtpRequest(
    val phoneNumber: String,
    val purpose: String = "transaction",
    val referenceId: String
)
