/*
 * Turns decoded eKYC service responses (OCR, passive liveness, face match, C06, SMS OTP send,
 * verify and resend) into an InterpretationResult. The result is either a Success with an
 * EKYCEvent and an optional SuccessPayload, or a Failure with an EKYCErrorResult. OCR needs state
 * from the caller across calls: the front ID number returned in a front-side success payload must
 * be passed back as priorFrontIdNumber on the later back-side call, together with today's date for
 * the expiry fallback. The JSON variants decode raw text with one shared parser and go through
 * runFlow, which turns any thrown exception into a failure with a per-check default error and
 * wraps everything in an InterpreterOutcome.
 */
package finos.sdk.core.interpreter

import androidx.annotation.Keep
import finos.sdk.core.constant.GeneratedSdkDefaults
import finos.sdk.core.define.EKYCErrorResult
import finos.sdk.core.define.EKYCEvent
import finos.sdk.core.define.SDKResponseKey
import finos.sdk.core.model.response.CheckC06Response
import finos.sdk.core.model.response.CheckFaceResponse
import finos.sdk.core.model.response.CheckLivenessResponse
import finos.sdk.core.model.response.CheckOcrResponse
import finos.sdk.core.model.response.ResendOtpResponse
import finos.sdk.core.model.response.SendOtpResponse
import finos.sdk.core.model.response.VerifyOtpResponse
import finos.sdk.core.validation.EKIdValidator
import kotlinx.serialization.json.Json

/**
 * Framework-agnostic mapping from decoded response models to a typed
 * success/failure. No flow/UI dependencies.
 */
