package finos.sdk.core

import finos.sdk.core.auth.EkycAuthTokenManager
import finos.sdk.core.bridge.EkycBridge
import finos.sdk.core.constant.GeneratedDevConfig
import finos.sdk.core.constant.NativeConfig
import finos.sdk.core.constant.SDKEnv
import finos.sdk.core.constant.SDKFinOS
import finos.sdk.core.define.EKYCErrorResult
import finos.sdk.core.define.EkycFlow
import finos.sdk.core.define.MockScenario
import finos.sdk.core.di.KoinBridge
import finos.sdk.core.domain.TransactionManager
import finos.sdk.core.model.sdk.config.EKYCConfigSDK
import finos.sdk.core.model.sdk.config.OptionConfig
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Configuration, flow, ids, sandbox mode and the local checks, through EkycBridge and KoinBridge. */
@RunWith(RobolectricTestRunner::class)
class BridgeLocalJobsTest {

    /**
     * EkycBridge.initialize runs first, then config and session are reset. Each test therefore
     * sees default options and no transaction or request id left from an earlier test.
     */
    @Before fun setUp() {
        EkycBridge.initialize()
        SDKFinOS.resetConfig()
        SDKFinOS.resetSession()
    }

    /**
     * updateConfig with a language sets EKYCErrorResult.language. Sandbox mode is a global flag.
     * Both are cleared here so later tests get the default messages and real calls.
     */
    @After fun tearDown() {
        GeneratedDevConfig.enableSandboxMode = false
        SDKFinOS.resetConfig()
        EKYCErrorResult.language = null
    }

    /**
     * Two partial updates are merged rather than replaced. After the second call, the app key and
     * networkTimeoutMs are new, while baseUrl, language and countMaxRetry keep the values from the
     * first call, 5 for the retry count.
     */
    @Test
    fun configurationUpdatesMergeAndSetTheErrorLanguage() {
        EkycBridge.updateConfig("""{"optionConfig":{"baseUrl":"http://127.0.0.1:1/","language":"en","countMaxRetry":5}}""")
        EkycBridge.updateConfig("""{"appKey":{"appKey":"key-1"},"optionConfig":{"countMaxRetry":3,"networkTimeoutMs":5000}}""")
        val option = SDKFinOS.ekycConfigSDK.optionConfig!!
        assertEquals(listOf<Any?>("key-1", "http://127.0.0.1:1/", "en", 5, 5000L),
            listOf(SDKFinOS.ekycConfigSDK.appKey?.appKey, option.baseUrl, option.language, option.countMaxRetry, option.networkTimeoutMs))
        // The "en" language from the first update switches the error messages to English.
        assertEquals("Network error. Please check your connection and try again.", EKYCErrorResult.SDK_NETWORK_ERROR.message)
        // The configured baseUrl becomes the active base URL.
        assertEquals("http://127.0.0.1:1/", NativeConfig.activeBaseURL)

        // A boolean always comes from the update, and an empty list keeps the one already set.
        val merged = OptionConfig(isCheckC06 = true, allowedSignatures = listOf("a")).mergedWith(OptionConfig())
        assertEquals(false to listOf("a"), merged.isCheckC06 to merged.allowedSignatures)

        // A blank key and a blank base URL are ignored, so key-1 and the earlier URL remain. The
        // Int timeout 7000 is stored as the Long 7000.
        KoinBridge.syncEkycConfig(" ", "  ", 7000)
        assertEquals("key-1", SDKFinOS.ekycConfigSDK.appKey?.appKey)
        assertEquals(7000L, SDKFinOS.ekycConfigSDK.optionConfig?.networkTimeoutMs)
        assertNotEquals("  ", NativeConfig.activeBaseURL)

        // The environment name is trimmed and matched without case, so " Staging " gives STAG. An
        // unknown name such as "mars" falls back to TEST.
        KoinBridge.setEnvFromString(" Staging ")
        assertEquals(SDKEnv.STAG, SDKFinOS.sdkEnv)
        assertEquals(SDKEnv.TEST, SDKEnv.fromString("mars"))
        KoinBridge.setEnableSecurityRequest(false)
        assertEquals(false, GeneratedDevConfig.enableSecurityRequest)
        KoinBridge.setEnableSecurityRequest(true)
        // A token set with 120 is cached, but setting one with 20 leaves no cached token, so the
        // second argument decides whether the token is kept.
        KoinBridge.setSessionToken("jwt-1", 120)
        assertEquals("jwt-1", EkycAuthTokenManager.cached()?.accessToken)
        KoinBridge.setSessionToken("jwt-2", 20)
        assertEquals(null, EkycAuthTokenManager.cached())
        // Restores the test environment so later tests do not run against staging.
        KoinBridge.setEnvFromString("test")
    }

