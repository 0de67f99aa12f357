/*
 * Outcome of an attestation: its verdict plus an optional token or reason.
 */
package finos.sdk.core.security

import androidx.annotation.Keep

@Keep
data class EKIntegrityResult(
    val verdict: EKIntegrityVerdict,
    val token: String? = null,
    val reason: String? = null,
)
