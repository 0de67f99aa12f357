/*
 * Flattens an InterpretationResult into one serializable record and renders it as JSON. A Success
 * fills the event name and the optional data fields. A Failure fills the error code and the
 * messages for "vi" and "en". Fields the chosen branch does not set keep their null default.
 */
package finos.sdk.core.interpreter

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class InterpreterOutcome(
    val isSuccess: Boolean,
    val eventName: String? = null,
    val errorCode: String? = null,
    val errorMessageVi: String? = null,
    val errorMessageEn: String? = null,
    val c06VerifyStatus: Boolean? = null,
    val extractedFrontIdNumber: String? = null,
    val otpRequestId: String? = null,
    val otpExpiresIn: Int? = null,
    val otpAttemptsRemaining: Int? = null,
    val otpVerifiedAt: String? = null,
) {
    fun toJson(): String = encoder.encodeToString(serializer(), this)

    companion object {
        // With encodeDefaults on, properties still holding their null default are written into the
        // JSON instead of being dropped.
        private val encoder = Json { encodeDefaults = true }

        // A Success whose data is null gets null for every data-derived field, leaving only
        // isSuccess and eventName set.
        fun from(result: InterpretationResult): InterpreterOutcome = when (result) {
            is InterpretationResult.Success -> InterpreterOutcome(
                isSuccess = true,
                eventName = result.event.name,
                c06VerifyStatus = result.data?.c06VerifyStatus,
                extractedFrontIdNumber = result.data?.extractedFrontIdNumber,
                otpRequestId = result.data?.otpRequestId,
                otpExpiresIn = result.data?.otpExpiresIn,
                otpAttemptsRemaining = result.data?.otpAttemptsRemaining,
                otpVerifiedAt = result.data?.otpVerifiedAt,
            )
            is InterpretationResult.Failure -> InterpreterOutcome(
                isSuccess = false,
                errorCode = result.error.code,
                errorMessageVi = result.error.getLocalizedMessage("vi"),
                errorMessageEn = result.error.getLocalizedMessage("en"),
            )
        }
    }
}
