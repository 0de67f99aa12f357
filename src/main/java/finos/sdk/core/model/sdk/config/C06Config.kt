/*
 * Serializable record of three required strings plus an optional transactionId, the only field
 * with a default.
 */
package finos.sdk.core.model.sdk.config

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class C06Config(
    val sod: String,
    val idCardNumber: String,
    val recentLocation: String,
    val transactionId: String? = null
)