@Keep
object ResponseInterpreter {
    /**
     * Unknown keys are ignored and lenient syntax is accepted, so extra fields the server adds do
     * not make decoding throw and fall into runFlow's default failure.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    // region OCR

    fun interpretOcr(
        response: CheckOcrResponse,
        expectedDocumentSide: String?,
        priorFrontIdNumber: String?,
        todayYear: Int,
        todayMonth: Int,
        todayDay: Int,
    ): InterpretationResult {
        // A response without a result object fails with the generic OCR error before any summary
        // or detail is read.
        val result = response.result ?: return InterpretationResult.Failure(EKYCErrorResult.OCR_ERROR)
        val summary = result.summary

        // Any detail code in the summary, or an action other than pass, fails the scan. A null
        // summary also fails here, because its null action never equals STATUS_PASS; the specific
        // error is derived from whatever details list exists.
        if (!summary?.details.isNullOrEmpty() || summary?.action != SDKResponseKey.STATUS_PASS) {
            return InterpretationResult.Failure(
                EKYCErrorResult.getErrorResultFromDetails(summary?.details)
            )
        }

        // Only the first detail entry is examined; when there is none, the type becomes empty and
        // the side and type checks below decide the outcome.
        val firstDetail = result.details?.firstOrNull()
        val type = firstDetail?.type.orEmpty()

        // The side check runs before front/back classification, so a card scanned on the wrong
        // side is reported as such rather than as unrecognized or mismatched.
        if (!SDKResponseKey.matchesExpectedDocumentSide(expectedDocumentSide, type)) {
            return InterpretationResult.Failure(EKYCErrorResult.OCR_WRONG_ID_CARD_SIDE)
        }

        return when {
            // On front-side success, the payload carries the extracted ID number, which the caller
            // must supply as priorFrontIdNumber when the back side is interpreted.
            SDKResponseKey.isFrontDocumentType(type) -> {
                val failure = validateExtractedIdData(firstDetail, todayYear, todayMonth, todayDay)
                if (failure != null) {
                    InterpretationResult.Failure(failure)
                } else {
                    InterpretationResult.Success(
                        EKYCEvent.OCR_SUCCESS,
                        SuccessPayload(extractedFrontIdNumber = firstDetail?.fieldsExtracted?.idNumber?.value),
                    )
                }
            }
            SDKResponseKey.isBackDocumentType(type) -> {
                // The back side's MRZ ID number must equal the remembered front number exactly, as
                // a plain string comparison with no trimming or case folding.
                val backIdNumber = firstDetail?.fieldsExtracted?.mrzString?.idNumber
                if (backIdNumber != priorFrontIdNumber) {
                    InterpretationResult.Failure(EKYCErrorResult.OCR_FRONT_BACK_NOT_MATCH)
                } else {
                    InterpretationResult.Success(EKYCEvent.OCR_SUCCESS)
                }
            }
            else -> InterpretationResult.Failure(EKYCErrorResult.OCR_UNRECOGNIZED_ID_CARD)
        }
    }

    /**
     * Returns the first failing error, checking expiry and then the CCCD rules, or null when
     * everything passes. A missing detail or fields block returns null, so no validation happens
     * at all.
     */
    private fun validateExtractedIdData(
        detail: CheckOcrResponse.OcrCheckResult.Detail?,
        todayYear: Int,
        todayMonth: Int,
        todayDay: Int,
    ): EKYCErrorResult? {
        val fields = detail?.fieldsExtracted ?: return null

        val doe = fields.doe
        val daysToExpiry = doe?.daysToExpiry
        // A server-supplied daysToExpiry wins: only a negative value means expired, so 0 passes.
        // Without it, the raw expiry string is checked against the caller's date.
        val isExpired = if (daysToExpiry != null) {
            daysToExpiry < 0
        } else {
            EKIdValidator.checkExpiry(doe?.value, todayYear, todayMonth, todayDay) ==
                EKIdValidator.ExpiryStatus.EXPIRED
        }
        if (isExpired) return EKYCErrorResult.OCR_ID_CARD_EXPIRED

        // The year is the third component of the date of birth.
        val birthdayYear = fields.dob?.value
            ?.split('/', '-', '.')
            ?.getOrNull(2)
            ?.trim()
            ?.toIntOrNull()

        val normalizedGender = fields.gender?.value?.lowercase()?.trim()
        // Maps gender text to true for male, false for female and null for unknown. The female
        // tests must come first because "female" contains "male": "Female " normalizes to "female"
        // and yields false, but would yield true if the male branch ran first.
        val ekGender: Boolean? = when {
            normalizedGender.isNullOrEmpty() -> null
            normalizedGender.contains("female") ||
                normalizedGender.contains("nữ") ||
                normalizedGender == "nu" ||
                normalizedGender == "f" -> false
            normalizedGender.contains("male") ||
                normalizedGender.contains("nam") ||
                normalizedGender == "m" -> true
            else -> null
        }

        // The validator receives the raw ID number, the birth year, which is null when the date is
        // missing or its third part is not an integer, and the gender flag, which may be null.
        val cccdResult = EKIdValidator.validateCccd(fields.idNumber?.value, birthdayYear, ekGender)
        // A null error code means the ID is valid. A code that fromCode cannot map also ends as
        // null, which is treated as no failure.
        return EKIdValidator.errorCodeFor(cccdResult)?.let { EKYCErrorResult.fromCode(it) }
    }

    // endregion

    // region Liveness (passive only)

    fun interpretLivenessPassive(response: CheckLivenessResponse): InterpretationResult {
        // A missing result or summary is reported as the generic liveness error rather than
        // crashing on null.
        val result = response.result ?: return InterpretationResult.Failure(EKYCErrorResult.LIVENESS_ERROR)
        val summary = result.summary ?: return InterpretationResult.Failure(EKYCErrorResult.LIVENESS_ERROR)

        // Summary detail codes take precedence: they fail the check even when the action is pass.
        if (!summary.details.isNullOrEmpty()) {
            return InterpretationResult.Failure(EKYCErrorResult.getErrorResultFromDetails(summary.details))
        }

        // Success needs both a pass action and a liveFace value of exactly "yes", compared
        // case-sensitively; anything else is the generic liveness error.
        return if (summary.action == SDKResponseKey.STATUS_PASS &&
            result.details?.liveFace?.value == "yes"
        ) {
            InterpretationResult.Success(EKYCEvent.LIVENESS_SUCCESS)
        } else {
            InterpretationResult.Failure(EKYCErrorResult.LIVENESS_ERROR)
        }
    }

