/*
 * Serializable payload holding one requestId, kept intact by code shrinking through @Keep.
 */
package finos.sdk.core.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ResendOtpRequest(
    val requestId: String
)
