package finos.sdk.core.liveness

import androidx.annotation.Keep
import finos.sdk.core.define.SDKFaceDetectStatus

/**
 * Position keeper for one liveness session — the queue of actions the user has to
 * perform, and which one is currently expected.
 *
 * Pure, platform-free state.
 */
@Keep
class LivenessStepMachine(private val steps: List<SDKFaceDetectStatus>) {

    /** 0..N. N == [steps]`.size` means all steps complete. */
    var currentIndex: Int = 0
        private set

    /** Set by [advance], cleared by [clearNeutralReset] and [reset]. */
    var needsNeutralReset: Boolean = false
        private set

    /** Total number of steps queued for this session. */
    val totalCount: Int get() = steps.size

    /** The current target action, or null when the queue is empty or the index is past the end. */
    val expectedStep: SDKFaceDetectStatus? get() = steps.getOrNull(currentIndex)

    /**
     * The action the user is expected to do *after* the current one — null at the
     * tail of the queue.
     */
    val nextStep: SDKFaceDetectStatus? get() = steps.getOrNull(currentIndex + 1)

    /** True once every queued action has been completed. */
    val isComplete: Boolean get() = currentIndex >= steps.size

    /** Number of actions completed so far. Capped at [totalCount]. */
    val completedCount: Int get() = currentIndex.coerceAtMost(steps.size)

    /**
     * Marks the current action as completed and advances the pointer. Sets the
     * [needsNeutralReset] flag.
     *
     * @return true if the just-completed step was the last one — i.e. the
     *         session is now complete.
     */
    fun advance(): Boolean {
        // There is no end check, so repeated calls push the index past steps.size. That is why
        // isComplete uses >= and completedCount caps.
        currentIndex++
        needsNeutralReset = true
        // With an empty steps list, isComplete is already true before any call.
        return isComplete
    }

    /** Clears the neutral-reset gate. */
    fun clearNeutralReset() {
        needsNeutralReset = false
    }

    /** Returns the machine to a clean slate. */
    fun reset() {
        // Only the position is rewound; the same steps list is replayed.
        currentIndex = 0
        needsNeutralReset = false
    }
}
