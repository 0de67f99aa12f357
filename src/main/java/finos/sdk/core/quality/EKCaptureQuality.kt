package finos.sdk.core.quality

import androidx.annotation.Keep

@Keep
object EKCaptureQuality {
    /**
     * These thresholds are mutable on a process-wide singleton, so a change affects every later
     * evaluate call. All comparisons are strict: a brightness of exactly 0.20 passes.
     */
    var minFillRatio: Float = 0.28f
    var maxFillRatio: Float = 0.95f
    var minBlurScore: Float = 80f
    var maxGlareRatio: Float = 0.08f
    var minBrightness: Float = 0.20f
    var maxSkewDegrees: Float = 8f

    /** Thời gian duy trì điều kiện đạt trước khi auto-chụp. */
    const val AUTO_CAPTURE_HOLD_MS = 350L

    /**
     * Đánh giá chỉ số khung hình, trả về điều kiện không đạt đầu tiên; [EKCaptureCondition.OK]
     * khi mọi ngưỡng đều đạt.
     */
    fun evaluate(m: EKCaptureMetrics): EKCaptureCondition = when {
        // The first failing check wins, so the order sets which hint appears. For example, a dark
        // and blurry card reports TOO_DARK, not BLURRY.
        !m.cardDetected -> EKCaptureCondition.NO_CARD
        !m.cardInsideFrame -> EKCaptureCondition.NOT_IN_FRAME
        m.cardFillRatio < minFillRatio -> EKCaptureCondition.TOO_FAR
        m.cardFillRatio > maxFillRatio -> EKCaptureCondition.TOO_NEAR
        m.skewDegrees > maxSkewDegrees -> EKCaptureCondition.SKEWED
        m.brightness < minBrightness -> EKCaptureCondition.TOO_DARK
        m.glareRatio > maxGlareRatio -> EKCaptureCondition.GLARE
        m.blurScore < minBlurScore -> EKCaptureCondition.BLURRY
        else -> EKCaptureCondition.OK
    }

    /** Tiện: true khi các chỉ số đạt ngưỡng auto-chụp. */
    fun isReady(m: EKCaptureMetrics): Boolean = evaluate(m) == EKCaptureCondition.OK

    /**
     * Kiểm tra nội dung thẻ theo mặt đang chụp. Trả `null` khi đạt, ngược lại trả điều kiện
     * cần báo cho người dùng. `faceCount < 0` nghĩa là không có thẻ.
     */
    fun evaluateContent(
        isBackSide: Boolean,
        faceCount: Int,
        frontTextConfirmed: Boolean,
        idNumberFound: Boolean,
        backTextConfirmed: Boolean,
        qrDetected: Boolean?,
        qrEverDetected: Boolean,
        brightness: Float,
        faceEverDetected: Boolean = false,
    ): EKCaptureCondition? {
        // A negative count means no card. Zero means a card is present but no face is visible on
        // it.
        if (faceCount < 0) return EKCaptureCondition.NO_CARD

        val frontReadable = frontTextConfirmed || idNumberFound
        // This cutoff is stricter than minBrightness, so a frame can pass evaluate and still get
        // TOO_DARK here.
        val dark = brightness < GeneratedQualityRules.OCCLUSION_MIN_CONTENT_BRIGHTNESS
        // Thẻ có mặt nhưng đọc không được: do tối hoặc bị che.
        val lowBar = when {
            dark -> EKCaptureCondition.TOO_DARK
            else -> EKCaptureCondition.OCCLUDED
        }

        if (isBackSide) {
            // Mặt sau: không được thấy mặt người hay chữ mặt trước.
            if (faceCount <= 0 && !frontTextConfirmed) {
                return when {
                    // QR was seen earlier but is explicitly lost now, so the frame is treated as
                    // degraded. A null qrDetected does not count as lost.
                    backTextConfirmed && qrEverDetected && qrDetected == false -> lowBar
                    backTextConfirmed -> null
                    qrDetected == true -> lowBar
                    else -> EKCaptureCondition.NO_CARD
                }
            }
            // Any visible face or confirmed front text while the back side is expected gives
            // WRONG_SIDE.
            return EKCaptureCondition.WRONG_SIDE
        } else {
            return when {
                faceCount > 0 && frontReadable -> null
                faceCount > 0 -> lowBar
                backTextConfirmed -> EKCaptureCondition.WRONG_SIDE
                // Front text is readable but the face seen earlier is gone, so the card is likely
                // covered or dark rather than done.
                frontReadable && faceEverDetected -> lowBar
                frontReadable -> null
                else -> EKCaptureCondition.WRONG_SIDE
            }
        }
    }
}
