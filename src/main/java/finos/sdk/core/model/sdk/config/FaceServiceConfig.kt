/*
 * Bundles two required image paths with an optional transaction id for serialization.
 */
package finos.sdk.core.model.sdk.config

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * When decoding, only transactionId may be absent, because it defaults to null; both paths must be
 * present.
 */
@Serializable
@Keep
data class FaceServiceConfig(
    val transactionId: String? = null,
    val selfieImagePath: String,
    val idImagePath: String,
)
