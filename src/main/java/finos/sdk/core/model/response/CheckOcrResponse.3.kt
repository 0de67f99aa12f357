package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
class CheckOcrResponse {
    @Keep
    @Serializable
    class OcrCheckResult {
        @Keep
        @Serializable
        class Detail {
            /**
             * Every field defaults to null, so kotlinx.serialization decodes a response that omits
             * any field instead of failing; callers must null-check each one.
             */
            @Keep
            @Serializable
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
                val placeOfIssue: CommonField? = null
            )
        }
    }
}
