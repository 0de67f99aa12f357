/*
 * Sends one image for a passive liveness check via EkycBridge.gateway; LivenessCheckLauncher runs
 * it inside EkycBridge.runBridge.
 */
package finos.sdk.core.bridge

internal class LivenessCheckCall(
    private val appKey: String,
    private val transactionId: String,
    private val imageBytes: ByteArray,
) {
    suspend operator fun invoke(): String =
        EkycBridge.gateway.executeLivenessPassive(appKey, transactionId, imageBytes)
}
