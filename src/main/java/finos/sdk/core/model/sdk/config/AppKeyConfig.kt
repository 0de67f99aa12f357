/*
 * Serializable pair of an app key, defaulting to empty, and an optional appKeyESign.
 */
package finos.sdk.core.model.sdk.config

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AppKeyConfig(
    val appKey: String = "",
    val appKeyESign: String? = null
)
