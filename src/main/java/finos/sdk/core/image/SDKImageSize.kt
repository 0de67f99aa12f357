/*
 * A width and height in floats, used for preview and image sizes.
 */
package finos.sdk.core.image

import androidx.annotation.Keep

@Keep
data class SDKImageSize(val width: Float, val height: Float)
