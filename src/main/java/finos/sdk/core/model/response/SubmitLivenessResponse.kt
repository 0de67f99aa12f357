/*
 * Holds the decoded reply to a liveness submission as optional status messages plus a result
 * payload; every field defaults to null, so missing keys still decode.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SubmitLivenessResponse(
    val messages: List<SubmitLivenessMessage?>? = null,
    val data: DataPayload? = null
) {
    /**
     * Both the list of these entries and each entry in it may be null.
     */
    @Keep
    @Serializable
    data class SubmitLivenessMessage(
        val code: String? = null,
        val message: String? = null,
    )

    @Keep
    @Serializable
    data class DataPayload(
        val result: String? = null,
        val transactionId: String? = null,
        val requestId: String? = null,
    )
}
