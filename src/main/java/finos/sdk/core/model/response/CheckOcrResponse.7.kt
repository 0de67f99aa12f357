package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The quality-check fields of QualityChecks are optional CommonField values.
@Keep
@Serializable
class CheckOcrResponse(
    @SerialName("PerformOCRLiveBPTaskResult")
    val result: OcrCheckResult?,
) {
    @Keep
    @Serializable
    class OcrCheckResult {
        @Keep
        @Serializable
        class Detail {
            /**
             * Each check defaults to null, so JSON missing any key still decodes, and callers must
             * null-check every field. SerialName keeps the JSON keys fixed if a property is
             * renamed.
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
        }
    }
}
