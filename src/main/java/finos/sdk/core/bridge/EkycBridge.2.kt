package finos.sdk.core.bridge

import finos.sdk.core.di.initKoin
import finos.sdk.core.gateway.EkycGateway
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Unified entry point for platform callers. Each call runs on the main dispatcher
 * and delivers its result to the given callback as a string.
 */
object EkycBridge : KoinComponent {
    /**
     * SupervisorJob keeps one failed call from cancelling the others still running in this scope.
     * Dispatchers.Main runs every block and callback on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Resolved lazily on first use, so initialize() must run before any other method here or the
     * lookup fails.
     */
    private val gateway: EkycGateway by inject()

    fun initialize() {
        // Must run before updateConfig or any check, since those all reach the gateway through
        // Koin.
        initKoin()
    }

    fun updateConfig(configJson: String) {
        // Runs synchronously on the caller's thread, unlike the callback-based methods below.
        gateway.initialize(configJson)
    }

    fun ocrCheck(
        appKey: String,
        transactionId: String,
        imageBytes: ByteArray,
        side: String,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            val out = runBridge {
                gateway.ocrCheck(appKey, transactionId, imageBytes, side)
            }
            // The callback sits outside runBridge, so an exception it throws is not turned into an
            // error result.
            onResult(out)
        }
    }

    fun livenessCheck(
        appKey: String,
        transactionId: String,
        imageBytes: ByteArray,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            val out = runBridge {
                gateway.livenessCheck(appKey, transactionId, imageBytes)
            }
            onResult(out)
        }
    }

    fun nfcCheck(
        appKey: String,
        transactionId: String,
        requestJson: String,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            val out = runBridge {
                gateway.nfcCheck(appKey, transactionId, requestJson)
            }
            onResult(out)
        }
    }

    fun faceCompare(
        appKey: String,
        transactionId: String,
        requestId: String,
        idBytes: ByteArray,
        selfieBytes: ByteArray,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            val out = runBridge {
                gateway.faceCompare(appKey, transactionId, requestId, idBytes, selfieBytes)
            }
            onResult(out)
        }
    }

    fun sendOtp(appKey: String, requestJson: String, onResult: (String) -> Unit) {
        scope.launch {
            val out = runBridge {
                gateway.sendOtp(appKey, requestJson)
            }
            onResult(out)
        }
    }

    fun verifyOtp(appKey: String, requestJson: String, onResult: (String) -> Unit) {
        scope.launch {
            val out = runBridge {
                gateway.verifyOtp(appKey, requestJson)
            }
            onResult(out)
        }
    }

    fun resendOtp(appKey: String, requestJson: String, onResult: (String) -> Unit) {
        scope.launch {
            val out = runBridge {
                gateway.resendOtp(appKey, requestJson)
            }
            onResult(out)
        }
    }

    fun executeLivenessActive(
        appKey: String,
        transactionId: String,
        requestId: String,
        result: String,
        selfieBytes: ByteArray,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            val out = runBridge {
                gateway.executeLivenessActive(appKey, transactionId, requestId, result, selfieBytes)
            }
            onResult(out)
        }
    }

    fun executeC06(
        appKey: String,
        transactionId: String,
        requestJson: String,
        onResult: (String) -> Unit,
    ) {
        scope.launch {
            val out = runBridge {
                gateway.executeC06(appKey, transactionId, requestJson)
            }
            onResult(out)
        }
    }

    /**
     * appKey may be null here and is passed to the gateway unchanged.
     */
    fun fetchTransactionHistories(appKey: String?, requestIds: String, onResult: (String) -> Unit) {
        scope.launch {
            val out = runBridge {
                gateway.fetchTransactionHistories(appKey, requestIds)
            }
            onResult(out)
        }
    }

    fun validateMrz(ocrIdNumber: String?, nfcDocumentNumber: String?, onResult: (String) -> Unit) {
        scope.launch {
            val out = runBridge {
                gateway.validateMrz(ocrIdNumber, nfcDocumentNumber)
            }
            onResult(out)
        }
    }

    fun validateQrCode(qrData: String, onResult: (String) -> Unit) {
        scope.launch {
            val out = runBridge {
                gateway.validateQrCode(qrData)
            }
            onResult(out)
        }
    }

    /** Returns the flow step codes reported by the gateway. */
    fun getFlowSteps(): List<String> = gateway.flowSteps

    /** Returns the current transaction ID used by the session. */
    fun getTransactionId(): String = gateway.currentTransactionId

    /** Runs the block and turns any failure into a serialized error result. */
    private suspend fun runBridge(block: suspend () -> String): String {
        // Any Throwable becomes a serialized error string, so every caller receives a string
        // result instead of an exception.
        return try {
            block()
        } catch (t: Throwable) {
            BridgeResult.fromThrowable(t).toJson()
        }
    }
}
