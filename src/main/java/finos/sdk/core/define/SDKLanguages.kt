/*
 * Lists the two supported languages, Vietnamese and English.
 */
package finos.sdk.core.define

import androidx.annotation.Keep

@Keep
object SDKLanguages {

    val supported: List<SDKLanguage> = listOf(
        SDKLanguage(
            code = "vi",
            nativeName = "Tiếng Việt",
            englishName = "Vietnamese"
        ),
        SDKLanguage(
            code = "en",
            nativeName = "English",
            englishName = "English"
        )
    )

    val codes: List<String>
        get() = supported.map { it.code }

    /**
     * Lowercases first, so "EN" passes; a null code gives null, which is not in codes, so it
     * returns false.
     */
    fun isSupported(code: String?): Boolean =
        code?.lowercase() in codes
}
