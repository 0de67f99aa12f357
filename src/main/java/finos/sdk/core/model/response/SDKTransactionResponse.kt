/*
 * Holds one transaction record decoded by kotlinx.serialization; every field is nullable and
 * defaults to null, so keys missing from the input still decode. The id is also passed to
 * BaseResponse.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * customTempData is skipped by serialization and must keep its default, since decoding never fills
 * it.
 */
@Keep
@Serializable
data class SDKTransactionResponse(
    val id: String? = null,
    val apiCode: String? = null,
    val apiId: String? = null,
    val applicationId: String? = null,
    val customerId: String? = null,
    val externalId: String? = null,
    val imagePath1: String? = null,
    val imagePath2: String? = null,
    val planId: String? = null,
    val providerCode: String? = null,
    val requestTime: String? = null,
    val transactionId: String? = null,
    val username: String? = null,
    val data: String? = null,
    @Transient var customTempData: Any? = null
) : BaseResponse(id) {
    /**
     * Prints field data under the label type and leaves out externalId, planId, providerCode,
     * requestTime, transactionId and customTempData.
     */
    override fun toString(): String {
        return "SDKTransactionResponse(id=$id, apiCode=$apiCode, apiId=$apiId, applicationId=$applicationId, customerId=$customerId, imagePath1=$imagePath1, imagePath2=$imagePath2, username=$username, type=$data)"
    }
}
