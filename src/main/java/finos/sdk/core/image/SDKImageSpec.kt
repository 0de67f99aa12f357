/*
 * Per-mode settings: an optional aspect, a longest-side bound, JPEG quality and a recompression
 * flag.
 */
package finos.sdk.core.image

import androidx.annotation.Keep

@Keep
data class SDKImageSpec(
    val aspect: SDKImageAspect?,
    val maxDimension: Int,
    val jpegQuality: Int,
    val allowAdaptiveRecompress: Boolean = true,
)
