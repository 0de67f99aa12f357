package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Evaluates a face metric set against quality thresholds.
 *
 * The thresholds are mutable so integrators can tune them.
 */
@Keep
object EKFaceQuality {

    // ── Tunable thresholds ────────────────────────────────────────────────────

    /** Minimum face-width / frame-width for acceptable framing. */
    var minFaceRatio: Float = 0.35f

    /** Maximum face-width / frame-width before face is considered too close. */
    var maxFaceRatio: Float = 0.60f

    /** Minimum blur score. Lower values are blurrier. */
    var minBlurScore: Float = 10.0f

    /** Minimum normalized brightness. */
    var minBrightness: Float = 0.25f

    /** Fraction of frame width/height used as centering tolerance. */
    const val CENTER_TOLERANCE: Float = 0.08f

    // ── Evaluation ────────────────────────────────────────────────────────────

    /** Evaluate [m] and return the first failing [EKFaceCondition], or [EKFaceCondition.OK] when all checks pass. */
    fun evaluate(m: EKFaceMetrics): EKFaceCondition = when {
        // Conditions are tested in this order and the first failure wins, so a frame gets one
        // condition only. For example, a far-away, dark frame reports TOO_FAR rather than
        // TOO_DARK.
        !m.faceDetected                    -> EKFaceCondition.NO_FACE
        m.faceRatio < minFaceRatio         -> EKFaceCondition.TOO_FAR
        m.faceRatio > maxFaceRatio         -> EKFaceCondition.TOO_NEAR
        !m.centered                        -> EKFaceCondition.OFF_CENTER
        // Brightness is checked before blur, so a dark frame reports TOO_DARK even if its blur
        // score is also low.
        m.brightness < minBrightness       -> EKFaceCondition.TOO_DARK
        m.blurScore  < minBlurScore        -> EKFaceCondition.BLURRY
        else                               -> EKFaceCondition.OK
    }

    /** Returns true when every quality check passes. */
    fun isReady(m: EKFaceMetrics): Boolean = evaluate(m) == EKFaceCondition.OK
}
