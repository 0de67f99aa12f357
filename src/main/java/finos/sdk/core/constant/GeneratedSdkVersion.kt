/*
 * Exposes the SDK version string as a compile-time constant.
 */
package finos.sdk.core.constant

import androidx.annotation.Keep

@Keep
object GeneratedSdkVersion {
    const val SDK_VERSION: String = "2.0.7"
}
