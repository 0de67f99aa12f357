package finos.sdk.core.model.response

import androidx.annotation.Keep
import finos.sdk.core.define.EKYCSummaryDetail
import kotlinx.serialization.Serializable

/**
 * Result of a summary check: the action to take and its details.
 */

@Serializable
@Keep
data class CheckSummaryResponse(
    val action: String? = null,
    val details: List<Detail?>? = null
) {
    /**
     * Both fields default to null, so entries without code or message still decode.
     */
    @Serializable
    @Keep
    data class Detail(
        override val code: String? = null,
        override val message: String? = null
    ) : EKYCSummaryDetail
}
