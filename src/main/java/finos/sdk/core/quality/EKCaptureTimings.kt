package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Các hằng thời gian cho auto-capture và liveness.
 */
@Keep
object EKCaptureTimings {
    /** Tối thiểu ms giữa các lần phân tích khung hình. */
    const val FRAME_THROTTLE_MS = 150L

    /** Debounce trước khi báo mặt sai. */
    const val WRONG_SIDE_DEBOUNCE_MS = 1_500L

    /** Độ trễ trước khi hiện overlay NO_CARD. */
    const val NO_CARD_OVERLAY_DELAY_MS = 1_800L

    /** Thời gian trước khi xoá trạng thái lỗi. */
    const val ERROR_RESET_MS = 2_500L

    /** Khoảng thời gian giữa các gợi ý căn chỉnh và số gợi ý. */
    const val ALIGNING_TIP_INTERVAL_MS = 850L
    /**
     * Four tips 850 ms apart span 3,400 ms. That is longer than ERROR_RESET_MS. These are const
     * vals, so callers inline them and must recompile after a change.
     */
    const val ALIGNING_TIP_COUNT = 4

    /** Thời gian ổn định trước khi coi là đã căn chỉnh. */
    const val ALIGN_STABILIZE_MS = 450L

    /** Thời gian giữ mặt trong khung cho liveness. */
    const val LIVENESS_HOLD_DURATION_MS = 1_800L

    /** Bước thời gian khung hình khi giữ mặt. */
    const val LIVENESS_HOLD_FRAME_MS = 16L

    /** Thời gian hồi phục liveness sau khi mặt di chuyển. */
    const val LIVENESS_FACE_MOVE_RECOVERY_MS = 720L
}