    @Test
    fun flowOrderAndSteps() {
        // nextStep(i) returns the flow after index i: -1 gives liveness, 0 gives ocr, and 2, the
        // last index, gives null.
        val config = EKYCConfigSDK().setFlowOrder(EkycFlow.liveness, EkycFlow.ocr, EkycFlow.nfc)
        assertEquals(listOf(EkycFlow.liveness, EkycFlow.ocr, null), listOf(config.nextStep(-1), config.nextStep(0), config.nextStep(2)))
        // A duplicate flow is rejected, and so is a list holding only c06. The next assert shows a
        // rejected call leaves the earlier order in place.
        assertThrows(IllegalArgumentException::class.java) { config.setFlowOrder(EkycFlow.ocr, EkycFlow.ocr) }
        assertThrows(IllegalArgumentException::class.java) { config.setFlowOrder(listOf(EkycFlow.c06)) }
        assertEquals(listOf(EkycFlow.liveness, EkycFlow.ocr, EkycFlow.nfc), config.flowSDK)
        // Assigning flowSDK directly skips the checks. effectiveFlow then reports nothing for the
        // duplicated list, so indexOf finds no ocr and returns -1.
        config.flowSDK = listOf(EkycFlow.ocr, EkycFlow.ocr)
        assertEquals(emptyList<EkycFlow>() to -1, config.effectiveFlow to config.indexOf(EkycFlow.ocr))

        // The steps follow the configured order; a flow without its config section is left out.
        EkycBridge.updateConfig(
            """{"flowSDK":["LIVENESS","ocr","NFC"],"livenessConfig":{},
               "ocrConfig":{"expectedDocumentSide":"front","idImagePath":"/tmp/id.jpg"}}"""
        )
        // Flow names match without case. The ocr flow adds front and back steps, and the list ends
        // with result.
        assertEquals(listOf("liveness", "front", "back", "result"), EkycBridge.getFlowSteps())
    }

    @Test
    fun transactionAndRequestIds() {
        // The first id set is kept. Later resolve and set calls return "customer-1" unchanged
        // until a server id replaces it or the session is reset.
        assertEquals("customer-1", SDKFinOS.setTransactionId("customer-1"))
        assertEquals("customer-1", SDKFinOS.resolveTransactionId("from-config"))
        assertEquals("customer-1", SDKFinOS.setTransactionId("customer-2"))
        SDKFinOS.updateTransactionIdFromServer("server-1")
        assertEquals("server-1", SDKFinOS.defaultTransactionId)
        SDKFinOS.resetSession()
        // After the reset, resolve adopts the config id trimmed. The request id stays the same
        // across calls until resetRequestId makes a new one.
        assertEquals("from-config", SDKFinOS.resolveTransactionId(" from-config "))
        val requestId = SDKFinOS.getOrCreateRequestId()
        assertEquals(requestId, SDKFinOS.getOrCreateRequestId())
        SDKFinOS.resetRequestId()
        assertNotEquals(requestId, SDKFinOS.getOrCreateRequestId())

        // TransactionManager keeps the same rules on its own state. Its auto-created id does not
        // block resolve from adopting " adopted ", trimmed. After reset, a null set generates an
        // id different from the first auto one.
        val manager = TransactionManager()
        val auto = manager.getCurrentTransactionId()
        assertEquals("adopted", manager.resolveTransactionId(" adopted "))
        assertEquals("adopted", manager.setTransactionId("late"))
        assertEquals("adopted", manager.setTransactionId(null))
        manager.reset()
        assertNotEquals(auto, manager.setTransactionId(null))
        assertEquals(EkycBridge.getTransactionId(), EkycBridge.getTransactionId())
    }

