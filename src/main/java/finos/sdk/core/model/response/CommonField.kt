/*
 * Models one response field whose properties are all nullable and default to null, so missing keys
 * still deserialize.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The hyphenated JSON key "to-be-reviewed" is bound to toBeReviewed through SerialName.
 */
@Keep
@Serializable
data class CommonField(
    val confidence: String? = null,

    val score: Int? = null,

    val value: String? = null,

    @SerialName("to-be-reviewed")
    val toBeReviewed: String? = null,

    val daysToExpiry: Int? = null
)
