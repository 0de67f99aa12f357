package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike the nested checks, result has no default, so under default Json settings its key must be
 * present, even if null.
 */
@Keep
@Serializable
data class CheckOcrResponse(
    val result: OcrCheckResult?,
) {
    @Keep
    @Serializable
    data class OcrCheckResult(
        @SerialName("detail")
        val detail: Detail?,
    ) {
        @Keep
        @Serializable
        data class Detail(
            @SerialName("ruleChecks")
            val ruleChecks: RuleChecks? = null,
            @SerialName("tamperChecks")
            val tamperChecks: TamperChecks? = null,
        ) {
            /**
             * Each check defaults to null, so checks omitted from the JSON decode as null instead
             * of failing.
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

            @Keep
            @Serializable
            data class TamperChecks(
                @SerialName("photoTampered")
                val photoTampered: CommonField? = null,
            )
        }
    }
}
