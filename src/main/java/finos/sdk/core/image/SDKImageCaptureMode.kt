/*
 * The kinds of capture that SDKImageProcessingPlan.spec gives settings for.
 */
package finos.sdk.core.image

import androidx.annotation.Keep

@Keep
enum class SDKImageCaptureMode {
    OCR,
    LIVENESS,
    QR_CODE,
}
