/*
 * Forwards the request JSON string to EkycBridge.gateway.executeNfc and returns the gateway's
 * string reply.
 */
package finos.sdk.core.bridge

internal class NfcCheckCall(
    private val appKey: String,
    private val transactionId: String,
    private val requestJson: String,
) {
    suspend operator fun invoke(): String =
        EkycBridge.gateway.executeNfc(appKey, transactionId, requestJson)
}
