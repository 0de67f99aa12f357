package finos.sdk.core.bridge

/** Runs the NFC check through the bridge and hands its result to [onResult]. */
internal class NfcCheckLauncher(
    private val onResult: (String) -> Unit,
    private val appKey: String,
    private val transactionId: String,
    private val requestJson: String,
) {
    /**
     * The result reaches callers only through onResult, because invoke itself returns Unit.
     */
    suspend operator fun invoke() =
        onResult(EkycBridge.runBridge { NfcCheckCall(appKey, transactionId, requestJson)() })
}
