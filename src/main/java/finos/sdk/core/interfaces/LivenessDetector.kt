package finos.sdk.core.interfaces

class LivenessDetector {
    /**
     * Liveness is judged across a list of frames, not one still.
     */
    suspend fun detectLiveness(frames: List<ByteArray>): LivenessResult {
        // Will wire to ML Kit / TensorFlow Lite
        throw IllegalStateException("LivenessDetector not yet wired to ML Kit/TFLite")
    }
    
    fun isAvailable(): Boolean = true
}
