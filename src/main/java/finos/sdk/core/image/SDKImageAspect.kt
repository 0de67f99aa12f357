/*
 * A width and height pair that gives a ratio, such as 4 to 3.
 */
package finos.sdk.core.image

import androidx.annotation.Keep

@Keep
data class SDKImageAspect(val width: Float, val height: Float)
