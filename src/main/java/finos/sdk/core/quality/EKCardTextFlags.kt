/*
 * Carries the front-side, back-side and ID-number flags that EKCardTextClassifier.classify derives
 * from OCR text.
 */
package finos.sdk.core.quality

import androidx.annotation.Keep

@Keep
data class EKCardTextFlags(
    val frontConfirmed: Boolean,
    val backConfirmed: Boolean,
    val idNumberFound: Boolean,
)
