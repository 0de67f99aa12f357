package finos.sdk.core.security

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A point-in-time snapshot of the raw risk signals collected on the device, in a serializable
 * wire format ([@Serializable][Serializable]). All fields are required when decoding.
 *
 * @property platform Target platform identifier.
 * @property sdkVersion SDK version that produced this snapshot.
 * @property rooted/hooked/tampered/emulator/debugging/virtualCamera Derived security-signal flags.
 * @property microTremorSuspicious Suspicious (too-still) physiological motion signal.
 * @property dynamicAnalysis Dynamic-analysis signal.
 * @property collectedAtMs Epoch-ms of collection.
 */
@Keep
@Serializable
data class EKRiskSignals(
    val platform: String,
    val sdkVersion: String,
    val rooted: Boolean,
    val hooked: Boolean,
    val tampered: Boolean,
    val emulator: Boolean,
    val debugging: Boolean,
    val virtualCamera: Boolean,
    val microTremorSuspicious: Boolean,
    val dynamicAnalysis: Boolean,
    val collectedAtMs: Long,
) {
    /**
     * Whether any of the risk signals is raised, including `microTremorSuspicious` and
     * `dynamicAnalysis`.
     */
    val anyRaised: Boolean
        get() = rooted || hooked || tampered || emulator || debugging || virtualCamera ||
            microTremorSuspicious || dynamicAnalysis
}
