package finos.sdk.core.domain

/**
 * Probabilities and rates are fractions from 0 to 1. Head angle limits are in degrees.
 */
object LivenessThresholds {
    /** Face detection confidence threshold */
    const val FACE_CONFIDENCE_THRESHOLD = 0.85f

    /** Eye open probability threshold */
    const val EYE_OPENNESS_THRESHOLD = 0.3f

    /** Mouth open probability threshold */
    const val MOUTH_OPENNESS_MAX = 0.4f

    /** Head angle thresholds in degrees */
    const val YAW_MAX_DEGREES = 15f
    const val PITCH_MAX_DEGREES = 15f
    const val ROLL_MAX_DEGREES = 15f

    /** Frame validation */
    const val MIN_VALID_FRAMES = 3
    const val MAX_CONSECUTIVE_INVALID_FRAMES = 30

    /** Minimum success rate to accept liveness */
    const val SUCCESS_RATE_THRESHOLD = 0.5f
}
