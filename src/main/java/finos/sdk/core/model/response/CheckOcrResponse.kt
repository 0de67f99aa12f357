/*
 * Describes the JSON body of an OCR check on an identity document as nested data classes decoded
 * with kotlinx.serialization. The top-level response holds request metadata and a result; the
 * result holds a summary and a list of per-side details. Each detail groups extracted fields and
 * forgery, quality, rule and tamper checks. Every property is nullable with a null default, so a
 * payload that leaves out any key still decodes, and callers must null-check each level before
 * reading deeper.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CheckOcrResponse(
    val requestId: String? = null,
    val result: OcrCheckResult? = null,
    val status: String? = null,
    val statusCode: String? = null
) {
    /**
     * Both the list and its elements are nullable, so a details array like [null, {...}] decodes
     * to two entries with the first null; readers must skip null elements as well as a null list.
     */
    @Keep
    @Serializable
    data class OcrCheckResult(
        val details: List<Detail?>? = null,
        val summary: CheckSummaryResponse? = null
    ) {
        /**
         * The explicit SerialName values pin each JSON key, so renaming a Kotlin property here
         * does not change the wire name. The isWrongSide property is a String rather than a
         * Boolean, so checks against it compare text.
         */
        @Serializable
        @Keep
        data class Detail(
            @SerialName("fieldsExtracted")
            val fieldsExtracted: FieldsExtracted? = null,
            @SerialName("forgeryChecks")
            val forgeryChecks: ForgeryChecks? = null,
            @SerialName("qualityChecks")
            val qualityChecks: QualityChecks? = null,
            @SerialName("ruleChecks")
            val ruleChecks: RuleChecks? = null,
            @SerialName("tamperChecks")
            val tamperChecks: TamperChecks? = null,
            @SerialName("type")
            val type: String? = null,
            @SerialName("isWrongSide")
            val isWrongSide: String? = null
        ) {
            /**
             * These properties have no SerialName, so each JSON key must equal the property name
             * exactly; renaming one silently leaves it null after decoding.
             */
            @Serializable
            @Keep
            data class FieldsExtracted(
                val dob: CommonField? = null,
                val doe: CommonField? = null,
                val doi: CommonField? = null,
                val facePhoto: CommonField? = null,
                val gender: CommonField? = null,
                val homeTown: CommonField? = null,
                val idNumber: CommonField? = null,
                val mrzString: MrzString? = null,
                val name: CommonField? = null,
                val nationality: CommonField? = null,
                val permanentAddress: PermanentAddress? = null,
                val placeOfIssue: CommonField? = null,
            ) {
                // Every field is optional and falls back to null when absent.
                @Keep
                @Serializable
                data class MrzString(
                    val confidence: String? = null,
                    val dateOfBirth: String? = null,
                    val dateOfExpiry: String? = null,
                    val fullName: String? = null,
                    val gender: String? = null,
                    val idNumber: String? = null,
                    val nationality: String? = null,
                    val score: Int? = null,
                    @SerialName("to-be-reviewed")
                    val toBeReviewed: String? = null,
                    val value: String? = null,
                )

                /**
                 * The address comes both as separate parts and as a single value string. The
                 * "to-be-reviewed" key contains hyphens, so SerialName maps it onto toBeReviewed.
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

            /**
             * Each forgery signal is its own CommonField. A missing signal reads as null, not as a
             * pass.
             */
            @Keep
            @Serializable
            data class ForgeryChecks(
                @SerialName("colorPrintout")
                val colorPrintout: CommonField? = null,
                @SerialName("digitalText")
                val digitalText: CommonField? = null,
                @SerialName("facePhoto")
                val facePhoto: CommonField? = null,
                @SerialName("physicalText")
                val physicalText: CommonField? = null
            )

            /**
             * Keys are case-sensitive, so "Blur" in a payload would leave blur null.
             */
            @Keep
            @Serializable
            data class QualityChecks(
                @SerialName("blackAndWhite")
                val blackAndWhite: CommonField? = null,
                @SerialName("blur")
                val blur: CommonField? = null,
                @SerialName("capturedFromScreen")
                val capturedFromScreen: CommonField? = null,
                @SerialName("faceNotDetected")
                val faceNotDetected: CommonField? = null,
                @SerialName("glare")
                val glare: CommonField? = null,
                @SerialName("partialId")
                val partialId: CommonField? = null,
            )

            /**
             * A rule with no key in the payload stays null. Callers cannot tell that apart from a
             * rule the response left out on purpose.
             */
            @Keep
            @Serializable
            data class RuleChecks(
                @SerialName("idDOBGenderCodeInvalid")
                val idDOBGenderCodeInvalid: CommonField? = null,
                @SerialName("idProvinceCodeInvalid")
                val idProvinceCodeInvalid: CommonField? = null,
                @SerialName("expiredID")
                val expiredID: CommonField? = null,
                @SerialName("idNumberLengthMismatch")
                val idNumberLengthMismatch: CommonField? = null,
            )

            /**
             * New checks should follow the same pattern: nullable with a null default, so payloads
             * without them keep decoding.
             */
            @Keep
            @Serializable
            data class TamperChecks(
                @SerialName("photoTampered")
                val photoTampered: CommonField? = null,
            )
        }
    }
}
