/*
 * Possible attestation verdicts, including unavailable and not evaluated.
 */
package finos.sdk.core.security

import androidx.annotation.Keep

@Keep
enum class EKIntegrityVerdict { PASS, FAIL, UNAVAILABLE, NOT_EVALUATED }
