package finos.sdk.core.quality

import androidx.annotation.Keep

/** Raw per-frame face metrics. */
@Keep
data class EKFaceMetrics(
    val faceDetected: Boolean,
    /** Detected face-box width / frame width. */
    val faceRatio: Float,
    /** True when the face is within [EKFaceQuality.CENTER_TOLERANCE] of centre. */
    val centered: Boolean,
    /** Sharpness score. Higher = sharper. */
    val blurScore: Float,
    /** Mean luminance of the face region, normalized 0.0–1.0. */
    val brightness: Float,
)
