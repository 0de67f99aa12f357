/*
 * Holds fixed defaults for document, face, liveness, oval, occlusion, capture and timing checks as
 * compile-time constants in one internal object. They are visible only within this module and are
 * inlined wherever they are read. Unlike the var thresholds on EKFaceQuality, none of these can be
 * tuned at runtime.
 */
package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Default quality thresholds and timings for document, face, liveness and
 * capture flows.
 */
@Keep
internal object GeneratedQualityRules {
    const val DOC_MIN_FILL_RATIO = 0.28f
    const val DOC_MAX_FILL_RATIO = 0.95f
    const val DOC_MIN_BLUR_SCORE = 80.0f
    const val DOC_MAX_GLARE_RATIO = 0.08f
    const val DOC_MIN_BRIGHTNESS = 0.2f
    const val DOC_MAX_SKEW_DEGREES = 8.0f
    const val DOC_FRAME_TOLERANCE_RATIO = 0.06f
    const val DOC_MAX_CANDIDATE_AREA_RATIO = 1.5f
    const val DOC_OUT_OF_FRAME_MEMORY_MS = 1_000L
    /**
     * These FACE values equal the EKFaceQuality defaults and its CENTER_TOLERANCE, but
     * EKFaceQuality holds its own literals. Editing them here does not change its checks, so keep
     * both in step.
     */
    const val FACE_MIN_FACE_RATIO = 0.35f
    const val FACE_MAX_FACE_RATIO = 0.6f
    const val FACE_MIN_BLUR_SCORE = 10.0f
    const val FACE_MIN_BRIGHTNESS = 0.25f
    const val FACE_CENTER_TOLERANCE = 0.08f
    /**
     * Signed angles: the up and left thresholds are positive, and down and right are negative.
     * Pitch is asymmetric, 10 up versus -8 down.
     */
    const val LIVENESS_PITCH_UP = 10f
    const val LIVENESS_PITCH_DOWN = -8f
    const val LIVENESS_YAW_LEFT = 10f
    const val LIVENESS_YAW_RIGHT = -10f
    const val LIVENESS_FACE_RATIO_TOO_FAR = 0.35f
    const val LIVENESS_FACE_RATIO_TOO_CLOSE = 0.55f
    const val OVAL_MAX_CENTER_DEVIATION = 0.25f
    const val OVAL_TOLERANCE = 0.05f
    const val OVAL_MIN_FACE_SIZE = 0.35f
    const val OVAL_MAX_FACE_SIZE = 0.90f
    const val OVAL_MAX_STRAIGHT_ANGLE = 22f
    const val OCCLUSION_MIN_DARK_RATIO = 0.35f
    const val OCCLUSION_DARK_RELATIVE_FRACTION = 0.50f
    const val OCCLUSION_CONTENT_DEBOUNCE_MS = 1_000L
    const val OCCLUSION_REQUIRE_QR_WHEN_SEEN = true
    const val OCCLUSION_MIN_CONTENT_BRIGHTNESS = 0.32f
    /**
     * Two separate constants share 1440, so changing one leaves the other as it is.
     */
    const val CAPTURE_OCR_MAX_DIMENSION = 1440
    const val CAPTURE_FULL_HD_MAX_DIMENSION = 1440
    const val CAPTURE_JPEG_QUALITY = 85
    const val CAPTURE_LIVENESS_JPEG_QUALITY = 90
    const val CAPTURE_ADAPTIVE_RECOMPRESS_THRESHOLD_KB = 900
    const val CAPTURE_ADAPTIVE_RECOMPRESS_MIN_QUALITY = 80
    const val CAPTURE_RESULT_IMAGE_JPEG_QUALITY = 80
    /**
     * Durations are milliseconds held as Long. TIMING_ALIGNING_TIP_COUNT below is a plain count,
     * not a time.
     */
    const val TIMING_FRAME_THROTTLE_MS = 150L
    const val TIMING_WRONG_SIDE_DEBOUNCE_MS = 1_500L
    const val TIMING_NO_CARD_OVERLAY_DELAY_MS = 1_800L
    const val TIMING_ERROR_RESET_MS = 2_500L
    const val TIMING_ALIGNING_TIP_INTERVAL_MS = 850L
    const val TIMING_ALIGN_STABILIZE_MS = 450L
    const val TIMING_LIVENESS_HOLD_DURATION_MS = 1_800L
    const val TIMING_LIVENESS_HOLD_FRAME_MS = 16L
    const val TIMING_LIVENESS_FACE_MOVE_RECOVERY_MS = 720L
    const val TIMING_ALIGNING_TIP_COUNT = 4
    const val LIVENESS_DET_FACE_CONFIDENCE_THRESHOLD = 0.85f
    const val LIVENESS_DET_EYE_OPENNESS_THRESHOLD = 0.30f
    const val LIVENESS_DET_MOUTH_OPENNESS_MAX = 0.40f
    const val LIVENESS_DET_YAW_MAX_DEGREES = 15f
    const val LIVENESS_DET_PITCH_MAX_DEGREES = 15f
    const val LIVENESS_DET_ROLL_MAX_DEGREES = 15f
    /**
     * A rate from 0 to 1, unlike the integer frame counts that follow.
     */
    const val LIVENESS_DET_SUCCESS_RATE_THRESHOLD = 0.50f
    const val LIVENESS_DET_MIN_VALID_FRAMES = 3
    const val LIVENESS_DET_MAX_CONSECUTIVE_INVALID_FRAMES = 30
    const val MASK_THRESHOLD = 0.90f
}
