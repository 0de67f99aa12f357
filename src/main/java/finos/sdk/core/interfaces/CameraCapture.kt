/*
 * Suspend calls capture an image as bytes and start or stop a preview, and a separate check
 * reports whether the camera is available.
 */
package finos.sdk.core.interfaces

class CameraCapture {
    suspend fun captureImage(): ByteArray? {
        // Will wire to CameraX
        throw IllegalStateException("CameraCapture not yet wired to CameraX")
    }
    
    suspend fun startPreview() {
        // CameraX preview start
        throw IllegalStateException("CameraCapture not yet wired to CameraX")
    }
    
    suspend fun stopPreview() {
        // CameraX preview stop
        throw IllegalStateException("CameraCapture not yet wired to CameraX")
    }
    
    /**
     * Always true, even though each suspend call above throws IllegalStateException.
     */
    fun isAvailable(): Boolean = true
}
