package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class CheckOcrResponse(
    private val checkId: String,
    private val result: OcrCheckResult?,
    private val success: Boolean,
) {
    /**
     * All three properties are required; a missing detail, score or status fails decoding.
     */
    @Keep
    @Serializable
    data class OcrCheckResult(
        private val detail: Detail,
        private val score: Int,
        private val status: String,
    ) {
        /**
         * Only nameOnCheck and fieldsExtracted are non-null with no default, so decoding fails if
         * either key is missing.
         */
        @Keep
        @Serializable
        data class Detail(
            private val `file-name`: String?,
            private val `fields-extracted`: FieldsExtracted,
            private val `file-path`: String?,
            @SerialName("name-on-check")
            private val nameOnCheck: String,
            private val photos: Photos?,
            @SerialName("raw-output")
            private val rawOutput: String?,
        ) {
            @Keep
            @Serializable
            data class FieldsExtracted(
                private val `address-line-1`: CommonField?,
                private val `address-line-2`: CommonField?,
                private val `date-of-birth`: CommonField?,
                private val `date-of-expiry`: CommonField?,
                private val gender: CommonField?,
                @SerialName("id-number")
                private val idNumber: CommonField?,
                private val `id-type`: CommonField?,
                private val`issued-at`: CommonField?,
                private val`issued-by`: CommonField?,
                private val`full-name`: CommonField?,
                private val nationality: CommonField?,
                @SerialName("mrz-string") private val mrzString: MrzString?,
            ) {
                // Every field is optional and falls back to null when absent.
                @Keep
                @Serializable
                data class MrzString(
                    private val confidence: String? = null,
                    private val dateOfBirth: String? = null,
                    private val dateOfExpiry: String? = null,
                    private val fullName: String? = null,
                    private val gender: String? = null,
                    private val idNumber: String? = null,
                    private val nationality: String? = null,
                    private val score: Int? = null,
                    @SerialName("to-be-reviewed")
                    private val toBeReviewed: String? = null,
                    private val value: String? = null,
                )
            }
        }
    }
}
