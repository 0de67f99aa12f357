/*
 * Covers EKStrings, the EKYCErrorResult lookups, BridgeResult, EKIdValidator, QrCodeValidator, and
 * the ResponseInterpreter and ErrorResponseParser that turn raw JSON or transport failures into
 * result codes. Many expectations pin the language fallback: EN matches English without regard to
 * case, while null and the codes de, fr and en-US all read Vietnamese.
 */
package finos.sdk.core

import finos.sdk.core.bridge.BridgeResult
import finos.sdk.core.constant.EKStrings
import finos.sdk.core.define.EKYCErrorResult
import finos.sdk.core.define.EkycException
import finos.sdk.core.domain.QrCodeValidator
import finos.sdk.core.interpreter.ErrorResponseParser
import finos.sdk.core.interpreter.ResponseInterpreter
import finos.sdk.core.model.response.CheckSummaryResponse
import finos.sdk.core.validation.EKIdValidator
import finos.sdk.core.validation.EKIdValidator.ExpiryStatus
import finos.sdk.core.validation.EKIdValidator.IdCheck
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Texts, error lookups and the local checks that need no server. */
class TextsAndChecksTest {

    @Test
    fun stringsFollowTheLanguage() {
        assertEquals("FRONT SIDE" to "MẶT SAU", EKStrings.getBadgeText(true, "EN") to EKStrings.getBadgeText(false, null))
        assertEquals("Capture all 4 corners without cropping the card", EKStrings.getOcrGuides("en").first())
        // de falls back to Vietnamese, and the NFC and liveness tip lists end with the same tip.
        assertEquals(EKStrings.getNfcTips("vi").last(), EKStrings.getLivenessTips("de").last())
        assertEquals(4, EKStrings.getOcrTips("en").size)
    }

    @Test
    fun errorResultLookups() {
        assertEquals(EKYCErrorResult.OCR_ID_CARD_EXPIRED, EKYCErrorResult.fromCode("095"))
        // Codes are matched as exact strings, so 95 is not padded to 095.
        assertNull(EKYCErrorResult.fromCode("95"))
        assertEquals("Unsupported language (only vi, en are supported)", EKYCErrorResult.messageForCode("0002", "en"))
        assertEquals("Lỗi OCR", EKYCErrorResult.OCR_ERROR.getLocalizedMessage("en-US"))
        assertEquals(EKYCErrorResult.ERROR_UNKNOWN, EKYCErrorResult.getErrorResultFromDetails(null))
        // A null detail, and an unknown code with a blank message, leave nothing to report, so the
        // result is ERROR_UNKNOWN.
        assertEquals(EKYCErrorResult.ERROR_UNKNOWN,
            EKYCErrorResult.getErrorResultFromDetails(listOf(null, CheckSummaryResponse.Detail("777", " "))))
        // Known code 048 takes the SDK's own text and ignores the server's, while unknown 777
        // keeps the server text. Codes are joined by a comma and messages by a newline.
        val combined = EKYCErrorResult.getErrorResultFromDetails(listOf(
            CheckSummaryResponse.Detail("048", "ignored"), CheckSummaryResponse.Detail("777", "Server text"),
        ))
        assertEquals("048,777" to "CCCD/CMND bị mờ\nServer text", combined.code to combined.message)
        // withContext keeps the code and appends the transaction id and the HTTP status to
        // toString.
        val contextual = EKYCErrorResult.SDK_NETWORK_ERROR.withContext(transactionId = "t1", httpStatus = 503)
        assertEquals("0001", contextual.code)
        assertEquals(true, contextual.toString().endsWith("txId=t1 http=503"))
    }

    @Test
    fun bridgeResultFromThrowable() {
        // An EkycException carries its result's code and Vietnamese message. Any other throwable
        // becomes 000 with its own message, or a generic Vietnamese one when it has none.
        assertEquals(BridgeResult(false, errorCode = "1013", errorMessage = "Thiếu hình!"),
            BridgeResult.fromThrowable(EkycException(EKYCErrorResult.SDK_MISS_IMAGE)))
        assertEquals(BridgeResult(false, errorCode = "000", errorMessage = "boom"), BridgeResult.fromThrowable(IllegalStateException("boom")))
        assertEquals("Lỗi không xác định", BridgeResult.fromThrowable(RuntimeException()).errorMessage)
    }

