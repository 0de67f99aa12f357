package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Làm mượt thay đổi điều kiện giữa các frame: một key mới chỉ được nhận khi duy trì
 * liên tục ít nhất `durationMs`.
 */
@Keep
class EKConditionStabilizer(val durationMs: Long) {

    private var stableKey: String? = null
    private var pendingKey: String? = null
    private var pendingSinceMs: Long = -1L

    /** Đưa một key; trả về key ổn định hiện cho [nowMs]. */
    fun update(key: String, nowMs: Long): String {
        // The first key is accepted at once. Seeing the stable key again cancels any pending
        // change.
        if (stableKey == null || key == stableKey) {
            stableKey = key
            pendingKey = null
            pendingSinceMs = -1L
            return key
        }

        if (key != pendingKey) {
            pendingKey = key
            pendingSinceMs = nowMs
        } else if (nowMs - pendingSinceMs >= durationMs) {
            stableKey = key
            pendingKey = null
            pendingSinceMs = -1L
        }

        // This is never null here, because the first branch sets it whenever it was null.
        return stableKey!!
    }

    /** Xoá state. */
    fun reset() {
        stableKey = null
        pendingKey = null
        pendingSinceMs = -1L
    }
}
