package finos.sdk.core.security

import androidx.annotation.Keep

/**
 * Capability: report the session's raw [EKRiskSignals] snapshot, if any was collected.
 */
@Keep
interface EKRiskSignalsProvider {
    /**
     * This session's risk signals, or null when none were sampled.
     */
    fun currentRiskSignals(): EKRiskSignals?
}
