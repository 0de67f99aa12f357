/*
 * Names the verification steps; toString returns value, so OCR_FRONT prints as "front".
 */
package finos.sdk.core.define

import androidx.annotation.Keep

@Keep
enum class SDKStepType(val value: String) {
    OCR_FRONT("front"),
    OCR_BACK("back"),
    QR_CODE("qrcode"),
    NFC("nfc"),
    LIVENESS("liveness"),
    RESULT("result");

    override fun toString(): String {
        return value
    }
}
