package finos.sdk.core.define

import androidx.annotation.Keep

/**
 * Các constant dùng để parse response từ API server
 */
@Keep
object SDKResponseKey {

    /** Giá trị status C06 khi pass */
    const val STATUS_C06_PASS = "000"

    /** Giá trị status Face khi pass (yes/no) */
    const val STATUS_FACE_PASS = "yes"

    /** Giá trị status pass phổ quát */
    const val STATUS_PASS = "pass"

    /** documentType từ API cho CCCD mặt trước */
    const val TYPE_CCCD_FONT = "cccd_chip_front"

    /** documentType từ API cho CCCD mặt sau */
    const val TYPE_CCCD_BACK = "cccd_chip_back"

    /**
     * Front of the cc24 card; isFrontDocumentType accepts it alongside TYPE_CCCD_FONT.
     */
    const val TYPE_CCCD_CHIP_F = "cc24_front"

    /**
     * Back of the cc24 card; isBackDocumentType accepts it alongside TYPE_CCCD_BACK.
     */
    const val TYPE_CCCD_CHIP_B = "cc24_back"

    /** documentType từ API cho ảnh liveness */
    const val TYPE_IMAGE_LIVENESS = "imageFace"

    /** Pattern raw cho status success JSON matching */
    const val STATUS_SUCCESS_RAW = "status\":\"success"

    /** Pattern raw cho sdkStatus 200 JSON matching */
    const val SDK_STATUS_200_RAW = "sdkStatus\":\"200"

    /** Expected document side values. */
    const val SIDE_FRONT = "front"
    const val SIDE_BACK = "back"

    fun isFrontDocumentType(type: String?): Boolean =
        type == TYPE_CCCD_FONT || type == TYPE_CCCD_CHIP_F

    fun isBackDocumentType(type: String?): Boolean =
        type == TYPE_CCCD_BACK || type == TYPE_CCCD_CHIP_B

    /**
     * The expected side is matched case-insensitively ("FRONT" works), but actualType must match
     * exactly. A null or unknown side always gives false.
     */
    fun matchesExpectedDocumentSide(expectedSide: String?, actualType: String?): Boolean =
        when (expectedSide?.lowercase()) {
            SIDE_FRONT -> isFrontDocumentType(actualType)
            SIDE_BACK  -> isBackDocumentType(actualType)
            else       -> false
        }
}
