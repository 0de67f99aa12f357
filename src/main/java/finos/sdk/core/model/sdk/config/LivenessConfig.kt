/*
 * Holds liveness settings as a mutable, serializable data class; fields missing from decoded input
 * take their declared defaults.
 */
package finos.sdk.core.model.sdk.config

import androidx.annotation.Keep
import finos.sdk.core.constant.GeneratedSdkDefaults
import finos.sdk.core.define.SDKFaceDetectStatus
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
@Serializable
data class LivenessConfig(
    var transactionId: String? = null,
    var selfieImagePath: String? = null,
    var isActiveLiveness: Boolean = true,
    var isShowCameraFront: Boolean = false,
    var customActions: List<SDKFaceDetectStatus>? = null,
    var activeActionCount:Int = GeneratedSdkDefaults.EKYC_ACTIVE_ACTION_COUNT,
    var forceCaptureTimeout:Long = 0L
)
