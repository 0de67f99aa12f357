/*
 * Describes one language by its code and its native and English display names.
 */
package finos.sdk.core.define

import androidx.annotation.Keep

@Keep
data class SDKLanguage(
    val code: String,
    val nativeName: String,
    val englishName: String
)
