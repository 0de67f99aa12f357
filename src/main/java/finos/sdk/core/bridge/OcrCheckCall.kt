/*
 * Sends one image with its side string to EkycBridge.gateway.executeOcr and returns the gateway's
 * string reply.
 */
package finos.sdk.core.bridge

internal class OcrCheckCall(
    private val appKey: String,
    private val transactionId: String,
    private val imageBytes: ByteArray,
    private val side: String,
) {
    suspend operator fun invoke(): String =
        EkycBridge.gateway.executeOcr(appKey, transactionId, imageBytes, side)
}
