/*
 * Models the JSON body of a liveness-check reply as nested kotlinx.serialization data classes: an
 * envelope holding metadata and a result, which holds details and a summary. Every property is
 * nullable with a null default, so a key missing from the JSON decodes to null instead of failing.
 * @SerialName fixes each JSON key, so renaming a property does not change what is read. @Keep
 * tells Android shrinking to retain these classes.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * status and statusCode are both strings, so callers compare them as text, not numbers.
 */
@Keep
@Serializable
data class CheckLivenessResponse(
    @SerialName("metadata")
    val metadata: Metadata? = null,
    @SerialName("result")
    val result: LivenessCheckResult? = null,
    @SerialName("status")
    val status: String? = null,
    @SerialName("statusCode")
    val statusCode: String? = null,
) {

    /**
     * Both identifiers may be null when the reply leaves them out.
     */
    @Keep
    @Serializable
    data class Metadata(
        @SerialName("requestId")
        val requestId: String? = null,
        @SerialName("transactionId")
        val transactionId: String? = null,
    )

    /**
     * details holds the per-check fields and summary holds a CheckSummaryResponse; either may be
     * absent.
     */
    @Keep
    @Serializable
    data class LivenessCheckResult(
        @SerialName("details")
        val details: Details? = null,
        @SerialName("summary")
        val summary: CheckSummaryResponse? = null,
    ) {

        /**
         * ageRange uses CommonFieldWithRange, while liveFace and the quality checks use
         * CommonField.
         */
        @Keep
        @Serializable
        data class Details(
            @SerialName("ageRange")
            val ageRange: CommonFieldWithRange? = null,
            @SerialName("liveFace")
            val liveFace: CommonField? = null,
            @SerialName("qualityChecks")
            val qualityChecks: QualityChecks? = null,
        ) {

            /**
             * Holds one CommonField per image condition. A check absent from the JSON stays null,
             * so callers should read null as not reported rather than as passed.
             */
            @Keep
            @Serializable
            data class QualityChecks(
                @SerialName("blur")
                val blur: CommonField? = null,
                @SerialName("bright")
                val bright: CommonField? = null,
                @SerialName("dull")
                val dull: CommonField? = null,
                @SerialName("eyesClosed")
                val eyesClosed: CommonField? = null,
                @SerialName("eyewear")
                val eyewear: CommonField? = null,
                @SerialName("faceOccluded")
                val faceOccluded: CommonField? = null,
                @SerialName("hat")
                val hat: CommonField? = null,
                @SerialName("headTurned")
                val headTurned: CommonField? = null,
                @SerialName("maskPresent")
                val maskPresent: CommonField? = null,
                @SerialName("multipleFaces")
                val multipleFaces: CommonField? = null,
                @SerialName("nudity")
                val nudity: CommonField? = null,
                @SerialName("readingGlasses")
                val readingGlasses: CommonField? = null,
                @SerialName("sunglasses")
                val sunglasses: CommonField? = null,
            )
        }
    }
}
