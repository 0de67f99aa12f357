package finos.sdk.core.util

/**
 * FINOS-shipped re-entrant lock primitive, built directly on `synchronized(this)`.
 *
 * Usage:
 *   private val lock = SdkLock()
 *   lock.withLock { ... }
 */
class SdkLock {
    /**
     * Synchronizes on this instance, so the same thread can re-enter it.
     */
    fun <T> withLock(block: () -> T): T = synchronized(this) {
        block()
    }
}
