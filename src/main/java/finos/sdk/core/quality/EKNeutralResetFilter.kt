package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Masks a detection signal after it has been confirmed until the signal has
 * been seen absent at least once, so a continuously held detection cannot
 * count again without passing through a neutral frame.
 */
@Keep
class EKNeutralResetFilter {
    var active: Boolean = false
        private set

    /**
     * Returns [detected] unchanged unless this filter is latched — in which
     * case it always reports `false` until [detected] itself reports `false`
     * once, which releases the latch.
     */
    fun filter(detected: Boolean): Boolean {
        if (!active) return detected
        // While latched, every detection is swallowed, however long it is held.
        if (detected) return false
        // The neutral frame that releases the latch also reports false, so the next detection can
        // pass on the following frame at the earliest.
        active = false
        return false
    }

    /** Latches the filter — call once the signal has been confirmed. */
    fun activate() {
        active = true
    }

    fun reset() {
        active = false
    }
}
