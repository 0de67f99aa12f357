package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Axis-aligned region of interest, in the same pixel coordinate space as the
 * image data passed to [EKImageMetrics].
 */
@Keep
data class EKRoi(val left: Int, val top: Int, val right: Int, val bottom: Int)
