/*
 * Holds one face comparison's inputs and forwards them to EkycBridge.gateway; FaceCompareLauncher
 * runs it inside EkycBridge.runBridge.
 */
package finos.sdk.core.bridge

internal class FaceCompareCall(
    private val appKey: String,
    private val transactionId: String,
    private val requestId: String,
    private val idBytes: ByteArray,
    private val selfieBytes: ByteArray,
) {
    suspend operator fun invoke(): String =
        EkycBridge.gateway.executeFaceCompare(appKey, transactionId, requestId, idBytes, selfieBytes)
}
