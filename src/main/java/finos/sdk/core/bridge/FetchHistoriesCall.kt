/*
 * Passes a nullable appKey and the requestIds string to EkycBridge.gateway and returns its string
 * reply.
 */
package finos.sdk.core.bridge

internal class FetchHistoriesCall(
    private val appKey: String?,
    private val requestIds: String,
) {
    suspend operator fun invoke(): String =
        EkycBridge.gateway.fetchTransactionHistories(appKey, requestIds)
}
