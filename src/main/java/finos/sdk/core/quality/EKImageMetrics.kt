package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Pure pixel-math helpers for image quality analysis (brightness, glare,
 * skew and blur), free of any Android/ML Kit types.
 */
@Keep
object EKImageMetrics {

    /**
     * Folds a raw skew angle (any degree value) into the 0–45 range. A skew of
     * 0 and 90 degrees are both "perfectly aligned" (fold to 0); 45 degrees is
     * the worst case for a rectangular document (fold to 45).
     */
    fun foldedSkewDegrees(angleDegrees: Float): Float {
        // NaN is treated as perfectly aligned rather than passed through the modulo.
        if (angleDegrees.isNaN()) return 0f
        // Kotlin's % keeps the sign of the dividend. For example, -30 % 90 = -30, and adding 90
        // below turns it into 60.
        var a = angleDegrees % 90f
        if (a < 0f) a += 90f
        // Folds around 45, so 60 becomes 30 and 100 (10 after the modulo) stays 10.
        if (a > 45f) a = 90f - a
        return a
    }

    /** Median of [foldedSkewDegrees] over [angles]; 0f for an empty list. */
    fun medianSkewDegrees(angles: List<Float>): Float {
        if (angles.isEmpty()) return 0f
        val folded = angles.map { foldedSkewDegrees(it) }.sorted()
        val mid = folded.size / 2
        // For an even count this averages the two middle values, so [2, 4, 6, 8] gives 5.
        return if (folded.size % 2 == 1) folded[mid] else (folded[mid - 1] + folded[mid]) / 2f
    }

    /**
     * Mean brightness of [luma] (one byte per pixel, row-major,
     * [width] x [height]) within [roi], normalized to 0.0–1.0.
     */
    fun meanBrightness(luma: ByteArray, width: Int, height: Int, roi: EKRoi? = null): Float {
        val r = roi.clampTo(width, height)
        var sum = 0L
        var count = 0L
        for (y in r.top until r.bottom) {
            val row = y * width
            for (x in r.left until r.right) {
                // Kotlin bytes are signed, so masking with 0xFF maps -1 to 255 and keeps pixel
                // values in 0–255.
                sum += luma[row + x].toInt() and 0xFF
                count++
            }
        }
        // An empty or inverted ROI visits no pixels and yields 0 rather than dividing by zero.
        if (count == 0L) return 0f
        return (sum.toDouble() / count / 255.0).toFloat()
    }

    /**
     * Fraction of [luma] pixels within [roi] at or above [threshold] (0–255).
     * Used as a glare/highlight-saturation proxy: a high fraction of clipped
     * pixels indicates a strong specular highlight.
     */
    fun saturatedRatio(
        luma: ByteArray,
        width: Int,
        height: Int,
        threshold: Int = 250,
        roi: EKRoi? = null,
    ): Float {
        val r = roi.clampTo(width, height)
        var hot = 0L
        var count = 0L
        for (y in r.top until r.bottom) {
            val row = y * width
            for (x in r.left until r.right) {
                // Infix `and` binds tighter than `>=`, so the masked value is what gets compared.
                if (luma[row + x].toInt() and 0xFF >= threshold) hot++
                count++
            }
        }
        if (count == 0L) return 0f
        return (hot.toDouble() / count).toFloat()
    }

    /**
     * Variance of a 4-neighbor Laplacian response over [luma] within [roi] — a
     * cheap blur/sharpness proxy (higher variance = more high-frequency
     * detail = sharper).
     */
    fun laplacianVariance(luma: ByteArray, width: Int, height: Int, roi: EKRoi? = null): Float {
        val r = roi.clampTo(width, height)
        // The ROI is shrunk by one pixel on each side so the up, down, left and right neighbours
        // stay inside the buffer.
        val left = maxOf(r.left, 1)
        val top = maxOf(r.top, 1)
        val right = minOf(r.right, width - 1)
        val bottom = minOf(r.bottom, height - 1)

        // Welford's online variance — avoids needing two passes or overflow-prone
        // sum-of-squares accumulation for a large ROI.
        var n = 0L
        var mean = 0.0
        var m2 = 0.0
        for (y in top until bottom) {
            val row = y * width
            for (x in left until right) {
                val c = luma[row + x].toInt() and 0xFF
                val up = luma[row - width + x].toInt() and 0xFF
                val down = luma[row + width + x].toInt() and 0xFF
                val l = luma[row + x - 1].toInt() and 0xFF
                val rr = luma[row + x + 1].toInt() and 0xFF
                val lap = (4 * c - up - down - l - rr).toDouble()
                n++
                val delta = lap - mean
                mean += delta / n
                m2 += delta * (lap - mean)
            }
        }
        // Sample variance divides by n - 1, so fewer than two responses give 0.
        if (n < 2) return 0f
        return (m2 / (n - 1)).toFloat()
    }

    /**
     * Bounding box of pixels at least [marginAboveMean] points above the
     * frame's own mean brightness, or null when no such pixel exists or they
     * cover less than 1% of the frame.
     */
    fun brightRegionBounds(
        luma: ByteArray,
        width: Int,
        height: Int,
        marginAboveMean: Int = 25,
    ): EKRoi? {
        // The threshold is relative to the whole frame's mean, not to any ROI.
        val mean = (meanBrightness(luma, width, height) * 255f).toInt()
        // The threshold is capped at 255, so a very bright frame still matches pure-white pixels.
        val threshold = (mean + marginAboveMean).coerceIn(0, 255)
        var minX = width
        var minY = height
        var maxX = -1
        var maxY = -1
        var count = 0L
        for (y in 0 until height) {
            val row = y * width
            for (x in 0 until width) {
                if ((luma[row + x].toInt() and 0xFF) >= threshold) {
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                    count++
                }
            }
        }
        if (maxX < 0) return null // nothing met the brightness threshold
        // Require the bright pixels to cover a meaningful fraction of the frame.
        val frameArea = width.toLong() * height.toLong()
        // For a 640x480 frame (307200 pixels), at least 3072 bright pixels are needed.
        if (count < frameArea / 100) return null
        // right and bottom are exclusive, matching the loop bounds used with EKRoi elsewhere.
        return EKRoi(left = minX, top = minY, right = maxX + 1, bottom = maxY + 1)
    }

    /**
     * Each edge is clamped separately, so a ROI with left > right stays inverted and covers
     * nothing.
     */
    private fun EKRoi?.clampTo(width: Int, height: Int): EKRoi {
        if (this == null) return EKRoi(0, 0, width, height)
        return EKRoi(
            left = left.coerceIn(0, width),
            top = top.coerceIn(0, height),
            right = right.coerceIn(0, width),
            bottom = bottom.coerceIn(0, height),
        )
    }
}
