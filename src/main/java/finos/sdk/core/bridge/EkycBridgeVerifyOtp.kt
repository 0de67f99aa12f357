/*
 * Runs the verify-OTP bridge request and passes its string result to onResult.
 */
package finos.sdk.core.bridge

internal suspend fun verifyOtpAndReport(appKey: String, requestJson: String, onResult: (String) -> Unit) {
    onResult(EkycBridge.runBridge(EkycBridge.verifyOtpRequest(appKey, requestJson)))
}
