package finos.sdk.core.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Common status of a response, set by the subclass from its own fields. Both are transient, so
 * they never add keys to the subclass's JSON.
 */
@Keep
@Serializable
abstract class BaseResponse(
    @Transient val statusCode: String? = null,
    @Transient val error: String? = null,
)
