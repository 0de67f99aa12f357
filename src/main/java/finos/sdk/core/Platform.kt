package finos.sdk.core

/**
 * Android platform implementation for providing platform-specific functionality.
 */
actual class Platform {
    /**
     * Gets the Android platform name.
     * @return A string containing 'Android' and the SDK version.
     */
    actual val name: String = "Android ${android.os.Build.VERSION.SDK_INT}"

    /**
     * Generates a random UUID string.
     * @return A randomly generated UUID string.
     */
    actual fun randomUUID(): String {
        // Type 4 UUID from a cryptographically strong generator, rendered as 36 characters: 32 hex
        // digits grouped 8-4-4-4-12.
        return java.util.UUID.randomUUID().toString()
    }

    /**
     * Gets the current time in milliseconds.
     * @return The current time in milliseconds since epoch.
     */
    actual fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * Logs a warning message using Android's Log system.
     * @param tag The log tag for categorizing the message.
     * @param message The warning message to log.
     */
    actual fun logW(tag: String, message: String) {
        // Writes to logcat at WARN priority; the returned byte count is discarded.
        android.util.Log.w(tag, message)
    }
}
