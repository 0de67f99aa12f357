/*
 * Converts raw server error bodies and transport failure details into EKYCErrorResult values for
 * each eKYC step. The face, C06, OCR and liveness parsers decode their typed response model first
 * and use its code or detail list. If that yields nothing or decoding throws, they fall back to
 * the shared gateway-body reader and then to a fixed default for that step. SDK init consults only
 * the gateway reader and the HTTP status, and SMS OTP matches substrings instead of parsing JSON.
 * The object holds no mutable state beyond one shared Json configuration.
 */
package finos.sdk.core.interpreter

import androidx.annotation.Keep

import finos.sdk.core.define.EKYCErrorResult
import finos.sdk.core.model.response.CheckC06Response
import finos.sdk.core.model.response.CheckFaceResponse
import finos.sdk.core.model.response.CheckLivenessResponse
import finos.sdk.core.model.response.CheckOcrResponse

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@Keep
internal object ErrorResponseParser {

    /**
     * ignoreUnknownKeys lets the response models decode bodies carrying extra fields, and
     * isLenient accepts loosely formatted JSON such as unquoted strings.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    const val RAW_RESPONSE_MAX = 2048

    /**
     * Null stays null and strings up to 2048 characters pass unchanged; a 3000-character string
     * becomes its first 2048 characters plus the 12-character suffix, 2060 in total.
     */
    fun truncateRaw(raw: String?): String? {
        if (raw == null) return null
        return if (raw.length > RAW_RESPONSE_MAX) raw.take(RAW_RESPONSE_MAX) + "…(truncated)" else raw
    }

    fun parseFaceErrorResponse(raw: String?): EKYCErrorResult {
        return try {
            // The early return leaves the whole function, so null or empty input gets the step
            // default without any parsing.
            if (raw.isNullOrEmpty()) return EKYCErrorResult.FACE_ERROR
            try {
                val faceResponse = json.decodeFromString<CheckFaceResponse>(raw)

                val serverCode = faceResponse.statusCode
                val serverMessage = faceResponse.error

                // A recognised code maps to its predefined result; an unrecognised one becomes a
                // custom result keeping the server message, or the generic face message when that
                // is null.
                if (serverCode != null) {
                    EKYCErrorResult.fromCode(serverCode)
                        ?: EKYCErrorResult.createCustom(serverCode, serverMessage ?: EKYCErrorResult.FACE_ERROR.message)
                } else {
                    parseGatewayError(raw) ?: EKYCErrorResult.FACE_ERROR
                }
            } catch (e: Exception) {
                // Bodies that are not valid JSON for the model still get a gateway read before the
                // default applies.
                parseGatewayError(raw) ?: EKYCErrorResult.FACE_ERROR
            }
        } catch (e: Exception) {
            EKYCErrorResult.FACE_ERROR
        }
    }

    fun parseC06ErrorResponse(raw: String?): EKYCErrorResult {
        return try {
            if (raw.isNullOrEmpty()) return EKYCErrorResult.C06_ERROR
            try {
                val c06Response = json.decodeFromString<CheckC06Response>(raw)

                val code = c06Response.resCode
                val message = c06Response.resMessage

                if (code != null) {
                    EKYCErrorResult.fromCode(code)
                        ?: EKYCErrorResult.createCustom(code, message ?: "Unknown C06 error")
                } else {
                    parseGatewayError(raw) ?: EKYCErrorResult.C06_ERROR
                }
            } catch (e: Exception) {
                parseGatewayError(raw) ?: EKYCErrorResult.C06_ERROR
            }
        } catch (e: Exception) {
            EKYCErrorResult.C06_ERROR
        }
    }

    fun parseOcrErrorResponse(raw: String?): EKYCErrorResult {
        return try {
            if (raw.isNullOrEmpty()) return EKYCErrorResult.ERROR_UNKNOWN
            try {
                val response = json.decodeFromString<CheckOcrResponse>(raw)
                val details = response.result?.summary?.details
                // An empty details list is treated the same as an absent one and falls through to
                // the gateway read.
                if (!details.isNullOrEmpty()) {
                    EKYCErrorResult.getErrorResultFromDetails(details)
                } else {
                    parseGatewayError(raw) ?: EKYCErrorResult.ERROR_UNKNOWN
                }
            } catch (e: Exception) {
                parseGatewayError(raw) ?: EKYCErrorResult.ERROR_UNKNOWN
            }
        } catch (e: Exception) {
            EKYCErrorResult.ERROR_UNKNOWN
        }
    }

