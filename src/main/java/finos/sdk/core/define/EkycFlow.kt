/*
 * Enumerates the eKYC stages. Each constant holds the string that is written to JSON and returned
 * by toString.
 */
package finos.sdk.core.define

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable(with = EkycFlowSerializer::class)
@Keep
enum class EkycFlow(val value: String) {
    nfc("NFC"),
    ocr("OCR"),
    liveness("LIVENESS"),
    qrCode("QR_CODE"),
    c06("C06"),
    faceService("FACE_SERVICE"),
    livenessPassive("LIVENESS_PASSIVE");

    override fun toString(): String = value
}
