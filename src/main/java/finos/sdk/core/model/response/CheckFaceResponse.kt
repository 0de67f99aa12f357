/*
 * Models a face check reply: request id, status fields, error, type and a nested verification
 * result, decoded with kotlinx.serialization.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON with missing keys still decodes.
 */
@Serializable
@Keep
data class CheckFaceResponse(
    val requestId: String? = null,
    val result: FaceVerifyResult? = null,
    val status: String? = null,
    val statusCode: String? = null,
    val error: String? = null,
    val type: String? = null,
) {
    /**
     * SerialName maps the JSON keys match_score and to-be-reviewed onto camel-case properties.
     */
    @Serializable
    @Keep
    data class FaceVerifyResult(
        val conf: Double? = null,
        val match: String? =null,
        @SerialName("match_score")
        val matchScore: Int? = null,
        @SerialName("to-be-reviewed")
        val toBeReviewed: String? = null,
    )
}
