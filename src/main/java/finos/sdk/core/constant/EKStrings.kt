/*
 * Supplies fixed user-facing texts for document capture, NFC chip reading and liveness screens, in
 * English or Vietnamese. Every getter first passes the requested language through normalize and
 * then picks one of two hard-coded lists or labels. As a result, callers get Vietnamese unless
 * they ask for English. Supporting another language would mean changing normalize and the two-way
 * branch in every getter.
 */
package finos.sdk.core.constant

import androidx.annotation.Keep

@Keep
object EKStrings {
    /**
     * Lowercases before matching, so "EN" and "En" count as English. Null, or any other code such
     * as "fr", falls back to "vi".
     */
    private fun normalize(lang: String?): String {
        return when (lang?.lowercase()) {
            "en" -> "en"
            else -> "vi"
        }
    }

    /**
     * Both branches return three capture guides covering card corners, glare and camera shake.
     */
    fun getOcrGuides(lang: String?): List<String> {
        val current = normalize(lang)
        return if (current == "en") {
            listOf(
                "Capture all 4 corners without cropping the card",
                "Avoid direct light reflection or glare on the card",
                "Hold steady, avoid camera shaking while capturing"
            )
        } else {
            listOf(
                "Chụp đủ 4 góc, không để mất góc/viền thẻ",
                "Tránh ánh đèn trực tiếp làm lóa mờ thông tin",
                "Giữ chắc tay, tránh rung mờ camera khi chụp"
            )
        }
    }

    /**
     * Both lists have four entries. The last is a network-check hint, which is also the last entry
     * of the NFC and liveness tips.
     */
    fun getOcrTips(lang: String?): List<String> {
        val current = normalize(lang)
        return if (current == "en") {
            listOf(
                "Place document flat, ensure good lighting",
                "Use original document that is valid",
                "Avoid light reflection or glare on the card",
                "Check your network connection and try again"
            )
        } else {
            listOf(
                "Đặt giấy tờ phẳng, đủ ánh sáng",
                "Sử dụng giấy tờ bản gốc, còn hạn",
                "Tránh ánh sáng phản chiếu gây lóa thẻ",
                "Kiểm tra kết nối mạng và thử lại"
            )
        }
    }

    /**
     * Four chip-reading tips per language, ending with the same network hint as the other tip
     * lists.
     */
    fun getNfcTips(lang: String?): List<String> {
        val current = normalize(lang)
        return if (current == "en") {
            listOf(
                "Remove phone case before scanning chip",
                "Place card firmly against the NFC area",
                "Hold card steady until scanning completes",
                "Check your network connection and try again"
            )
        } else {
            listOf(
                "Tháo ốp lưng điện thoại khi đọc chip",
                "Áp chặt thẻ vào vùng đọc NFC của máy",
                "Giữ nguyên thẻ cho đến khi hoàn tất",
                "Kiểm tra kết nối mạng và thử lại"
            )
        }
    }

    /**
     * Four liveness tips per language covering lighting, face coverings and holding still, plus
     * the shared network hint.
     */
    fun getLivenessTips(lang: String?): List<String> {
        val current = normalize(lang)
        return if (current == "en") {
            listOf(
                "Ensure your face is well lit",
                "Remove glasses, hats and face covers",
                "Look straight and hold still in front of camera",
                "Check your network connection and try again"
            )
        } else {
            listOf(
                "Đảm bảo đủ ánh sáng khuôn mặt",
                "Bỏ kính, mũ và vật che mặt",
                "Nhìn thẳng và giữ yên trước camera",
                "Kiểm tra kết nối mạng và thử lại"
            )
        }
    }

    /**
     * isFront picks the side label and lang picks the language. For example, isFront=false with
     * lang "EN" gives "BACK SIDE", while null gives "MẶT SAU".
     */
    fun getBadgeText(isFront: Boolean, lang: String?): String {
        val current = normalize(lang)
        return if (current == "en") {
            if (isFront) "FRONT SIDE" else "BACK SIDE"
        } else {
            if (isFront) "MẶT TRƯỚC" else "MẶT SAU"
        }
    }
}
