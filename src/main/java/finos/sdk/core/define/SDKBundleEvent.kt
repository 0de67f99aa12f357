/*
 * String keys, each equal to the name of its own property.
 */
package finos.sdk.core.define

import androidx.annotation.Keep

@Keep
object SDKBundleEvent {
    val BUNDLE_APP_KEY = "BUNDLE_APP_KEY"
    val BUNDLE_FACE = "BUNDLE_FACE"
}
