package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CheckOcrResponse(
    val requestId: String? = null,
    val result: OcrCheckResult? = null,
    val status: String? = null,
    val statusCode: String? = null
) {
    @Keep
    @Serializable
    data class OcrCheckResult(
        val details: List<Detail?>? = null,
        val summary: CheckSummaryResponse? = null
    ) {
        /**
         * These properties have no defaults, so the generated serializer treats each key as
         * required; a missing key is an error, not null.
         */
        @Keep
        @Serializable
        class Detail(
            val fieldsExtracted: FieldsExtracted?,
            val forgeryChecks: ForgeryChecks?,
            val qualityChecks: QualityChecks?,
            val ruleChecks: RuleChecks?,
            val tamperChecks: TamperChecks?,
            val type: String?,
            val isWrongSide: String?
        )
    }

    /**
     * Empty bodies match only an empty JSON object; any field inside one is an unknown key.
     */
    @Keep
    @Serializable
    class FieldsExtracted

    @Keep
    @Serializable
    class ForgeryChecks

    @Keep
    @Serializable
    class QualityChecks

    @Keep
    @Serializable
    class RuleChecks

    @Keep
    @Serializable
    class TamperChecks
}