    // endregion

    // region Face

    fun interpretFace(response: CheckFaceResponse): InterpretationResult {
        // A null result cannot equal the pass constant, so a missing result falls to the failure
        // branch.
        return if (response.result?.match == SDKResponseKey.STATUS_FACE_PASS) {
            InterpretationResult.Success(EKYCEvent.FACE_SUCCESS)
        } else {
            // Server error text is preferred over the default message. The failure keeps
            // FACE_ERROR's code but carries a custom message that includes the score.
            val baseMessage = response.error ?: EKYCErrorResult.FACE_ERROR.message
            val message = withMatchScore(baseMessage, response.result?.matchScore)
            InterpretationResult.Failure(
                EKYCErrorResult.createCustom(EKYCErrorResult.FACE_ERROR.code, message),
            )
        }
    }

    /**
     * Appends the score only when present. The English label is used only when the language is
     * "en" in any case, and the Vietnamese label otherwise, including a null language. Example:
     * "Face mismatch" with score 42 in English becomes "Face mismatch (Match score: 42)".
     */
    private fun withMatchScore(message: String, matchScore: Int?): String {
        if (matchScore == null) return message
        val label = if (EKYCErrorResult.language?.lowercase() == "en") "Match score" else "Điểm khớp"
        return "$message ($label: $matchScore)"
    }

    // endregion

    // region C06

    fun interpretC06(response: CheckC06Response): InterpretationResult {
        return if (response.resCode == SDKResponseKey.STATUS_C06_PASS) {
            InterpretationResult.Success(
                EKYCEvent.C06_SUCCESS,
                SuccessPayload(c06VerifyStatus = response.resData?.verifyStatus == true),
            )
        } else {
            val message = response.resMessage ?: EKYCErrorResult.C06_ERROR.message
            // A response code that maps to a predefined error is used as is. Otherwise a custom
            // error carries the server code, or C06_ERROR's code when resCode is null, along with
            // the server message or the default one.
            val result = EKYCErrorResult.fromCode(response.resCode.orEmpty())
                ?: EKYCErrorResult.createCustom(response.resCode ?: EKYCErrorResult.C06_ERROR.code, message)
            InterpretationResult.Failure(result)
        }
    }

    // endregion

    // region SMS OTP

    fun interpretSendOtp(response: SendOtpResponse): InterpretationResult {
        // Success needs both the success flag and a request ID. When the server omits expiresIn,
        // it defaults to 90.
        return if (response.success == true && response.requestId != null) {
            InterpretationResult.Success(
                EKYCEvent.SMS_OTP_SEND_SUCCESS,
                SuccessPayload(
                    otpRequestId = response.requestId,
                    otpExpiresIn = response.expiresIn ?: 90,
                ),
            )
        } else {
            val result = EKYCErrorResult.createCustom(
                EKYCErrorResult.SMS_OTP_ERROR.code,
                response.error ?: "Failed to send OTP",
            )
            InterpretationResult.Failure(result)
        }
    }

    fun interpretVerifyOtp(response: VerifyOtpResponse): InterpretationResult {
        // Both success and verified must be true. A missing verifiedAt becomes an empty string in
        // the payload.
        return if (response.success == true && response.verified == true) {
            InterpretationResult.Success(
                EKYCEvent.SMS_OTP_VERIFY_SUCCESS,
                SuccessPayload(otpVerifiedAt = response.verifiedAt ?: ""),
            )
        } else {
            // Message precedence is the server error first, then a message naming the remaining
            // attempts, then a generic text.
            val errorMessage = response.error
                ?: if (response.attemptsRemaining != null) {
                    "OTP verification failed. Attempts remaining: ${response.attemptsRemaining}"
                } else {
                    "OTP verification failed"
                }
            // Only exactly zero remaining attempts selects the max-attempts code; a null or
            // positive count uses the generic OTP code.
            val errorCode = if (response.attemptsRemaining == 0) {
                EKYCErrorResult.SMS_OTP_MAX_ATTEMPTS.code
            } else {
                EKYCErrorResult.SMS_OTP_ERROR.code
            }
            val result = EKYCErrorResult.createCustom(errorCode, errorMessage)
            InterpretationResult.Failure(result)
        }
    }

