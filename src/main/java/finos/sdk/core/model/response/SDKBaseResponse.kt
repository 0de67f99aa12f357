/*
 * Serializable response envelope; a missing "data" decodes as null and a missing "messages" as an
 * empty list.
 */
package finos.sdk.core.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SDKBaseResponse(
    @SerialName("data")
    val data: String? = null,
    @SerialName("messages")
    val messages: List<Message> = emptyList(),
)
