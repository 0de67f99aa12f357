package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Phân loại văn bản OCR của thẻ thành các cờ mặt trước / mặt sau / số định danh.
 */
@Keep
object EKCardTextClassifier {
    fun classify(rawText: String): EKCardTextFlags {
        val lower = rawText.lowercase()
        // Matching works on the lowercased copy, so it ignores case. Accented and unaccented
        // spellings are both accepted.
        val front = lower.contains("căn cước") ||
            lower.contains("can cuoc") ||
            lower.contains("công dân") ||
            lower.contains("cong dan") ||
            lower.contains("identity card") ||
            lower.contains("citizen")
        // Dấu hiệu dòng MRZ mặt sau, kể cả khi OCR đọc sai ký tự đầu.
        val back = lower.contains("idvnm") || lower.contains("1dvnm") || lower.contains("dvnm")
        // Số định danh 12 chữ số.
        val idNumberFound = idNumberRegex.containsMatchIn(rawText)
        return EKCardTextFlags(
            frontConfirmed = front,
            backConfirmed = back,
            idNumberFound = idNumberFound,
        )
    }

    /**
     * The \b boundaries stop a 12-digit match inside longer digit runs. For example, a 13-digit
     * string yields no match.
     */
    private val idNumberRegex = Regex("\\b\\d{12}\\b")
}
