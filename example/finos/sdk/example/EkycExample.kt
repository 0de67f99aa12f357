package finos.sdk.example

import finos.sdk.core.awaitResult
import finos.sdk.core.data
import finos.sdk.core.json
import finos.sdk.core.bridge.EkycBridge
import finos.sdk.stub.StandInServer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The host app's part of the main eKYC flow, with Robolectric as the Android host: it starts the
 * stand-in server, points the SDK at it and runs each step through EkycBridge, printing one result
 * line per step. Its inputs are the files in example/input, or in the folder that the system
 * property example.input names. Run it with `mvn -B -q -Pexample test`.
 */
@RunWith(RobolectricTestRunner::class)
class EkycExample {

    @Test
    fun run() {
        val input = File(System.getProperty("example.input") ?: "example/input")
        fun bytes(name: String) = File(input, name).readBytes()
        fun text(name: String) = File(input, name).readText().trim()

        StandInServer().use { server ->
            EkycBridge.initialize()
            EkycBridge.updateConfig(
                """{"appKey":{"appKey":"example-app-key"},
                   "optionConfig":{"baseUrl":"${server.baseUrl}","smsOtpBaseUrl":"${server.baseUrl}","language":"en"}}"""
            )
            val txn = EkycBridge.getTransactionId()
            val requestIds = mutableListOf<String>()
            fun step(name: String, call: ((String) -> Unit) -> Unit): String {
                val result = awaitResult(call)
                val fields = result.json()
                val data = (fields["data"] as? JsonPrimitive)?.content?.replace(Regex("\\s+"), " ")?.take(160)
                println("$name: ${JsonObject(fields + ("data" to JsonPrimitive(data)))}")
                return result
            }
            fun requestIdOf(result: String) = result.json().data["requestId"]?.jsonPrimitive?.content

            requestIdOf(step("ocr front") { EkycBridge.ocrCheck("example-app-key", txn, bytes("front.txt"), "front", it) })?.let(requestIds::add)
            requestIdOf(step("ocr back") { EkycBridge.ocrCheck("example-app-key", txn, bytes("back.txt"), "back", it) })?.let(requestIds::add)
            step("liveness") { EkycBridge.livenessCheck("example-app-key", txn, bytes("selfie.txt"), it) }
            requestIdOf(step("face compare") {
                EkycBridge.faceCompare("example-app-key", txn, "example-face", bytes("front.txt"), bytes("selfie.txt"), it)
            })?.let(requestIds::add)
            step("nfc") { EkycBridge.nfcCheck("example-app-key", txn, text("nfc.json"), it) }
            step("c06") { EkycBridge.executeC06("example-app-key", txn, text("c06.json"), it) }
            val phone = text("phone.txt")
            val sent = step("otp send") {
                EkycBridge.sendOtp("example-app-key", """{"phoneNumber":"$phone","referenceId":"$txn"}""", it)
            }
            val code = server.outbox.last { it.phoneNumber == phone }.code
            step("otp verify") {
                EkycBridge.verifyOtp("example-app-key", """{"requestId":"${requestIdOf(sent)}","otpCode":"$code"}""", it)
            }
            step("history") { EkycBridge.fetchTransactionHistories("example-app-key", requestIds.joinToString(","), it) }
        }
    }
}
