/*
 * Transforms encoded image bytes by cropping, fitting within a bound, recompressing or rotating.
 * Each method decodes with BitmapFactory, changes the Bitmap once and re-encodes it as JPEG into a
 * new byte array. The methods share no state and can be called in any order.
 */
package finos.sdk.core.interfaces

import kotlin.ranges.coerceIn

class ImageProcessor {
    fun crop(image: ByteArray, x: Int, y: Int, width: Int, height: Int): ByteArray {
        val bitmap = android.graphics.BitmapFactory.decodeByteArray(image, 0, image.size)
        // The rectangle must lie inside the decoded bitmap, or createBitmap throws
        // IllegalArgumentException.
        val cropped = android.graphics.Bitmap.createBitmap(bitmap, x, y, width, height)
        val output = java.io.ByteArrayOutputStream()
        cropped.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, output)
        return output.toByteArray()
    }
    
    fun resize(image: ByteArray, maxWidth: Int, maxHeight: Int): ByteArray {
        val bitmap = android.graphics.BitmapFactory.decodeByteArray(image, 0, image.size)
        // The tighter bound wins and the aspect ratio is kept: 4000x3000 into 1000x1000 gives
        // min(0.25, 0.333) = 0.25, so 1000x750; a ratio above 1 enlarges.
        val ratio = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val newWidth = (bitmap.width * ratio).toInt()
        val newHeight = (bitmap.height * ratio).toInt()
        val resized = android.graphics.Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        val output = java.io.ByteArrayOutputStream()
        resized.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, output)
        return output.toByteArray()
    }
    
    fun compress(image: ByteArray, quality: Int): ByteArray {
        val bitmap = android.graphics.BitmapFactory.decodeByteArray(image, 0, image.size)
        val output = java.io.ByteArrayOutputStream()
        // Quality is clamped to the 0 to 100 range, so 120 encodes as 100.
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality.coerceIn(0, 100), output)
        return output.toByteArray()
    }
    
    fun rotate(image: ByteArray, degrees: Float): ByteArray {
        val bitmap = android.graphics.BitmapFactory.decodeByteArray(image, 0, image.size)
        val matrix = android.graphics.Matrix().apply { postRotate(degrees) }
        // For angles that are not multiples of 90, the output grows to hold the rotated bounds.
        val rotated = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val output = java.io.ByteArrayOutputStream()
        rotated.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, output)
        return output.toByteArray()
    }
}
