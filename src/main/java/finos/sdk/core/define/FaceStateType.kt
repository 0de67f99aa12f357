/*
 * Face states with integer codes 0 to 7. toString returns the name, and fromValue maps a code
 * back.
 */
package finos.sdk.core.define

import androidx.annotation.Keep

@Keep
enum class FaceStateType(val value: Int) {
    NO_FACE(0),
    SMILE(1),
    UP(2),
    DOWN(3),
    LEFT(4),
    RIGHT(5),
    SMASH(6),
    STRAIGHT(7);

    override fun toString(): String {
        return name
    }

    companion object {
        /**
         * Returns null for a code that has no constant, such as 8 or -1.
         */
        fun fromValue(value: Int): FaceStateType? {
            return entries.find { it.value == value }
        }
    }
}
