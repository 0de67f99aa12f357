package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Timer-based debounce for a per-frame boolean condition.
 *
 * Driven by the time of the observed frame rather than a frame count.
 * Reports `true` once the condition has been continuously satisfied for at
 * least [durationMs]; reports `false` as soon as it stops holding.
 *
 * The clock is passed in as a parameter rather than read internally.
 */
@Keep
class EKFrameDebounce(val durationMs: Long) {
    /** [nowMs] of the first frame in the currently-active streak, or -1. */
    private var firstActiveMs: Long = -1L

    /**
     * Record the condition for the frame observed at [nowMs] and return
     * whether it has now held continuously for at least [durationMs].
     * The first frame of a streak always reports `false`.
     */
    fun update(active: Boolean, nowMs: Long): Boolean {
        if (!active) {
            firstActiveMs = -1L
            return false
        }
        // -1 means no streak has started. The frame that starts a streak is only recorded.
        if (firstActiveMs < 0L) {
            firstActiveMs = nowMs
            return false
        }
        // With durationMs = 450 and a streak starting at 1000, frames report true from nowMs 1450
        // on. Even durationMs = 0 needs two active frames.
        return nowMs - firstActiveMs >= durationMs
    }

    fun reset() {
        firstActiveMs = -1L
    }
}
