/*
 * Serializable, shrink-protected OCR settings; only transactionId may be omitted, defaulting to
 * null.
 */
package finos.sdk.core.model.sdk.config

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class OcrConfig(
    val transactionId: String? = null,
    val expectedDocumentSide: String,
    val idImagePath: String,
)
