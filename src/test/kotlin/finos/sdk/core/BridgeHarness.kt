package finos.sdk.core

import android.os.Looper
import finos.sdk.core.auth.EkycAuthTokenManager
import finos.sdk.core.bridge.EkycBridge
import finos.sdk.core.constant.GeneratedDevConfig
import finos.sdk.core.constant.SDKFinOS
import finos.sdk.stub.StandInServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the stand-in server and points a freshly reset SDK session at it through EkycBridge. */
fun startSession(appKey: String = "test-app-key"): StandInServer {
    val server = StandInServer()
    GeneratedDevConfig.enableSandboxMode = false
    EkycAuthTokenManager.resetForTests()
    SDKFinOS.resetSession()
    SDKFinOS.resetConfig()
    EkycBridge.initialize()
    EkycBridge.updateConfig(
        """{"appKey":{"appKey":"$appKey"},"optionConfig":{"baseUrl":"${server.baseUrl}","smsOtpBaseUrl":"${server.baseUrl}"}}"""
    )
    return server
}

/** Runs a callback-style bridge call, driving the paused main looper until the callback delivers. */
fun awaitResult(call: ((String) -> Unit) -> Unit): String {
    var result: String? = null
    call { result = it }
    val deadline = System.currentTimeMillis() + 20_000
    while (result == null && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    return checkNotNull(result) { "The bridge did not call back in time" }
}

fun String.json(): JsonObject = Json.parseToJsonElement(this).jsonObject

/** The interpreted outcome of a bridge result: its error code, or null when it succeeded. */
val JsonObject.interpretedError: String? get() = (this["interpretedErrorCode"] as? kotlinx.serialization.json.JsonPrimitive)?.takeIf { it.isString }?.content

/** The raw response that a bridge result carries. */
val JsonObject.data: JsonObject get() = this.getValue("data").let { (it as kotlinx.serialization.json.JsonPrimitive).content.json() }
