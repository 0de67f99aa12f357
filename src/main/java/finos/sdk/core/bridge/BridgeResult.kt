package finos.sdk.core.bridge

import androidx.annotation.Keep
import finos.sdk.core.define.EKYCErrorResult
import finos.sdk.core.define.EkycException
import finos.sdk.core.interpreter.InterpreterOutcome
import io.ktor.client.plugins.ResponseException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class BridgeResult(
    val success: Boolean,
    val data: String? = null,
    val errorCode: String? = null,      // Set when success = false
    val errorMessage: String? = null,   // Set when success = false
    // --- Interpreter outcome (populated when success=true but interpreter flagged a business error) ---
    val interpretedErrorCode: String? = null,
    val interpretedErrorMessageVi: String? = null,  // Vietnamese description
    val interpretedErrorMessageEn: String? = null   // English description
) {
    /**
     * Every field appears in the JSON, with unset ones written as null.
     */
    fun toJson(): String = encoder.encodeToString(this)

    companion object {
        // Encoder that also writes properties holding their default values
        private val encoder = Json { encodeDefaults = true }

        fun success(data: String) = BridgeResult(success = true, data = data)

        /**
         * Build a BridgeResult from an InterpreterOutcome.
         * Attaches interpreted error fields when the outcome indicates a failure.
         */
        fun success(data: String, outcome: InterpreterOutcome?) = if (outcome != null && !outcome.isSuccess) {
            // success stays true here; the business failure shows only in the interpreted fields,
            // so callers must check those too.
            BridgeResult(
                success = true,
                data = data,
                interpretedErrorCode = outcome.errorCode,
                interpretedErrorMessageVi = outcome.errorMessageVi,
                interpretedErrorMessageEn = outcome.errorMessageEn
            )
        } else {
            // A null outcome or a successful one yields the same result as success(data).
            BridgeResult(success = true, data = data)
        }

        fun failure(error: EKYCErrorResult) =
            BridgeResult(success = false, errorCode = error.code, errorMessage = error.message)

        fun fromThrowable(e: Throwable): BridgeResult {
            // EkycException and ResponseException return directly; only other throwables fall
            // through to the unknown-error code below.
            val errorResult = when (e) {
                is EkycException -> return failure(e.error)
                is ResponseException -> {
                    // errorCode carries the HTTP status as text, e.g. a 404 response gives "404".
                    return BridgeResult(
                        success = false,
                        errorCode = e.response.status.value.toString(),
                        errorMessage = e.message ?: EKYCErrorResult.ERROR_UNKNOWN.message
                    )
                }
                else -> EKYCErrorResult.ERROR_UNKNOWN
            }
            // Prefer the throwable's own message, falling back to the generic one.
            val detailedMessage = e.message ?: errorResult.message

            return BridgeResult(
                success = false,
                errorCode = errorResult.code,
                errorMessage = detailedMessage
            )
        }
    }
}
