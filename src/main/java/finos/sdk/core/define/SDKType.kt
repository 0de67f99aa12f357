/*
 * Names the SDK feature types; toString returns value, which equals each constant's name.
 */
package finos.sdk.core.define

import androidx.annotation.Keep

@Keep
enum class SDKType(val value: String) {
    NFC("NFC"),
    OCR("OCR"),
    LIVENESS("LIVENESS"),
    QR_CODE("QR_CODE");
    override fun toString(): String {
        return value
    }
}
