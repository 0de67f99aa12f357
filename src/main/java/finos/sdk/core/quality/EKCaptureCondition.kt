package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Each constant carries the message key shown to the user. EKCaptureQuality.evaluate checks in its
 * own fixed order, not in declaration order.
 */
@Keep
enum class EKCaptureCondition(val messageKey: String) {
    OK("ek_capture_good_frame"),
    NO_CARD("ek_capture_put_doc"),
    NOT_IN_FRAME("ek_capture_fix_card_inside"),
    TOO_FAR("ek_capture_move_closer"),
    TOO_NEAR("ek_capture_move_back"),
    SKEWED("ek_capture_skewed"),
    TOO_DARK("ek_capture_too_dark"),
    GLARE("ek_capture_avoid_glare"),
    BLURRY("ek_capture_err_blur"),
    /** Có thẻ nhưng không đọc được nội dung thẻ. */
    OCCLUDED("ek_capture_card_covered"),
    /** Thẻ đang chụp là mặt sai so với mặt cần chụp. */
    WRONG_SIDE("ek_capture_wrong_side"),
    /** Chưa thấy ảnh chân dung. */
    NO_PORTRAIT("ek_capture_no_portrait"),
    /** Chưa thấy mốc nhận dạng mặt sau. */
    NO_BACK_MARKER("ek_capture_no_back_marker"),
}
