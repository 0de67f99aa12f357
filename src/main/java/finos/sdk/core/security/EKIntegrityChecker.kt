package finos.sdk.core.security

import androidx.annotation.Keep

/**
 * Pluggable attestation contract: produces an [EKIntegrityResult] for a given challenge.
 */
@Keep
interface EKIntegrityChecker {
    /** Perform the attestation for [challenge]. */
    suspend fun attest(challenge: String): EKIntegrityResult
}
