/*
 * Models a serializable response field with confidence, score, value and a high/low range; every
 * property is nullable and defaults to null when its JSON key is absent.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CommonFieldWithRange(
    @SerialName("confidence")
    val confidence: String? = null,
    @SerialName("score")
    val score: Int? = null,
    @SerialName("value")
    val value: String? = null,
    @SerialName("high")
    val high: Int? = null,
    @SerialName("low")
    val low: Int? = null
)
