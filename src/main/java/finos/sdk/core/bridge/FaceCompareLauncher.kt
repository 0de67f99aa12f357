package finos.sdk.core.bridge

/** Runs the face compare call through the bridge and hands its result to [onResult]. */
internal class FaceCompareLauncher(
    private val onResult: (String) -> Unit,
    private val appKey: String,
    private val transactionId: String,
    private val requestId: String,
    private val idBytes: ByteArray,
    private val selfieBytes: ByteArray,
) {
    /**
     * onResult runs only after runBridge returns; if runBridge throws, onResult is never called.
     */
    suspend operator fun invoke() =
        onResult(EkycBridge.runBridge { FaceCompareCall(appKey, transactionId, requestId, idBytes, selfieBytes)() })
}
