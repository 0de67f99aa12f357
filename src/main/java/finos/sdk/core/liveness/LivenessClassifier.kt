package finos.sdk.core.liveness

import androidx.annotation.Keep
import finos.sdk.core.define.SDKFaceDetectStatus

/**
 * Pure head-pose / face-distance classifier.
 */
@Keep
object LivenessClassifier {

    // --- Head Pose Thresholds (degrees) ---
    /** Pitch above this is reported as UP. */
    const val PITCH_UP = 10.0f
    /** Pitch below this is reported as DOWN. */
    const val PITCH_DOWN = -8.0f
    /** Yaw above this is reported as LEFT. */
    const val YAW_LEFT = 10.0f
    /** Yaw below this is reported as RIGHT. */
    const val YAW_RIGHT = -10.0f

    // --- Face-distance thresholds (face ratio) ---
    /** A face ratio at or below this value is reported as MOVE_CLOSER. */
    const val FACE_RATIO_TOO_FAR = 0.35f
    /** A face ratio at or above this value is reported as MOVE_AWAY. */
    const val FACE_RATIO_TOO_CLOSE = 0.55f

    /**
     * Maps a head pose to a directional hint. Returns STRAIGHT when the pose is
     * inside the "looking straight" window, UNKNOWN otherwise.
     *
     * MOVE_AWAY / MOVE_CLOSER are not returned here; they come from [classifyDistance].
     */
    fun classifyDirection(eulerY: Float, eulerX: Float): SDKFaceDetectStatus {
        // Pitch is checked before yaw, so a pose that is both tilted up and turned left reports
        // UP, never LEFT.
        return when {
            eulerX > PITCH_UP     -> SDKFaceDetectStatus.UP
            eulerX < PITCH_DOWN   -> SDKFaceDetectStatus.DOWN
            eulerY > YAW_LEFT     -> SDKFaceDetectStatus.LEFT
            eulerY < YAW_RIGHT    -> SDKFaceDetectStatus.RIGHT
            else                  -> if (eulerY in YAW_RIGHT..YAW_LEFT && eulerX in PITCH_DOWN..PITCH_UP) {
                SDKFaceDetectStatus.STRAIGHT
            } else {
                // Reached only when an angle is NaN, because every comparison above is false for
                // NaN.
                SDKFaceDetectStatus.UNKNOWN
            }
        }
    }

    /** Returns MOVE_AWAY / MOVE_CLOSER when face-distance is out of bounds, else null. */
    fun classifyDistance(faceRatio: Float): SDKFaceDetectStatus? = when {
        // Both bounds are inclusive: exactly 0.35 or exactly 0.55 yields a hint, and only the open
        // range between them returns null.
        faceRatio <= FACE_RATIO_TOO_FAR   -> SDKFaceDetectStatus.MOVE_CLOSER
        faceRatio >= FACE_RATIO_TOO_CLOSE -> SDKFaceDetectStatus.MOVE_AWAY
        else                              -> null
    }
}
