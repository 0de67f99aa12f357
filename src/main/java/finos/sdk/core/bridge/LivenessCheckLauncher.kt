package finos.sdk.core.bridge

/** Runs the liveness check through the bridge and hands its result to [onResult]. */
internal class LivenessCheckLauncher(
    private val onResult: (String) -> Unit,
    private val appKey: String,
    private val transactionId: String,
    private val imageBytes: ByteArray,
) {
    /**
     * onResult runs in the caller's coroutine context, after runBridge has resumed.
     */
    suspend operator fun invoke() =
        onResult(EkycBridge.runBridge { LivenessCheckCall(appKey, transactionId, imageBytes)() })
}
