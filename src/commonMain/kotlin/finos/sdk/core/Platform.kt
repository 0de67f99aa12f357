package finos.sdk.core

/**
 * Platform-specific functionality: name, UUIDs, clock and warning logs.
 */
expect class Platform() {
    val name: String

    fun randomUUID(): String

    fun currentTimeMillis(): Long

    fun logW(tag: String, message: String)
}
