package finos.sdk.core.domain

import kotlinx.serialization.Serializable

/**
 * Domain validator for QR code data parsing and validation.
 * QR data format: "<ID_number>|<full_name>|<date_of_birth>" (pipe-separated, 3+ fields)
 */
object QrCodeValidator {

    @Serializable
    data class QrValidationResult(
        val isValid: Boolean,
        val idNumber: String? = null,
        val fullName: String? = null,
        val dateOfBirth: String? = null,
        val errorMessage: String? = null
    )

    /**
     * Parse and validate QR code data string.
     *
     * @param qrData Raw string scanned from QR code
     * @return [QrValidationResult] with parsed fields or error
     */
    fun validate(qrData: String): QrValidationResult {
        if (qrData.isBlank()) {
            return QrValidationResult(isValid = false, errorMessage = "QR data is empty")
        }

        /**
         * Empty fields are kept and fields past the third are ignored. "a||b|x" gives four fields.
         */
        val fields = qrData.split("|")
        if (fields.size < 3) {
            return QrValidationResult(
                isValid = false,
                errorMessage = "Invalid QR format: expected at least 3 fields"
            )
        }

        /**
         * Validity depends only on the field count. Blank fields become null without trimming, so
         * "||" is valid with all three fields null.
         */
        return QrValidationResult(
            isValid = true,
            idNumber = fields.getOrNull(0)?.takeIf { it.isNotBlank() },
            fullName = fields.getOrNull(1)?.takeIf { it.isNotBlank() },
            dateOfBirth = fields.getOrNull(2)?.takeIf { it.isNotBlank() }
        )
    }

    /**
     * Compare QR-extracted data fields against OCR-extracted data.
     *
     * @param qrIdNumber ID number from QR code
     * @param ocrIdNumber ID number from OCR scan
     * @return true if both values match (case-insensitive, trimmed)
     */
    fun matchesOcr(qrIdNumber: String?, ocrIdNumber: String?): Boolean {
        if (qrIdNumber.isNullOrBlank() || ocrIdNumber.isNullOrBlank()) return false
        // Unlike the MRZ check, punctuation and inner spaces are kept here, so "12-3" does not
        // match "123".
        return qrIdNumber.trim().uppercase() == ocrIdNumber.trim().uppercase()
    }
}
