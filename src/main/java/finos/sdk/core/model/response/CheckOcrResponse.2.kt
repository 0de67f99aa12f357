package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class CheckOcrResponse(

) {

    @Serializable
    @Keep
    data class OcrCheckResult(

    ) {

        /**
         * Every field defaults to null, so keys missing from the response decode as null instead
         * of failing. isWrongSide is read as a String, not a Boolean.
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
            val isWrongSide:String? = null
        ) {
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
            )
        }

    }
}
