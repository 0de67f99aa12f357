/*
 * Pairs each face condition with the message key shown for it, and some values share a key.
 */
package finos.sdk.core.quality

import androidx.annotation.Keep

/** Điều kiện khuôn mặt. */
@Keep
enum class EKFaceCondition(val messageKey: String) {
    OK("ek_liveness_face_clear"),
    NO_FACE("ek_liveness_face_in_frame"),
    TOO_FAR("ek_liveness_move_closer"),
    TOO_NEAR("ek_liveness_move_back"),
    /**
     * Shares its message key with NO_FACE, so both show the same prompt.
     */
    OFF_CENTER("ek_liveness_face_in_frame"),
    TOO_DARK("ek_liveness_align_helper"),
    BLURRY("ek_liveness_face_blurred"),
}
