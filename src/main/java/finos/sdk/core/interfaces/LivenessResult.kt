/*
 * Holds a liveness verdict with its confidence, score, applied thresholds and extra keyed details.
 */
package finos.sdk.core.interfaces

import finos.sdk.core.domain.LivenessThresholds

data class LivenessResult(
    val isLive: Boolean,
    val confidence: Float,
    val score: Float,
    val thresholds: LivenessThresholds = LivenessThresholds,
    val details: Map<String, Any> = emptyMap()
)
