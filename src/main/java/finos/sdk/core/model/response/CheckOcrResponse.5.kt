package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this type.
 */
@Keep
@Serializable
data class CheckOcrResponse(
    val result: OcrCheckResult?,
) {
    @Keep
    @Serializable
    class OcrCheckResult {
        /**
         * Detail and its wrappers declare no properties of their own.
         */
        @Keep
        @Serializable
        class Detail {
            @Keep
            @Serializable
            class FieldsExtracted {
                /**
                 * Every field defaults to null, so a missing key decodes as null; the hyphenated
                 * "to-be-reviewed" key maps to toBeReviewed through SerialName.
                 */
                @Keep
                @Serializable
                data class PermanentAddress(
                    val confidence: String? = null,
                    val district: String? = null,
                    val province: String? = null,
                    val score: Int? = null,
                    val street: String? = null,
                    val ward: String? = null,
                    @SerialName("to-be-reviewed")
                    val toBeReviewed: String? = null,
                    val value: String? = null
                )
            }
        }
    }
}