    fun parseLivenessErrorResponse(raw: String?): EKYCErrorResult {
        return try {
            if (raw.isNullOrEmpty()) return EKYCErrorResult.LIVENESS_ERROR
            try {
                val response = json.decodeFromString<CheckLivenessResponse>(raw)
                val details = response.result?.summary?.details
                if (!details.isNullOrEmpty()) {
                    EKYCErrorResult.getErrorResultFromDetails(details)
                } else {
                    parseGatewayError(raw) ?: EKYCErrorResult.LIVENESS_ERROR
                }
            } catch (e: Exception) {
                parseGatewayError(raw) ?: EKYCErrorResult.LIVENESS_ERROR
            }
        } catch (e: Exception) {
            EKYCErrorResult.LIVENESS_ERROR
        }
    }

    /**
     * A readable gateway body wins over the HTTP status; otherwise 401 and 403 mean a key problem,
     * and any other status, including null, is reported as a network error.
     */
    fun parseSdkInitErrorResponse(httpStatus: Int?, raw: String?): EKYCErrorResult {
        val parsed = parseGatewayError(raw)
        if (parsed != null) return parsed
        return if (httpStatus == 401 || httpStatus == 403) {
            EKYCErrorResult.ERROR_SDK_KEY
        } else {
            EKYCErrorResult.SDK_NETWORK_ERROR
        }
    }

    // Reads a gateway-style error body: "error" object, first entry of "messages", or the root itself.
    private fun parseGatewayError(raw: String?): EKYCErrorResult? {
        if (raw.isNullOrEmpty()) return null
        return try {
            val root = json.parseToJsonElement(raw) as? JsonObject ?: return null
            // The error object is tried first, then the first entry of messages, then the root.
            // For example, {"messages":[{"message":"x","code":"E1"}]} yields code E1 with message
            // x.
            val err: JsonObject = root["error"] as? JsonObject
                ?: (root["messages"] as? JsonArray)?.firstOrNull() as? JsonObject
                ?: root
            val msg = err.stringOrNull("message") ?: err.stringOrNull("error")
            // A body without a usable message is not treated as a gateway error, so the caller's
            // default applies.
            if (msg.isNullOrBlank()) return null
            // The code is looked up in the chosen object, then in the root, and falls back to
            // "000" when none is present.
            val code = err.stringOrNull("http_status_code")
                ?: err.stringOrNull("statusCode")
                ?: err.stringOrNull("code")
                ?: root.stringOrNull("http_status_code")
                ?: root.stringOrNull("statusCode")
                ?: "000"
            EKYCErrorResult.createCustom(code, msg)
        } catch (e: Exception) {
            null
        }
    }

    private fun JsonObject.stringOrNull(key: String): String? =
        (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

    fun parseSmsOtpErrorResponse(raw: String?): EKYCErrorResult {
        return try {
            if (raw.isNullOrEmpty()) return EKYCErrorResult.SMS_OTP_ERROR
            // The first matching marker wins when a body contains several; unrecognised bodies
            // keep the generic SMS code with at most 200 characters of the raw body as message.
            when {
                raw.contains("INVALID_PHONE_NUMBER", ignoreCase = true) ->
                    EKYCErrorResult.SMS_OTP_INVALID_PHONE
                raw.contains("MAX_ATTEMPTS_EXCEEDED", ignoreCase = true) ->
                    EKYCErrorResult.SMS_OTP_MAX_ATTEMPTS
                raw.contains("OTP_NOT_FOUND", ignoreCase = true) ->
                    EKYCErrorResult.SMS_OTP_NOT_FOUND
                raw.contains("RATE_LIMIT_EXCEEDED", ignoreCase = true) ->
                    EKYCErrorResult.SMS_OTP_RATE_LIMIT
                else -> EKYCErrorResult.createCustom(
                    EKYCErrorResult.SMS_OTP_ERROR.code,
                    raw.take(200)
                )
            }
        } catch (e: Exception) {
            EKYCErrorResult.SMS_OTP_ERROR
        }
    }

    fun classifyTransportThrowable(message: String?, typeName: String?): EKYCErrorResult? {
        val msg = message.orEmpty()
        val t = typeName.orEmpty()
        return when {
            // Pinning is checked before timeout, so a message mentioning both is classified as a
            // pinning failure.
            msg.contains("pinning", ignoreCase = true) ||
                msg.contains("Certificate pinning failure", ignoreCase = true) ->
                EKYCErrorResult.SDK_TLS_PINNING_FAILED
            // A timeout is recognised from either the type name or the message; null tells the
            // caller no specific transport category applies.
            t.contains("Timeout", ignoreCase = true) || msg.contains("timeout", ignoreCase = true) ->
                EKYCErrorResult.SDK_NETWORK_TIMEOUT
            else -> null
        }
    }
}
