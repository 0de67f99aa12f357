/*
 * Stand-in for the eKYC backend and the SMS OTP service, which cannot be reached from here. It
 * listens on 127.0.0.1 on a free port, in-process, and computes every answer from the request on
 * the paths the SDK's services call. Point the SDK at it with optionConfig.baseUrl and
 * optionConfig.smsOtpBaseUrl, both set to [baseUrl].
 *
 * A photo can't be read here, so every uploaded "image" is UTF-8 text of `key=value` lines:
 * - ID card, front: the printed fields idNumber, name, dob, gender, nationality, homeTown,
 *   permanentAddress and doe (dates as dd/MM/yyyy), and face, the name of the face on the card.
 * - ID card, back: doi, placeOfIssue and the three MRZ lines mrz1, mrz2, mrz3 (TD1 layout).
 * - Selfie: live=yes or live=no, and face, the name of the face shown.
 * OCR rejects a card without its required fields; liveness passes a selfie with live=yes; face
 * compare scores the likeness of the two face names (character bigrams, 0 to 100) and matches
 * from 80 up; an active liveness result passes when its steps all passed and the selfie is live.
 */
package finos.sdk.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ConcurrentHashMap

class StandInServer(private val otpLifetimeSeconds: Long = 90) : AutoCloseable {

    /** One SMS the OTP service "sent". */
    data class Sms(val phoneNumber: String, val code: String)

    /** One eKYC request served: its kind, ids and the JSON answered. */
    data class Served(val requestId: String, val transactionId: String, val apiCode: String, val time: String, val response: String)

    private class Otp(val phoneNumber: String, val code: String, val expiresAtMs: Long, var attemptsRemaining: Int, var used: Boolean = false)

    val outbox = CopyOnWriteArrayList<Sms>()
    val served = CopyOnWriteArrayList<Served>()
    val events = CopyOnWriteArrayList<JsonObject>()

