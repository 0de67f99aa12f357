package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
 * Response of the OCR check: the result wrapper and its nested
 * detail types, which hold the forgery check fields.
 */
@Keep
@Serializable
class CheckOcrResponse(
        private val result: OcrCheckResult? = null
) {
    @Keep
    @Serializable
    class OcrCheckResult {
        /**
         * Each field defaults to null, so a response that omits it still decodes instead of
         * failing.
         */
        private val checkId: String? = null
        private val status: String? = null

        @Keep
        @Serializable
        class Detail {
            private val checkName: String? = null
            private val checkId: String? = null
            private val status: String? = null
            private val rawCheckResult: RawCheckResult? = null
            private val data: String? = null

            /**
             * SerialName pins each JSON key, so renaming a property leaves the wire format
             * unchanged; any of the four checks missing from the payload decodes as null.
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
        }
    }
}
