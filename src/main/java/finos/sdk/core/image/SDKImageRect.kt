/*
 * A plain value class holding a rectangle's origin, width and height.
 */
package finos.sdk.core.image

import androidx.annotation.Keep

@Keep
data class SDKImageRect(val originX: Float, val originY: Float, val width: Float, val height: Float)