    private val tokens = ConcurrentHashMap<String, Long>()
    private val otps = ConcurrentHashMap<String, Otp>()
    private val random = SecureRandom()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                reply(exchange, 400, gatewayError(400, e.message ?: "Bad request"))
            }
        }
        http.start()
    }

    override fun close() = http.stop(0)

    /** Forgets every token issued, as when they expire on the server's side. */
    fun revokeTokens() = tokens.clear()

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        when {
            path == "sdk/init" -> sdkInit(ex)
            path == "sdk/event-log" -> {
                events += jsonBody(ex)
                reply(ex, 200, buildJsonObject { put("success", true) })
            }
            path.startsWith("api/v1/otp/") -> otp(ex, path.removePrefix("api/v1/otp/"))
            path == "ekyc/transactions/history" -> history(ex)
            path.startsWith(HISTORY_DETAIL) -> historyDetail(ex, path.removePrefix(HISTORY_DETAIL))
            path.startsWith("ekyc/") -> ekyc(ex, path)
            else -> reply(ex, 404, gatewayError(404, "No route for $path"))
        }
    }

    // ── Session ──────────────────────────────────────────────────────────────

    private fun sdkInit(ex: HttpExchange) {
        val apiKey = ex.requestHeaders.getFirst("X-FinOS-Api-Key")
        if (apiKey.isNullOrBlank()) return reply(ex, 401, gatewayError(401, "Missing or invalid API key"))
        val token = newId()
        tokens[token] = System.currentTimeMillis() + TOKEN_SECONDS * 1000
        reply(ex, 200, buildJsonObject {
            put("finosJwt", token)
            put("transactionId", newId())
            put("expiresIn", TOKEN_SECONDS)
        })
    }

    private fun hasIssuedToken(ex: HttpExchange): Boolean {
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return false
        return (tokens[token] ?: 0) > System.currentTimeMillis()
    }

    // ── eKYC ─────────────────────────────────────────────────────────────────

    private fun ekyc(ex: HttpExchange, path: String) {
        if (!hasIssuedToken(ex)) return reply(ex, 401, gatewayError(401, "Unauthorized"))
        val transactionId = ex.requestHeaders.getFirst("transactionId").orEmpty()
        val requestId = ex.requestHeaders.getFirst("requestId") ?: newId()
        val (apiCode, body) = when (path) {
            "ekyc/ocr/v2/nationalID" -> multipart(ex).let { "OCR" to ocr(requestId, it.text("image"), it.text("expectedDocumentSide")) }
            "ekyc/liveness/check" -> "LIVENESS" to liveness(requestId, transactionId, multipart(ex).text("image"))
            "ekyc/face/v1/photo/verifyPair" -> multipart(ex).let { "FACE_COMPARE" to faceCompare(requestId, it.text("id"), it.text("selfie")) }
            "ekyc/liveness-sdk/result" -> multipart(ex).let { "LIVENESS_ACTIVE" to livenessActive(requestId, transactionId, it.text("result"), it.text("selfie")) }
            "ekyc/nfc-sdk/result" -> "NFC" to nfc(requestId, jsonBody(ex))
            "ekyc/id-check/verify" -> "C06" to c06(requestId, jsonBody(ex))
            else -> return reply(ex, 404, gatewayError(404, "No route for $path"))
        }
        served += Served(requestId, transactionId, apiCode, LocalDate.now().toString(), body.toString())
        reply(ex, 200, body)
    }

    private fun ocr(requestId: String, image: String, expectedSide: String): JsonObject {
        val card = fields(image)
        val isBack = card.containsKey("mrz1")
        val reasons = when {
            !isBack && !card.containsKey("idNumber") && !card.containsKey("name") -> listOf("001" to "Không nhận diện được CCCD/CMND")
            isBack -> listOfNotNull(("001" to "Không đọc được MRZ").takeIf { card["mrz2"] == null || card["mrz3"] == null })
            else -> listOfNotNull(
                ("011" to "Không lấy được số định danh").takeIf { card["idNumber"].isNullOrBlank() },
                ("012" to "Không lấy được Họ tên").takeIf { card["name"].isNullOrBlank() },
                ("014" to "Không lấy được năm sinh").takeIf { card["dob"].isNullOrBlank() },
            )
        }
        val extracted = buildJsonObject {
            if (isBack) {
                card["doi"]?.let { put("doi", field(it)) }
                card["placeOfIssue"]?.let { put("placeOfIssue", field(it)) }
                if (reasons.isEmpty()) put("mrzString", mrz(card.getValue("mrz1"), card.getValue("mrz2"), card.getValue("mrz3")))
            } else {
                for (key in listOf("idNumber", "name", "dob", "gender", "nationality", "homeTown", "permanentAddress")) {
                    card[key]?.let { put(key, field(it)) }
                }
                card["doe"]?.let { put("doe", field(it, daysToExpiry(it))) }
            }
        }
        val side = if (isBack) "back" else "front"
        return buildJsonObject {
            put("requestId", requestId)
            putJsonObject("result") {
                putJsonArray("details") {
                    addJsonObject {
                        put("type", "cccd_chip_$side")
                        put("isWrongSide", (!expectedSide.equals(side, ignoreCase = true)).toString())
                        put("fieldsExtracted", extracted)
                    }
                }
                put("summary", summary(reasons))
            }
            put("status", if (reasons.isEmpty()) "SUCCESS" else "FAILED")
            put("statusCode", "200")
        }
    }

    /** TD1 machine-readable zone of the card's back: the 12-digit number sits at 15..26 of line 1. */
    private fun mrz(line1: String, line2: String, line3: String) = buildJsonObject {
        put("confidence", "HIGH")
        put("idNumber", line1.substring(15).take(12))
        put("dateOfBirth", line2.take(6))
        put("gender", line2.substring(7, 8))
        put("dateOfExpiry", line2.substring(8, 14))
        put("nationality", line2.substring(15, 18))
        put("fullName", line3.trimEnd('<').split("<<").joinToString(" ") { it.replace('<', ' ') })
        put("value", "$line1\n$line2\n$line3")
    }

    private fun daysToExpiry(doe: String): Int? = runCatching {
        ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(doe.trim(), DMY)).toInt()
    }.getOrNull()

    private fun liveness(requestId: String, transactionId: String, image: String): JsonObject {
        val live = fields(image)["live"].equals("yes", ignoreCase = true)
        return buildJsonObject {
            putJsonObject("metadata") { put("requestId", requestId); put("transactionId", transactionId) }
            putJsonObject("result") {
                putJsonObject("details") { put("liveFace", field(if (live) "yes" else "no")) }
                put("summary", summary(if (live) emptyList() else listOf("111" to "Khuôn mặt không phải người thật")))
            }
            put("status", if (live) "SUCCESS" else "FAILED")
            put("statusCode", "200")
        }
    }

    private fun faceCompare(requestId: String, idImage: String, selfie: String): JsonObject {
        val score = likeness(fields(idImage)["face"].orEmpty(), fields(selfie)["face"].orEmpty())
        val match = score >= MATCH_SCORE
        return buildJsonObject {
            put("requestId", requestId)
            putJsonObject("result") {
                put("conf", score / 100.0)
                put("match", if (match) "yes" else "no")
                put("match_score", score)
            }
            put("status", if (match) "SUCCESS" else "FAILED")
            put("statusCode", "200")
        }
    }

    /** Dice coefficient of the character bigrams of the two names, as 0 to 100. */
    private fun likeness(a: String, b: String): Int {
        val x = a.lowercase().windowed(2)
        val y = b.lowercase().windowed(2).toMutableList()
        if (x.isEmpty() || y.isEmpty()) return 0
        val total = x.size + y.size
        val common = x.count { y.remove(it) }
        return 200 * common / total
    }

    private fun livenessActive(requestId: String, transactionId: String, result: String, selfie: String): JsonObject {
        val steps = result.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val passed = steps.isNotEmpty() && steps.all { it.endsWith(":pass", ignoreCase = true) } &&
            fields(selfie)["live"].equals("yes", ignoreCase = true)
        return buildJsonObject {
            putJsonArray("messages") {
                addJsonObject {
                    put("code", if (passed) "000" else "111")
                    put("message", if (passed) "Thành công" else "Liveness không đạt")
                }
            }
            putJsonObject("data") {
                put("result", if (passed) "pass" else "fail")
                put("transactionId", transactionId)
                put("requestId", requestId)
            }
        }
    }

    private fun nfc(requestId: String, request: JsonObject): JsonObject {
        val missing = listOf("sod", "dg1", "dg2").filter { key -> !isBase64(request[key]) }
        return buildJsonObject {
            put("data", if (missing.isEmpty()) requestId else null)
            putJsonArray("messages") {
                addJsonObject {
                    put("code", if (missing.isEmpty()) "000" else "204")
                    put("message", if (missing.isEmpty()) "Thành công" else "Dữ liệu chip thiếu hoặc hỏng: ${missing.joinToString()}")
                }
            }
        }
    }

    private fun c06(requestId: String, request: JsonObject): JsonObject {
        val idNumber = request.string("idCardNumber").orEmpty()
        val code = when {
            !idNumber.matches(Regex("[0-9]{12}")) -> "203"
            !isBase64(request["sod"]) -> "204"
            else -> "000"
        }
        return buildJsonObject {
            put("resCode", code)
            putJsonObject("resData") {
                put("rarResponseId", requestId)
                put("verifyStatus", code == "000")
            }
            put("resMessage", when (code) {
                "000" -> "Thành công"
                "203" -> "Số định danh không hợp lệ: $idNumber"
                else -> "Thiếu hoặc sai SOD của chip"
            })
        }
    }

    // ── History ──────────────────────────────────────────────────────────────

    private fun history(ex: HttpExchange) {
        val ids = multipart(ex).text("requestIds").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val found = served.filter { it.requestId in ids }
        reply(ex, 200, buildJsonObject {
            put("requestId", newId())
            putJsonObject("result") {
                putJsonObject("details") {
                    putJsonObject("transactions") {
                        put("page", 0)
                        put("size", found.size)
                        put("totalElements", found.size)
                        put("totalPages", 1)
                        putJsonArray("elements") { found.forEach { add(transaction(it)) } }
                        put("hasMore", false)
                        put("hasPrevious", false)
                    }
                }
            }
            put("status", "SUCCESS")
            put("statusCode", "200")
        })
    }

    private fun historyDetail(ex: HttpExchange, transactionId: String) {
        val found = served.filter { it.transactionId == transactionId }
        if (found.isEmpty()) return reply(ex, 404, gatewayError(404, "Transaction $transactionId not found"))
        reply(ex, 200, buildJsonObject {
            put("data", buildJsonArray { found.forEach { add(transaction(it)) } }.toString())
        })
    }

    private fun transaction(s: Served) = buildJsonObject {
        put("id", s.requestId)
        put("apiCode", s.apiCode)
        put("transactionId", s.transactionId)
        put("requestTime", s.time)
        put("data", s.response)
    }

    // ── SMS OTP ──────────────────────────────────────────────────────────────

    private fun otp(ex: HttpExchange, action: String) {
        if (ex.requestHeaders.getFirst("X-FinOS-Api-Key").isNullOrBlank()) return reply(ex, 401, gatewayError(401, "Missing API key"))
        val request = jsonBody(ex)
        val body = when (action) {
            "send" -> {
                val phone = request.string("phoneNumber").orEmpty()
                if (!phone.matches(PHONE)) failure("INVALID_PHONE_NUMBER") else issueOtp(phone, includeAttempts = false)
            }
            "resend" -> {
                val previous = otps[request.string("requestId")]
                if (previous == null) failure("OTP_NOT_FOUND") else {
                    previous.used = true
                    issueOtp(previous.phoneNumber, includeAttempts = true)
                }
            }
            "verify" -> verifyOtp(request.string("requestId"), request.string("otpCode"))
            else -> return reply(ex, 404, gatewayError(404, "No route for otp/$action"))
        }
        reply(ex, 200, body)
    }

    private fun issueOtp(phone: String, includeAttempts: Boolean): JsonObject {
        val code = (random.nextInt(1_000_000)).toString().padStart(6, '0')
        val requestId = newId()
        otps[requestId] = Otp(phone, code, System.currentTimeMillis() + otpLifetimeSeconds * 1000, OTP_ATTEMPTS)
        outbox += Sms(phone, code)
        return buildJsonObject {
            put("success", true)
            put("requestId", requestId)
            put("expiresIn", otpLifetimeSeconds)
            if (includeAttempts) put("attemptsRemaining", OTP_ATTEMPTS)
        }
    }

    private fun verifyOtp(requestId: String?, code: String?): JsonObject {
        val otp = otps[requestId]
        if (otp == null || otp.used || otp.expiresAtMs <= System.currentTimeMillis()) return failure("OTP_NOT_FOUND")
        if (otp.attemptsRemaining <= 0) return failure("MAX_ATTEMPTS_EXCEEDED", attemptsRemaining = 0)
        if (otp.code == code) {
            otp.used = true
            return buildJsonObject {
                put("success", true)
                put("verified", true)
                put("verifiedAt", java.time.Instant.now().toString())
            }
        }
        otp.attemptsRemaining--
        return if (otp.attemptsRemaining == 0) {
            failure("MAX_ATTEMPTS_EXCEEDED", attemptsRemaining = 0)
        } else {
            buildJsonObject {
                put("success", false)
                put("verified", false)
                put("attemptsRemaining", otp.attemptsRemaining)
            }
        }
    }

    private fun failure(error: String, attemptsRemaining: Int? = null) = buildJsonObject {
        put("success", false)
        put("error", error)
        attemptsRemaining?.let { put("verified", false); put("attemptsRemaining", it) }
    }

    // ── Plumbing ─────────────────────────────────────────────────────────────

    private fun summary(reasons: List<Pair<String, String>>) = buildJsonObject {
        put("action", if (reasons.isEmpty()) "pass" else "reject")
        putJsonArray("details") {
            reasons.forEach { (code, message) -> addJsonObject { put("code", code); put("message", message) } }
        }
    }

    private fun field(value: String, daysToExpiry: Int? = null) = buildJsonObject {
        put("confidence", "HIGH")
        put("score", 100)
        put("value", value)
        daysToExpiry?.let { put("daysToExpiry", it) }
    }

    private fun gatewayError(status: Int, message: String) = buildJsonObject {
        putJsonObject("error") {
            put("statusCode", status.toString())
            put("message", message)
        }
    }

    private fun fields(text: String): Map<String, String> =
        text.lines().mapNotNull { line ->
            val i = line.indexOf('=')
            if (i <= 0) null else line.substring(0, i).trim() to line.substring(i + 1).trim()
        }.toMap()

    private fun isBase64(value: JsonElement?): Boolean {
        val text = (value as? JsonPrimitive)?.takeIf { it.isString }?.content ?: return false
        return text.isNotBlank() && runCatching { Base64.getDecoder().decode(text) }.isSuccess
    }

    private fun JsonObject.string(key: String): String? =
        (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

    private fun jsonBody(ex: HttpExchange): JsonObject =
        Json.parseToJsonElement(ex.requestBody.readBytes().decodeToString()).jsonObject

    /** The parts of a multipart/form-data body, by name. */
    private class Parts(val byName: Map<String, ByteArray>) {
        fun text(name: String): String = byName[name]?.decodeToString().orEmpty()
    }

    private fun multipart(ex: HttpExchange): Parts {
        val contentType = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        require(boundary.isNotEmpty()) { "Expected multipart/form-data, got $contentType" }
        // ISO-8859-1 maps every byte to one char, so the text can be cut and turned back into bytes.
        val raw = String(ex.requestBody.readBytes(), Charsets.ISO_8859_1)
        val parts = raw.split("--$boundary").drop(1).dropLast(1).mapNotNull { part ->
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) return@mapNotNull null
            val name = PART_NAME.find(part.substring(0, headerEnd))?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
        return Parts(parts.toMap())
    }

    private fun reply(ex: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().encodeToByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun newId() = UUID.randomUUID().toString()

    private companion object {
        const val HISTORY_DETAIL = "backoffice/kyc-service/api/v1/ekyc-transactions/history/"
        const val TOKEN_SECONDS = 600
        const val MATCH_SCORE = 80
        const val OTP_ATTEMPTS = 3
        val PHONE = Regex("^(\\+?84|0)[0-9]{9}$")
        val PART_NAME = Regex("(?<![A-Za-z])name=\"?([^\";\\r\\n]+)")
        val DMY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    }
}