    fun interpretResendOtp(response: ResendOtpResponse): InterpretationResult {
        // Unlike send, resend also reports the remaining attempts, falling back to the generated
        // default when the server omits them.
        return if (response.success == true && response.requestId != null) {
            InterpretationResult.Success(
                EKYCEvent.SMS_OTP_RESEND_SUCCESS,
                SuccessPayload(
                    otpRequestId = response.requestId,
                    otpExpiresIn = response.expiresIn ?: 90,
                    otpAttemptsRemaining = response.attemptsRemaining ?: GeneratedSdkDefaults.OTP_DEFAULT_ATTEMPTS_REMAINING,
                ),
            )
        } else {
            val result = EKYCErrorResult.createCustom(
                EKYCErrorResult.SMS_OTP_ERROR.code,
                response.error ?: "Failed to resend OTP",
            )
            InterpretationResult.Failure(result)
        }
    }

    // endregion

    // region JSON convenience

    fun interpretOcrJson(
        rawJson: String,
        expectedDocumentSide: String?,
        priorFrontIdNumber: String?,
        todayYear: Int,
        todayMonth: Int,
        todayDay: Int,
    ): InterpreterOutcome = runFlow(EKYCErrorResult.ERROR_UNKNOWN) {
        // Decoding happens inside the block so that parse errors are caught. For OCR, a decode
        // failure yields ERROR_UNKNOWN rather than OCR_ERROR.
        interpretOcr(
            json.decodeFromString(CheckOcrResponse.serializer(), rawJson),
            expectedDocumentSide, priorFrontIdNumber, todayYear, todayMonth, todayDay,
        )
    }

    fun interpretLivenessPassiveJson(rawJson: String): InterpreterOutcome =
        runFlow(EKYCErrorResult.LIVENESS_ERROR) {
            interpretLivenessPassive(json.decodeFromString(CheckLivenessResponse.serializer(), rawJson))
        }

    fun interpretFaceJson(rawJson: String): InterpreterOutcome =
        runFlow(EKYCErrorResult.FACE_ERROR) {
            interpretFace(json.decodeFromString(CheckFaceResponse.serializer(), rawJson))
        }

    fun interpretC06Json(rawJson: String): InterpreterOutcome =
        runFlow(EKYCErrorResult.C06_ERROR) {
            interpretC06(json.decodeFromString(CheckC06Response.serializer(), rawJson))
        }

    fun interpretSendOtpJson(rawJson: String): InterpreterOutcome =
        runFlow(EKYCErrorResult.SMS_OTP_ERROR) {
            interpretSendOtp(json.decodeFromString(SendOtpResponse.serializer(), rawJson))
        }

    fun interpretVerifyOtpJson(rawJson: String): InterpreterOutcome =
        runFlow(EKYCErrorResult.SMS_OTP_ERROR) {
            interpretVerifyOtp(json.decodeFromString(VerifyOtpResponse.serializer(), rawJson))
        }

    fun interpretResendOtpJson(rawJson: String): InterpreterOutcome =
        runFlow(EKYCErrorResult.SMS_OTP_ERROR) {
            interpretResendOtp(json.decodeFromString(ResendOtpResponse.serializer(), rawJson))
        }

    /**
     * Catches any Exception thrown inside the block, from decoding or from the interpret call
     * itself, and replaces it with a failure carrying the given default error. Throwables that are
     * not Exceptions still propagate.
     */
    private inline fun runFlow(
        decodeFailureDefault: EKYCErrorResult,
        block: () -> InterpretationResult,
    ): InterpreterOutcome = try {
        InterpreterOutcome.from(block())
    } catch (_: Exception) {
        InterpreterOutcome.from(InterpretationResult.Failure(decodeFailureDefault))
    }

    // endregion
}
