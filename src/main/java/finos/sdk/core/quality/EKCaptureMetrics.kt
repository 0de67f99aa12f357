package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Các chỉ số chất lượng khung hình, dùng cho [EKCaptureQuality.evaluate].
 */
@Keep
data class EKCaptureMetrics(
    /** Đã phát hiện được thẻ. */
    val cardDetected: Boolean,
    /** Tỉ lệ diện tích thẻ / diện tích khung. */
    val cardFillRatio: Float,
    /** Thẻ nằm trọn trong vùng khung. */
    val cardInsideFrame: Boolean,
    /** Điểm sắc nét; cao hơn = sắc nét hơn. */
    val blurScore: Float,
    /** Tỉ lệ vùng bị loá. */
    val glareRatio: Float,
    /** Độ sáng của vùng thẻ. */
    val brightness: Float,
    /** Góc nghiêng (độ). */
    val skewDegrees: Float = 0f,
)
