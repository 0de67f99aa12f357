package finos.sdk.core.domain

import kotlinx.serialization.Serializable

/**
 * Domain validator for cross-checking MRZ fields between OCR scan and NFC chip read.
 */
object MrzValidator {

    @Serializable
    data class MrzValidationResult(
        val isValid: Boolean,
        val errorCode: String? = null,     // e.g. ERROR_MRZ_MISMATCH = "092"
        val errorMessage: String? = null
    )

    private const val ERROR_MRZ_MISMATCH = "092"

    /**
     * Validate that OCR ID number matches NFC document number.
     *
     * @param ocrIdNumber ID number extracted from OCR scan
     * @param nfcDocumentNumber Document number read from NFC chip MRZ
     * @return [MrzValidationResult] — isValid=true if numbers match
     */
    fun validate(
        ocrIdNumber: String?,
        nfcDocumentNumber: String?
    ): MrzValidationResult {
        // Fail validation if either value is missing
        if (ocrIdNumber.isNullOrBlank() || nfcDocumentNumber.isNullOrBlank()) {
            // Missing input uses the same "092" code as a real mismatch. Only the message tells
            // the two cases apart.
            return MrzValidationResult(
                isValid = false,
                errorCode = ERROR_MRZ_MISMATCH,
                errorMessage = "OCR ID number or NFC document number is empty"
            )
        }

        // Both sides are normalized the same way, so "ab 12-3" and "AB123" compare equal.
        val normalizedOcr = normalize(ocrIdNumber)
        val normalizedNfc = normalize(nfcDocumentNumber)

        return if (normalizedOcr == normalizedNfc) {
            MrzValidationResult(isValid = true)
        } else {
            MrzValidationResult(
                isValid = false,
                errorCode = ERROR_MRZ_MISMATCH,
                errorMessage = "ID number mismatch: OCR=$normalizedOcr vs NFC=$normalizedNfc"
            )
        }
    }

    /**
     * Normalize ID number: trim whitespace, uppercase, remove non-alphanumeric chars.
     */
    private fun normalize(value: String): String {
        // Uppercasing comes before the regex, so lowercase letters are kept rather than stripped.
        // Non-ASCII letters, spaces and punctuation are all removed.
        return value.trim()
            .uppercase()
            .replace(Regex("[^A-Z0-9]"), "")
    }
}
