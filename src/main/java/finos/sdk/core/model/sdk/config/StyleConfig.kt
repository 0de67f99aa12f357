/*
 * Holds serializable styling options for the SDK. The base text size, font and color default to
 * 14, an empty string and opaque black. Status bar, back icon, capture button colors and per-role
 * text styles are nullable overrides that default to null.
 */
package finos.sdk.core.model.sdk.config

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Data class to hold the styles to be applied to the SDK
 */
@Keep
@Serializable
data class StyleConfig(
    var textSize: Int = 14,
    var textFont : String = "",
    @ColorInt
    var textColor : Int = 0xFF000000.toInt(),

    @ColorInt
    var statusBarBackground : Int? = null,
    @DrawableRes
    var backIcon : Int? = null,

    var titleStyle : TextStyle? = null,
    var toolbarStyle : TextStyle? = null,

    var instructionStyle : TextStyle? = null,
    var errorStyle : TextStyle? = null,
    var successStyle : TextStyle? = null,
    var warningStyle : TextStyle? = null,

    @ColorInt
    var captureButtonColor : Int? = null,

    @ColorInt
    var captureButtonDisabledColor : Int? = null
){
    /**
     * Groups size, font and color for one text role, each nullable and null by default.
     */
    @Keep
    @Serializable
    data class TextStyle(
        var textSize : Int? = null,
        var textFont : String? = null,
        @ColorInt
        var textColor : Int? = null

    )
}
