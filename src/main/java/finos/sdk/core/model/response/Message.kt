/*
 * Pairs a response code with its message text as non-null, defaulted serializable fields.
 */
package finos.sdk.core.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Message(
    @SerialName("code")
    val code: String = "",
    @SerialName("message")
    val message: String = ""
)
