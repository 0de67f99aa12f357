/*
 * Holds per-mode capture settings and pure geometry for a captured image. It finds the part of the
 * sensor image the preview shows, crops to a centered aspect, and bounds the longest side. spec
 * maps a mode to its SDKImageSpec, and the other functions keep no state.
 */
package finos.sdk.core.image

import androidx.annotation.Keep
import kotlin.math.max

@Keep
object SDKImageProcessingPlan {
    const val OCR_MAX_DIMENSION = 1440
    const val FULL_HD_MAX_DIMENSION = 1440
    const val JPEG_QUALITY_90 = 85
    const val LIVENESS_JPEG_QUALITY = 90

    const val ADAPTIVE_RECOMPRESS_THRESHOLD_KB = 900
    const val ADAPTIVE_RECOMPRESS_MIN_QUALITY = 80

    /**
     * LIVENESS alone turns off adaptive recompression, and QR_CODE alone has no aspect; OCR is
     * landscape 4:3 and LIVENESS portrait 3:4.
     */
    fun spec(mode: SDKImageCaptureMode): SDKImageSpec =
        when (mode) {
            SDKImageCaptureMode.OCR ->
                SDKImageSpec(
                    aspect = SDKImageAspect(width = 4f, height = 3f),
                    maxDimension = OCR_MAX_DIMENSION,
                    jpegQuality = JPEG_QUALITY_90,
                )
            SDKImageCaptureMode.LIVENESS ->
                SDKImageSpec(
                    aspect = SDKImageAspect(width = 3f, height = 4f),
                    maxDimension = FULL_HD_MAX_DIMENSION,
                    jpegQuality = LIVENESS_JPEG_QUALITY,
                    allowAdaptiveRecompress = false,
                )
            SDKImageCaptureMode.QR_CODE ->
                SDKImageSpec(
                    aspect = null,
                    maxDimension = FULL_HD_MAX_DIMENSION,
                    jpegQuality = JPEG_QUALITY_90,
                )
        }

    /**
     * If a rotation will swap width and height, the aspect is flipped to fit the buffer before
     * rotation, so 3:4 becomes 4:3.
     */
    fun aspectForPreRotation(
        aspect: SDKImageAspect,
        swapsDimensions: Boolean,
    ): SDKImageAspect =
        if (swapsDimensions) {
            SDKImageAspect(width = aspect.height, height = aspect.width)
        } else {
            aspect
        }

    /**
     * Finds the centered part of the image that a preview of another aspect shows when it fills
     * its view; any non-positive size returns the whole image.
     */
    fun visibleSensorRect(
        previewSize: SDKImageSize,
        imageSize: SDKImageSize,
    ): SDKImageRect {
        if (previewSize.width <= 0f ||
            previewSize.height <= 0f ||
            imageSize.width <= 0f ||
            imageSize.height <= 0f
        ) {
            return SDKImageRect(0f, 0f, imageSize.width, imageSize.height)
        }

        val previewAspect = previewSize.width / previewSize.height
        val imageAspect = imageSize.width / imageSize.height

        // Example: a 1080x1920 preview (0.5625) over a 4000x3000 image (1.333) takes the else
        // branch: width 3000 × 0.5625 = 1687.5 at x (4000 − 1687.5) / 2 = 1156.25, with full
        // height.
        return if (previewAspect > imageAspect) {
            val visibleHeight = imageSize.width / previewAspect
            val originY = (imageSize.height - visibleHeight) / 2f
            SDKImageRect(0f, originY, imageSize.width, visibleHeight)
        } else {
            val visibleWidth = imageSize.height * previewAspect
            val originX = (imageSize.width - visibleWidth) / 2f
            SDKImageRect(originX, 0f, visibleWidth, imageSize.height)
        }
    }

    /**
     * Centers the largest rect of the given aspect in the image, trimming only the side that is
     * too long; non-positive input returns the whole image.
     */
    fun aspectCropRect(
        imageSize: SDKImageSize,
        aspect: SDKImageAspect,
    ): SDKImageRect {
        if (imageSize.width <= 0f ||
            imageSize.height <= 0f ||
            aspect.width <= 0f ||
            aspect.height <= 0f
        ) {
            return SDKImageRect(0f, 0f, imageSize.width, imageSize.height)
        }

        val targetAspect = aspect.width / aspect.height
        val imageAspect = imageSize.width / imageSize.height
        // Example: a 4000x3000 image with a 3:4 aspect is wider than 0.75, so it keeps height 3000
        // and takes width 2250 from x 875.
        return if (imageAspect > targetAspect) {
            val targetWidth = imageSize.height * targetAspect
            val originX = (imageSize.width - targetWidth) / 2f
            SDKImageRect(originX, 0f, targetWidth, imageSize.height)
        } else {
            val targetHeight = imageSize.width / targetAspect
            val originY = (imageSize.height - targetHeight) / 2f
            SDKImageRect(0f, originY, imageSize.width, targetHeight)
        }
    }

    /**
     * Scales both sides by one factor so the longer side equals maxDimension; an image already
     * within the bound, or non-positive input, comes back unchanged.
     */
    fun resizeSize(
        imageSize: SDKImageSize,
        maxDimension: Int,
    ): SDKImageSize {
        if (imageSize.width <= 0f || imageSize.height <= 0f || maxDimension <= 0) {
            return imageSize
        }
        val longestSide = max(imageSize.width, imageSize.height)
        if (longestSide <= maxDimension) {
            return imageSize
        }
        // Example: 4000x3000 with a max of 1440 gives a scale of 0.36 and a size of 1440x1080.
        val scale = maxDimension / longestSide
        return SDKImageSize(
            width = imageSize.width * scale,
            height = imageSize.height * scale,
        )
    }
}
