package finos.sdk.core.liveness

import androidx.annotation.Keep
import finos.sdk.core.quality.EKFaceQuality
import kotlin.ranges.coerceIn

/**
 * Live "face fit" meter for the liveness capture. The signal is the face ratio,
 * thresholded against `EKFaceQuality.minFaceRatio` / `maxFaceRatio`.
 *
 * Pure, platform-free math.
 */
@Keep
object LivenessFitMeter {

    enum class Tone(val labelKey: String, val colorHex: String) {
        TOO_FAR("ek_liveness_too_far", "#E11D48"),
        TOO_CLOSE("ek_liveness_too_close", "#E11D48"),
        OK("ek_liveness_distance_ok", "#27E596"),
    }

    /**
     * Face-ratio range the meter maps onto 0..1.
     */
    const val METER_RATIO_MIN = 0.05f
    const val METER_RATIO_MAX = 0.9f

    /** Ideal face ratio. */
    const val IDEAL_RATIO = 0.475f

    /**
     * Example: 0.475 maps to (0.475 - 0.05) / 0.85 = 0.5, the middle. Ratios at or below 0.05 map
     * to 0, and ratios at or above 0.9 map to 1.
     */
    fun position(faceRatio: Float): Float =
        ((faceRatio - METER_RATIO_MIN) / (METER_RATIO_MAX - METER_RATIO_MIN)).coerceIn(0f, 1f)

    /**
     * Strict comparisons, so a ratio exactly at either bound counts as OK.
     */
    fun tone(faceRatio: Float): Tone = when {
        faceRatio < EKFaceQuality.minFaceRatio -> Tone.TOO_FAR
        faceRatio > EKFaceQuality.maxFaceRatio -> Tone.TOO_CLOSE
        else -> Tone.OK
    }
}