    /**
     * Each scenario is checked across six calls, in order: OCR front, OCR back, liveness, face
     * compare, NFC status code and C06. Every call gets empty bytes or text that is not JSON. The
     * expected codes still differ from one scenario to the next, so they follow from the scenario
     * alone.
     */
    @Test
    fun everySandboxScenarioGivesItsDocumentedOutcome() {
        val expected = mapOf(
            MockScenario.disabled to listOf(null, null, null, null, "200", null),
            MockScenario.successFullNfc to listOf(null, null, null, null, "200", null),
            MockScenario.successOcrOnly to listOf(null, null, null, null, "200", null),
            MockScenario.failedExpiredId to listOf("095", "095", null, null, "200", null),
            MockScenario.failedLivenessSpoof to listOf(null, null, "111", "109", "200", null),
            MockScenario.failedNfcChipTampered to listOf(null, null, null, null, "400", "204"),
        )
        for ((scenario, outcomes) in expected) {
            // Even ordinals select the scenario by index and odd ones by its value string, so both
            // KoinBridge entry points are covered.
            if (scenario.ordinal % 2 == 0) KoinBridge.setSandboxMode(true, scenario.ordinal)
            else KoinBridge.setSandboxModeByScenarioName(true, scenario.value)
            // Each scenario uses its own transaction id, so no earlier scenario's session state is
            // reused.
            val txn = "sandbox-${scenario.name}"
            val actual = listOf(
                awaitResult { EkycBridge.ocrCheck("k", txn, ByteArray(0), "front", it) }.json().interpretedError,
                awaitResult { EkycBridge.ocrCheck("k", txn, ByteArray(0), "back", it) }.json().interpretedError,
                awaitResult { EkycBridge.livenessCheck("k", txn, ByteArray(0), it) }.json().interpretedError,
                awaitResult { EkycBridge.faceCompare("k", txn, "r", ByteArray(0), ByteArray(0), it) }.json().interpretedError,
                awaitResult { EkycBridge.nfcCheck("k", txn, "not json", it) }.json().data["statusCode"]!!.jsonPrimitive.content,
                awaitResult { EkycBridge.executeC06("k", txn, "not json", it) }.json().interpretedError,
            )
            assertEquals(scenario.name, outcomes, actual)
        }
        // The scenario name is matched without case. The Vietnamese face-compare message ends with
        // the score suffix, here 18.
        KoinBridge.setSandboxModeByScenarioName(true, "failedlivenessspoof")
        val spoofed = awaitResult { EkycBridge.faceCompare("k", "t", "r", ByteArray(0), ByteArray(0), it) }.json()
        assertEquals(true, spoofed.getValue("interpretedErrorMessageVi").jsonPrimitive.content.endsWith("(Điểm khớp: 18)"))
    }

    @Test
    fun mrzAndQrChecksThroughTheBridge() {
        // Spaces and hyphens in the first argument are ignored, so "0010 9501-2345" matches
        // "001095012345".
        val match = awaitResult { EkycBridge.validateMrz("0010 9501-2345", "001095012345", it) }.json().data
        assertEquals("true", match["isValid"]!!.jsonPrimitive.content)
        // The two numbers differ only in their last digit, which gives error code 092.
        val mismatch = awaitResult { EkycBridge.validateMrz("001095012345", "001095012346", it) }.json().data
        assertEquals("092", mismatch["errorCode"]!!.jsonPrimitive.content)
        // The QR text is split on "|". The first field gives idNumber and the third gives
        // dateOfBirth. The empty second field produces no fullName key.
        val qr = awaitResult { EkycBridge.validateQrCode("001095012345||15051995|x", it) }.json().data
        assertEquals(listOf("true", "001095012345", "15051995"), listOf("isValid", "idNumber", "dateOfBirth").map { qr[it]!!.jsonPrimitive.content })
        assertEquals(null, qr["fullName"])
        // "a|b" has too few fields and is invalid. This call also exercises the MainScope
        // extension form of validateQrCode.
        val short = awaitResult { with(EkycBridge) { kotlinx.coroutines.MainScope().validateQrCode("a|b", it) } }.json().data
        assertEquals("false", short["isValid"]!!.jsonPrimitive.content)
    }
}