    @Test
    fun idValidatorRules() {
        // Today is fixed as 17 December 2026. A card expiring that day is still VALID and one
        // expiring the day before is EXPIRED; month 13 and null are both UNREADABLE.
        assertEquals(
            listOf(ExpiryStatus.VALID, ExpiryStatus.EXPIRED, ExpiryStatus.NO_EXPIRY, ExpiryStatus.UNREADABLE, ExpiryStatus.UNREADABLE),
            listOf("17/12/2026", "16/12/2026", "Không thời hạn", "31/13/2030", null).map { EKIdValidator.checkExpiry(it, 2026, 12, 17) },
        )
        // Spaces in the number are ignored, and 11 digits give null.
        assertEquals(EKIdValidator.CccdInfo("079", false, 2005), EKIdValidator.decodeCccd("079 3050 12345"))
        assertNull(EKIdValidator.decodeCccd("07930501234"))
        // Changing only the fourth digit from 0 to 1 turns OK into GENDER_MISMATCH while the birth
        // year 1995 still passes. So 0 and 1 there give the same century but opposite values of
        // the boolean. Passing null for year and gender skips those checks.
        assertEquals(
            listOf(IdCheck.OK, IdCheck.NOT_CCCD_12, IdCheck.UNKNOWN_PROVINCE, IdCheck.GENDER_MISMATCH, IdCheck.BIRTH_YEAR_MISMATCH),
            listOf(
                EKIdValidator.validateCccd("001095012345", 1995, true),
                EKIdValidator.validateCccd("12345", 1995, true),
                EKIdValidator.validateCccd("097095012345", null, null),
                EKIdValidator.validateCccd("001195012345", 1995, true),
                EKIdValidator.validateCccd("001095012345", 1996, null),
            ),
        )
        // The expected list follows the declaration order of IdCheck, so reordering the enum
        // changes what this line checks.
        assertEquals(listOf(null, null, "094", "063", "094"), IdCheck.entries.map(EKIdValidator::errorCodeFor))
    }

    @Test
    fun qrNumberMatchesOcr() {
        // Both sides are trimmed and compared without case. Other characters, such as a hyphen,
        // are kept, and a null QR value never matches.
        assertEquals(true, QrCodeValidator.matchesOcr(" ab123 ", "AB123"))
        assertEquals(false, QrCodeValidator.matchesOcr("12-3", "123"))
        assertEquals(false, QrCodeValidator.matchesOcr(null, "123"))
    }

