package finos.sdk.core.model.sdk.config

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts input that omits any of them; enabled stays true
 * unless the input sets it to false, and an omitted section stays null.
 */
@Serializable
@Keep
data class ExitConfirmConfig(
    val enabled: Boolean = true,
    val iconProps: IconProps? = null,
    val titleProps: TitleProps? = null,
    val contentProps: ContentProps? = null,
    val confirmButtonProps: ButtonProps? = null,
    val cancelButtonProps: ButtonProps? = null
) {
   @Serializable
   @Keep
   data class IconProps (
       val icon: Int? = null,
       val iconViewStyle: ViewStyle? = null
   )

   @Serializable
   @Keep
   data class TitleProps (
       val title: String? = null,
       val titleStyles: TextStyles? = null
   )

   @Serializable
   @Keep
   data class ContentProps (
       val content: String? = null,
       val contentStyles: TextStyles? = null
   )

   @Serializable
   @Keep
   data class ButtonProps (
       val buttonTitle: String? = null,
       val buttonTextStyles: TextStyles? = null,
       val buttonStyles: ViewStyle? = null
   )

   /**
    * Every field is nullable with a null default, so a style may be partial, and null means the
    * input gave no value.
    */
   @Serializable
   @Keep
   data class ViewStyle(
       val backgroundColor: String? = null,
       val backgroundGradientColors: List<String>? = null,
       val backgroundGradientPositions: List<Float>? = null,
       val backgroundGradientOrientation: GradientOrientation? = null,
       val width: Int? = null,
       val height: Int? = null,
       val marginTop: Int? = null,
       val marginBottom: Int? = null,
       val marginStart: Int? = null,
       val marginEnd: Int? = null,
       val paddingTop: Int? = null,
       val paddingBottom: Int? = null,
       val paddingStart: Int? = null,
       val paddingEnd: Int? = null,

       val gravity: Int? = null,
       val cornerRadius: Float? = null

   )

   /**
    * Decoding matches constants by name, so renaming one breaks existing input that uses the old
    * name, and an unrecognised name makes decoding fail.
    */
   @Serializable
   @Keep
   enum class GradientOrientation {
       LEFT_RIGHT,   // Gradient flows horizontally from left to right
       RIGHT_LEFT,   // Gradient flows horizontally from right to left
       TOP_BOTTOM,   // Gradient flows vertically from top to bottom
       BOTTOM_TOP,   // Gradient flows vertically from bottom to top
       TL_BR,        // Gradient flows diagonally from top-left to bottom-right
       TR_BL,        // Gradient flows diagonally from top-right to bottom-left
       BL_TR,        // Gradient flows diagonally from bottom-left to top-right
       BR_TL         // Gradient flows diagonally from bottom-right to top-left
   }


    @Serializable
    @Keep
   data class TextStyles (
        val textColor: String? = null,
        val textSize: Int? = null,
        val textFont: String? = null,
        val textStyle: Int? = null,
        val textAlign: Int? = null
    )


}
