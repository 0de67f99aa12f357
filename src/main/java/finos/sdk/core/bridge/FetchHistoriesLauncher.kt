package finos.sdk.core.bridge

/** Runs the history fetch through the bridge and hands its result to [onResult]. */
internal class FetchHistoriesLauncher(
    private val onResult: (String) -> Unit,
    private val appKey: String?,
    private val requestIds: String,
) {
    /**
     * The call runs inside runBridge, and onResult receives its returned string unchanged.
     */
    suspend operator fun invoke() =
        onResult(EkycBridge.runBridge { FetchHistoriesCall(appKey, requestIds)() })
}
