/*
 * API codes whose toString returns the string value, which here always equals the constant name.
 */
package finos.sdk.core.define

import androidx.annotation.Keep

@Keep
enum class SDKApiCode(val value: String) {
    SDK_NFC("SDK_NFC"),
    FACE_COMPARE("FACE_COMPARE"),
    LIVENESS_CHECK_SERVER("LIVENESS_CHECK_SERVER"),
    OCR_NATIONALID("OCR_NATIONALID");

    override fun toString(): String {
        return value
    }
}
