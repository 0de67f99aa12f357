package finos.sdk.core

import finos.sdk.core.auth.EkycAuthTokenManager
import finos.sdk.core.bridge.BridgeResult
import finos.sdk.core.bridge.EkycBridge
import finos.sdk.core.constant.GeneratedDevConfig
import finos.sdk.core.constant.SDKFinOS
import finos.sdk.core.define.EKYCErrorResult
import finos.sdk.core.di.KoinBridge
import finos.sdk.core.log.SDKEventLogger
import finos.sdk.core.model.request.ResendOtpRequest
import finos.sdk.core.model.request.SendOtpRequest
import finos.sdk.core.model.request.VerifyOtpRequest
import finos.sdk.stub.StandInServer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The service jobs, end to end through EkycBridge and KoinBridge against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class EkycBridgeServiceTest {
    /**
     * A new server per test, created by startSession, which also resets the token cache, session
     * and config before pointing the SDK at it.
     */
    private lateinit var server: StandInServer

    @Before fun setUp() { server = startSession() }

    /**
     * Network logging is a global flag, so it is cleared here before the server is shut down.
     */
    @After fun tearDown() {
        GeneratedDevConfig.enableNetworkLogging = false
        server.close()
    }

    /**
     * The card text is sent as the image bytes. The default transaction id lets front and back
     * calls share one session.
     */
    private fun ocr(card: String, side: String, txn: String = "txn-ocr") =
        awaitResult { EkycBridge.ocrCheck("k", txn, card.encodeToByteArray(), side, it) }.json()

    @Test
    fun sessionAdoptsTheServerTransactionIdAndRefreshesTheTokenOn401() = runBlocking {
        val init = KoinBridge.sdkInitJson("test-app-key", "fingerprint").json()
        // The init response grants a token with expiresIn 600. The customer id is then refused,
        // because the session's id is already set.
        assertEquals(600, init.getValue("expiresIn").jsonPrimitive.content.toInt())
        val txn = KoinBridge.startEkycSession()
        assertEquals(txn, SDKFinOS.setTransactionId("customer-id"))
        // After the tokens are revoked, the liveness call must still succeed. The server records
        // exactly one served request, and its transaction id replaces the earlier one in SDKFinOS.
        server.revokeTokens()
        KoinBridge.livenessPassiveCheckJson("ignored", LIVE.encodeToByteArray())
        val adopted = SDKFinOS.defaultTransactionId
        assertEquals(adopted, server.served.single().transactionId)
        assertNotEquals(txn, adopted)
    }

    @Test
    fun sessionFailuresAreClassified() = runBlocking {
        // Let the refresh that updateConfig started settle before the key changes.
        KoinBridge.startEkycSession()
        // A blank key is ignored here, so the empty key is then forced in directly through
        // updateConfig. Dropping the cached token makes the next session start authenticate again.
        KoinBridge.syncEkycConfig(" ", null, 30_000)
        SDKFinOS.updateConfig(SDKFinOS.ekycConfigSDK.copy(appKey = finos.sdk.core.model.sdk.config.AppKeyConfig("")))
        EkycAuthTokenManager.resetForTests()
        val refused = KoinBridge.startEkycSessionCatching()
        // The server's refusal keeps its own code and message, and the catching variant returns
        // the error instead of throwing it.
        assertEquals("401" to "Missing or invalid API key", refused?.code to refused?.message)
        // With the server closed, even a valid key gives the SDK's network error.
        server.close()
        SDKFinOS.updateConfig(SDKFinOS.ekycConfigSDK.copy(appKey = finos.sdk.core.model.sdk.config.AppKeyConfig("k")))
        assertEquals(EKYCErrorResult.SDK_NETWORK_ERROR, KoinBridge.startEkycSessionCatching())
    }

    @Test
    fun ocrFrontThenBackOfTheSameCard() {
        val front = ocr(FRONT, "front")
        assertEquals(true to null, front["success"]?.jsonPrimitive?.content.toBoolean() to front.interpretedError)
        // The back uses the same transaction id as the front, so both sides of one card are
        // checked together, this time through the MainScope extension form.
        val back = awaitResult { with(EkycBridge) { MainScope().ocrCheck("k", "txn-ocr", BACK.encodeToByteArray(), "back", it) } }.json()
        assertEquals(true to null, back["success"]?.jsonPrimitive?.content.toBoolean() to back.interpretedError)
        // The raw call returns the server JSON itself, not the bridge envelope.
        val raw = runBlocking { KoinBridge.ocrCheckJson("t", FRONT.encodeToByteArray(), "front") }.json()
        assertEquals("cccd_chip_front", raw["result"]!!.jsonObject["details"]!!.jsonArray[0].jsonObject["type"]!!.jsonPrimitive.content)
    }

    @Test
    fun ocrRejectsCardsThatBreakTheRules() {
        // Each replace breaks one rule on the front: a past expiry date, a changed gender, a
        // changed birth date or a missing name. Sending the back text as a front gives 002.
        assertEquals("095", ocr(FRONT.replace("doe=15/05/2035", "doe=01/01/2020"), "front").interpretedError)
        assertEquals("063", ocr(FRONT.replace("gender=Nam", "gender=Nữ"), "front").interpretedError)
        assertEquals("094", ocr(FRONT.replace("dob=15/05/1995", "dob=15/05/1996"), "front").interpretedError)
        assertEquals("012", ocr(FRONT.replace("name=NGUYỄN VĂN AN", ""), "front").interpretedError)
        assertEquals("002", ocr(BACK, "front").interpretedError)
        // A front is sent on txn-2 first, so the back is checked against it. Changing the id
        // digits inside the MRZ line then gives 092.
        ocr(FRONT, "front", "txn-2")
        assertEquals("092", ocr(BACK.replace("0950123451001095012345", "0950123461001095012346"), "back", "txn-2").interpretedError)
    }

    @Test
    fun passiveAndActiveLiveness() {
        assertNull(awaitResult { EkycBridge.livenessCheck("k", "t", LIVE.encodeToByteArray(), it) }.json().interpretedError)
        // A selfie marked live=no is rejected as 111.
        val spoof = awaitResult { EkycBridge.livenessCheck("k", "t", "live=no".encodeToByteArray(), it) }.json()
        assertEquals("111", spoof.interpretedError)
        // Each gesture carries its own verdict, and one failing gesture turns the whole active
        // result into fail. In the envelope, the result sits under data.data.
        val active = awaitResult {
            EkycBridge.executeLivenessActive("k", "t", "req-1", "left:pass,right:pass", LIVE.encodeToByteArray(), it)
        }.json()
        assertEquals("pass", active.data["data"]!!.jsonObject["result"]!!.jsonPrimitive.content)
        val failed = runBlocking { KoinBridge.livenessActiveCheckJson("t", "req-2", "left:pass,right:fail", LIVE.encodeToByteArray()) }
        assertEquals("fail", failed.json()["data"]!!.jsonObject["result"]!!.jsonPrimitive.content)
    }

    @Test
    fun faceCompareReportsTheMatchScoreWhenFacesDiffer() {
        // The language is switched to English so the English message is the one checked.
        SDKFinOS.updateConfig(SDKFinOS.ekycConfigSDK.copy(optionConfig = SDKFinOS.ekycConfigSDK.optionConfig!!.copy(language = "en")))
        // The selfie's face value equals the one on FRONT, so the compare succeeds. A different
        // face gives 109, with the match score in the message.
        val match = awaitResult { EkycBridge.faceCompare("k", "t", "req-f", FRONT.encodeToByteArray(), LIVE.encodeToByteArray(), it) }.json()
        assertEquals(true to null, match["success"]?.jsonPrimitive?.content.toBoolean() to match.interpretedError)
        val other = runBlocking { KoinBridge.compareCheckJson("t", "req-g", FRONT.encodeToByteArray(), "face=tran-thi-binh".encodeToByteArray()) }
        val outcome = finos.sdk.core.interpreter.ResponseInterpreter.interpretFaceJson(other)
        assertEquals("109", outcome.errorCode)
        assertTrue(outcome.errorMessageEn, outcome.errorMessageEn!!.contains("(Match score: "))
    }

    @Test
    fun nfcAuditAndC06Check() {
        // The full set of data groups passes with code 000, while an audit with only sod gives
        // 204.
        val nfc = awaitResult { EkycBridge.nfcCheck("k", "t", NFC, it) }.json()
        assertEquals("000", nfc.data["messages"]!!.jsonArray[0].jsonObject["code"]!!.jsonPrimitive.content)
        val broken = runBlocking { KoinBridge.nfcCheckJson("t", """{"sod":"QUJD"}""") }.json()
        assertEquals("204", broken["messages"]!!.jsonArray[0].jsonObject["code"]!!.jsonPrimitive.content)
        val c06 = awaitResult { EkycBridge.executeC06("k", "t", C06, it) }.json()
        assertEquals(true to null, c06["success"]?.jsonPrimitive?.content.toBoolean() to c06.interpretedError)
        // A shortened id card number makes the C06 check fail with 203.
        val bad = runBlocking { KoinBridge.c06CheckJson("t", C06.replace("001095012345", "12345")) }
        assertEquals("203", finos.sdk.core.interpreter.ResponseInterpreter.interpretC06Json(bad).errorCode)
    }

    @Test
    fun smsOtpSendVerifyAndResend() {
        val sent = awaitResult { with(EkycBridge) { MainScope().sendOtp("k", """{"phoneNumber":"0912345678","referenceId":"ref-1"}""", it) } }.json()
        val requestId = sent.data["requestId"]!!.jsonPrimitive.content
        val verified = awaitResult {
            // The code is read from the server's outbox, since the test cannot know the sent OTP
            // otherwise. A resend returns a new request id, which verifies against the newest
            // code.
            EkycBridge.verifyOtp("k", """{"requestId":"$requestId","otpCode":"${server.outbox.last().code}"}""", it)
        }.json()
        assertEquals(true to null, verified.data["verified"]?.jsonPrimitive?.content.toBoolean() to verified.interpretedError)
        val resentId = awaitResult { EkycBridge.resendOtp("k", """{"requestId":"$requestId"}""", it) }.json().data["requestId"]!!.jsonPrimitive.content
        val again = awaitResult {
            with(EkycBridge) { MainScope().verifyOtp("k", """{"requestId":"$resentId","otpCode":"${server.outbox.last().code}"}""", it) }
        }.json()
        assertEquals("true", again.data["verified"]?.jsonPrimitive?.content)
        runBlocking {
            val typed = KoinBridge.sendOtp("k", SendOtpRequest(phoneNumber = "0912345678", referenceId = "ref-2"))
            // The wrong code is chosen so that it always differs from the real one.
            val wrong = if (server.outbox.last().code == "000000") "111111" else "000000"
            val first = KoinBridge.verifyOtpJson("k", """{"requestId":"${typed.requestId}","otpCode":"$wrong"}""").json()
            // The first wrong code leaves 2 attempts. Two more wrong codes bring attemptsRemaining
            // to 0.
            assertEquals("300", first.interpretedError)
            assertTrue(first.getValue("interpretedErrorMessageEn").jsonPrimitive.content.endsWith("Attempts remaining: 2"))
            KoinBridge.verifyOtp("k", VerifyOtpRequest(typed.requestId!!, wrong))
            assertEquals(0, KoinBridge.verifyOtp("k", VerifyOtpRequest(typed.requestId!!, wrong)).attemptsRemaining)
            // Even after the attempts are used up, a resend issues a new request id that verifies
            // with the newest code.
            val resent = KoinBridge.resendOtp("k", ResendOtpRequest(typed.requestId!!))
            assertNotEquals(typed.requestId, resent.requestId)
            assertEquals(true, KoinBridge.verifyOtp("k", VerifyOtpRequest(resent.requestId!!, server.outbox.last().code)).verified)
            // An unknown request id returns the OTP_NOT_FOUND message.
            val unknown = KoinBridge.resendOtpJson("k", """{"requestId":"unknown"}""").json()
            assertEquals("OTP_NOT_FOUND", unknown.getValue("interpretedErrorMessageEn").jsonPrimitive.content)
        }
    }

    @Test
    fun historyOfTheRequestsServed() {
        val ocrRequestId = ocr(FRONT, "front").data["requestId"]!!.jsonPrimitive.content
        // The one served request gives the transaction id that the detail lookup needs.
        val txn = server.served.single().transactionId
        val list = awaitResult { EkycBridge.fetchTransactionHistories("k", ocrRequestId, it) }.json()
        // The list filtered by the OCR request id holds exactly that request.
        val elements = list.data["result"]!!.jsonObject["details"]!!.jsonObject["transactions"]!!.jsonObject["elements"]!!.jsonArray
        assertEquals(ocrRequestId, elements.single().jsonObject["id"]!!.jsonPrimitive.content)
        val detail = runBlocking { KoinBridge.getTransactionHistoryDetailJson("k", txn) }.json()
        assertTrue(detail["data"]!!.jsonPrimitive.content.contains(ocrRequestId))
        // A null app key is accepted for the history list.
        assertTrue(runBlocking { KoinBridge.fetchTransactionHistoriesJson(null, ocrRequestId) }.contains(ocrRequestId))
        // An unknown transaction makes the call throw, and BridgeResult turns that into error code
        // 404.
        val missing = runCatching { runBlocking { KoinBridge.getTransactionHistoryDetailJson("k", "unknown") } }.exceptionOrNull()!!
        assertEquals("404", BridgeResult.fromThrowable(missing).errorCode)
    }

    @Test
    fun validationErrorsArePostedToTheEventLog() {
        // The event is posted in the background, so the test polls for up to 10 seconds. Quotes
        // and Vietnamese text must reach the server unchanged.
        SDKEventLogger.logValidationError("phoneNumber", "Số \"sai\"")
        val deadline = System.currentTimeMillis() + 10_000
        while (server.events.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val event = server.events.single()
        assertEquals("input_validation_error" to "Số \"sai\"", event["event"]!!.jsonPrimitive.content to event["message"]!!.jsonPrimitive.content)
    }

    @Test
    fun networkLoggingPrintsEachCallAsCurlWithMaskedHeaders() {
        GeneratedDevConfig.enableNetworkLogging = true
        val out = ByteArrayOutputStream()
        val saved = System.out
        // Network logs go to System.out, which is swapped here and restored in finally even if the
        // call fails.
        System.setOut(PrintStream(out, true))
        try {
            runBlocking { KoinBridge.sendOtpJson("secret-key", """{"phoneNumber":"0912345678","referenceId":"r"}""") }
        } finally {
            System.setOut(saved)
        }
        val log = out.toString()
        // Each request is logged as a curl command followed by its response status. The API key
        // header is masked, so the key's value never appears in the log.
        assertTrue(log, log.contains("CURL: curl -X POST '${server.baseUrl}api/v1/otp/send'"))
        assertTrue(log.contains("'X-FinOS-Api-Key: [masked]'"))
        assertFalse(log.contains("secret-key"))
        assertTrue(log.contains("CURL: -> 200 OK"))
    }

    companion object {
        /**
         * Its face value matches FRONT's, so the face compare and the passive liveness check pass.
         */
        const val LIVE = "live=yes\nface=nguyen-van-an"
        const val NFC = """{"sod":"U09E","com":"Q09N","dg1":"REcx","dg2":"REcy"}"""
        const val C06 = """{"deviceType":"android","sod":"U09E","idCardNumber":"001095012345","recentLocation":"Ha Noi"}"""
        /**
         * A valid front of the card. Tests break one line at a time with replace.
         */
        val FRONT = """
            idNumber=001095012345
            name=NGUYỄN VĂN AN
            dob=15/05/1995
            gender=Nam
            nationality=Việt Nam
            homeTown=Ba Đình, Hà Nội
            permanentAddress=Số 123 Đường Kim Mã, Ba Đình, Hà Nội
            doe=15/05/2035
            face=nguyen-van-an
        """.trimIndent()
        /**
         * mrz1 carries the same id number as FRONT, which the front-then-back check compares.
         */
        val BACK = """
            doi=15/05/2021
            placeOfIssue=CỤC CẢNH SÁT QUẢN LÝ HÀNH CHÍNH VỀ TRẬT TỰ XÃ HỘI
            mrz1=IDVNM0950123451001095012345<<8
            mrz2=9505155M3505155VNM<<<<<<<<<<<6
            mrz3=NGUYEN<<VAN<AN<<<<<<<<<<<<<<<<
        """.trimIndent()
    }
}
