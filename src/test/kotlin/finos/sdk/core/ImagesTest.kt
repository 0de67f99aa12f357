/*
 * Checks the SDK's image geometry helpers against exact numbers, then runs ImageProcessor on a
 * real JPEG under Robolectric's native graphics. Each processed image is judged only by its
 * decoded width and height, or, for compression, by its byte count.
 */
package finos.sdk.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import finos.sdk.core.image.SDKImageAspect
import finos.sdk.core.image.SDKImageCaptureMode
import finos.sdk.core.image.SDKImageProcessingPlan
import finos.sdk.core.image.SDKImageRect
import finos.sdk.core.image.SDKImageSize
import finos.sdk.core.interfaces.ImageProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagesTest {

    @Test
    fun processingPlanGeometry() {
        val ocr = SDKImageProcessingPlan.spec(SDKImageCaptureMode.OCR)
        // The test expects OCR captures to be planned at 4:3 with a longest side of 1440.
        assertEquals(SDKImageAspect(4f, 3f) to 1440, ocr.aspect to ocr.maxDimension)
        assertEquals(false, SDKImageProcessingPlan.spec(SDKImageCaptureMode.LIVENESS).allowAdaptiveRecompress)
        assertEquals(SDKImageAspect(4f, 3f), SDKImageProcessingPlan.aspectForPreRotation(SDKImageAspect(3f, 4f), swapsDimensions = true))
        // Rects read as left, top, width, height. A 1080x1920 preview keeps 9:16 of the 3000-high
        // sensor, 3000 × 1080 / 1920 = 1687.5 wide, centred at (4000 − 1687.5) / 2 = 1156.25.
        assertEquals(SDKImageRect(1156.25f, 0f, 1687.5f, 3000f),
            SDKImageProcessingPlan.visibleSensorRect(SDKImageSize(1080f, 1920f), SDKImageSize(4000f, 3000f)))
        // A 16:9 preview keeps the full 4000 width and 4000 × 9 / 16 = 2250 rows, starting at
        // (3000 − 2250) / 2 = 375.
        assertEquals(SDKImageRect(0f, 375f, 4000f, 2250f),
            SDKImageProcessingPlan.visibleSensorRect(SDKImageSize(1920f, 1080f), SDKImageSize(4000f, 3000f)))
        // Cropping 4000x3000 to 3:4 keeps all 3000 rows and 3000 × 3 / 4 = 2250 columns, starting
        // at 875.
        assertEquals(SDKImageRect(875f, 0f, 2250f, 3000f),
            SDKImageProcessingPlan.aspectCropRect(SDKImageSize(4000f, 3000f), SDKImageAspect(3f, 4f)))
        // An aspect with zero width leaves the whole frame.
        assertEquals(SDKImageRect(0f, 0f, 4000f, 3000f),
            SDKImageProcessingPlan.aspectCropRect(SDKImageSize(4000f, 3000f), SDKImageAspect(0f, 4f)))
        // The scale 1440 / 4000 = 0.36 takes the 3000 side to 1080.
        assertEquals(SDKImageSize(1440f, 1080f), SDKImageProcessingPlan.resizeSize(SDKImageSize(4000f, 3000f), 1440))
        // A frame already within the limit is not enlarged.
        assertEquals(SDKImageSize(800f, 600f), SDKImageProcessingPlan.resizeSize(SDKImageSize(800f, 600f), 1440))
    }

    @Test
    fun imageProcessorOnRealBitmaps() {
        val source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // Scattered white pixels, where 7x + 13y is divisible by 5, sit on a gradient and give the
        // JPEG detail that its quality changes. x × 6 and y × 8 stay below 256.
        for (x in 0 until 40) for (y in 0 until 30) source.setPixel(x, y, if ((x * 7 + y * 13) % 5 == 0) Color.WHITE else Color.rgb(x * 6, y * 8, 90))
        val jpeg = ByteArrayOutputStream().also { source.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
        fun size(bytes: ByteArray) = BitmapFactory.decodeByteArray(bytes, 0, bytes.size).let { it.width to it.height }

        val processor = ImageProcessor()
        // crop takes x, y, width, height.
        assertEquals(20 to 10, size(processor.crop(jpeg, 10, 5, 20, 10)))
        // resize fits inside the box and keeps 4:3: min(20/40, 20/30) = 0.5 gives 20x15.
        assertEquals(20 to 15, size(processor.resize(jpeg, 20, 20)))
        // min(80/40, 100/30) = 2 gives 80x60, so resize also enlarges.
        assertEquals(80 to 60, size(processor.resize(jpeg, 80, 100)))
        assertEquals(30 to 40, size(processor.rotate(jpeg, 90f)))
        // Qualities outside 0..100 go in. The test only needs both outputs to decode and the
        // higher request to give more bytes.
        val best = processor.compress(jpeg, 150)
        val worst = processor.compress(jpeg, -5)
        assertEquals(40 to 30, size(worst))
        assertTrue("${best.size} > ${worst.size}", best.size > worst.size)
    }
}