    @Test
    fun interpretJsonOutcomes() {
        // doe lies before the fixed date of 17/12/2026, yet the card passes with daysToExpiry 5,
        // so the server's daysToExpiry decides here.
        val pass = """{"result":{"summary":{"action":"pass","details":[]},"details":[{"type":"cccd_chip_front",
            "fieldsExtracted":{"idNumber":{"value":"001095012345"},"doe":{"value":"01/01/2020","daysToExpiry":5}}}]}}"""
        // The side is matched without regard to case: FRONT here, front below.
        val front = ResponseInterpreter.interpretOcrJson(pass, "FRONT", null, 2026, 12, 17)
        assertEquals(true to "001095012345", front.isSuccess to front.extractedFrontIdNumber)
        // Replacing 5}}} makes daysToExpiry −1, which gives 095, the expired-card code.
        assertEquals("095", ResponseInterpreter.interpretOcrJson(pass.replace("5}}}", "-1}}}"), "front", null, 2026, 12, 17).errorCode)
        // Malformed JSON gives 000, an empty object gives 100, and a document type other than the
        // chip card gives 002.
        assertEquals("000", ResponseInterpreter.interpretOcrJson("{", "front", null, 2026, 12, 17).errorCode)
        assertEquals("100", ResponseInterpreter.interpretOcrJson("{}", "front", null, 2026, 12, 17).errorCode)
        assertEquals("002", ResponseInterpreter.interpretOcrJson(pass.replace("cccd_chip_front", "passport"), "front", null, 2026, 12, 17).errorCode)

        // A pass summary still fails when it lists a detail code, and that code is reported.
        assertEquals("048", ResponseInterpreter.interpretLivenessPassiveJson(
            """{"result":{"summary":{"action":"pass","details":[{"code":"048"}]},"details":{"liveFace":{"value":"yes"}}}}""").errorCode)
        // A pass without liveFace details gives 110.
        assertEquals("110", ResponseInterpreter.interpretLivenessPassiveJson("""{"result":{"summary":{"action":"pass"}}}""").errorCode)
        assertEquals("109", ResponseInterpreter.interpretFaceJson("not json").errorCode)
        val c06 = ResponseInterpreter.interpretC06Json("""{"resCode":"000","resData":{"verifyStatus":true}}""")
        assertEquals(true, c06.c06VerifyStatus)
        // A resCode other than 000 is passed through, with resMessage as the English message.
        assertEquals("X9" to "Server says no", ResponseInterpreter.interpretC06Json("""{"resCode":"X9","resMessage":"Server says no"}""").let { it.errorCode to it.errorMessageEn })
        val sent = ResponseInterpreter.interpretSendOtpJson("""{"success":true,"requestId":"r1"}""")
        // When the answer has no expiresIn, the expiry defaults to 90 seconds.
        assertEquals("r1" to 90, sent.otpRequestId to sent.otpExpiresIn)
        // A failed verify with no attempts left gives 302.
        assertEquals("302", ResponseInterpreter.interpretVerifyOtpJson("""{"success":false,"attemptsRemaining":0}""").errorCode)
        // A resend without attemptsRemaining defaults to 3 attempts; a failed resend gives 300.
        assertEquals(3, ResponseInterpreter.interpretResendOtpJson("""{"success":true,"requestId":"r2"}""").otpAttemptsRemaining)
        assertEquals("300", ResponseInterpreter.interpretResendOtpJson("""{"success":false}""").errorCode)
    }

    @Test
    fun errorResponsesAreClassified() {
        // A 403 with a non-JSON body maps to the key error, and no status with no body maps to the
        // network error.
        assertEquals(EKYCErrorResult.ERROR_SDK_KEY, ErrorResponseParser.parseSdkInitErrorResponse(403, "<html>"))
        assertEquals(EKYCErrorResult.SDK_NETWORK_ERROR, ErrorResponseParser.parseSdkInitErrorResponse(null, null))
        // A gateway body with messages supplies the code and message of its entry.
        val gateway = ErrorResponseParser.parseSdkInitErrorResponse(401, """{"messages":[{"code":"E1","message":"Key revoked"}]}""")
        assertEquals("E1" to "Key revoked", gateway.code to gateway.message)
        // The arguments are the message, then the class name. A pinning message wins even when it
        // also mentions a timeout, and a ConnectException is left unclassified as null.
        assertEquals(EKYCErrorResult.SDK_TLS_PINNING_FAILED, ErrorResponseParser.classifyTransportThrowable("Certificate pinning failure! timeout", null))
        assertEquals(EKYCErrorResult.SDK_NETWORK_TIMEOUT, ErrorResponseParser.classifyTransportThrowable(null, "HttpRequestTimeoutException"))
        assertNull(ErrorResponseParser.classifyTransportThrowable("refused", "ConnectException"))
        assertEquals(EKYCErrorResult.SMS_OTP_MAX_ATTEMPTS, ErrorResponseParser.parseSmsOtpErrorResponse("""{"error":"max_attempts_exceeded"}"""))
        // OCR errors take the code of the summary detail.
        assertEquals("095", ErrorResponseParser.parseOcrErrorResponse("""{"result":{"summary":{"details":[{"code":"095"}]}}}""").code)
        assertEquals("204", ErrorResponseParser.parseC06ErrorResponse("""{"resCode":"204"}""").code)
    }
}
