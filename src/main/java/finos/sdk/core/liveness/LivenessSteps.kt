package finos.sdk.core.liveness

import androidx.annotation.Keep
import finos.sdk.core.constant.GeneratedSdkDefaults
import finos.sdk.core.define.SDKFaceDetectStatus
import kotlin.random.Random

/**
 * Session generator for liveness — determines the sequence of actions the user
 * is walked through.
 *
 * STRAIGHT is appended as the tail of every queue.
 */
@Keep
object LivenessSteps {

    /** Active actions eligible for random sampling. STRAIGHT is excluded
     *  here because the generator appends it manually at the tail. */
    val ALL_ACTIONS: List<SDKFaceDetectStatus> = listOf(
        SDKFaceDetectStatus.LEFT,
        SDKFaceDetectStatus.RIGHT,
        SDKFaceDetectStatus.UP,
        SDKFaceDetectStatus.DOWN,
        SDKFaceDetectStatus.SMILE,
        SDKFaceDetectStatus.BLINK,
        SDKFaceDetectStatus.WINK_LEFT,
        SDKFaceDetectStatus.WINK_RIGHT,
    )

    /**
     * Generates the list of actions the session steps through.
     *
     * Special case: when [isActiveLiveness] is false the session collapses to a single
     * STRAIGHT step (passive selfie).
     */
    fun generate(
        isActiveLiveness: Boolean = true,
        customActions: List<SDKFaceDetectStatus>? = null,
        activeActionCount: Int = GeneratedSdkDefaults.EKYC_ACTIVE_ACTION_COUNT,
        random: Random = Random.Default,
    ): List<SDKFaceDetectStatus> {
        // Passive mode ignores customActions and activeActionCount.
        if (!isActiveLiveness) return listOf(SDKFaceDetectStatus.STRAIGHT)

        // Custom actions are used exactly as given, with order and duplicates kept and
        // activeActionCount ignored. An empty list falls through to random sampling.
        if (!customActions.isNullOrEmpty()) {
            return customActions + SDKFaceDetectStatus.STRAIGHT
        }

        // Clamped to 1..8: zero or a negative count gives one action, and 20 gives all eight.
        val validCount = activeActionCount.coerceIn(1, ALL_ACTIONS.size)
        // Each action appears at most once. Passing a seeded Random makes the sequence
        // reproducible.
        val randomActions = ALL_ACTIONS.shuffled(random).take(validCount)
        return randomActions + SDKFaceDetectStatus.STRAIGHT
    }
}
