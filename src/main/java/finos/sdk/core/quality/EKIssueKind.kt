package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * High-level classification of a quality/spoof signal, used to decide retry
 * behavior.
 */
@Keep
enum class EKIssueKind {
    /** Camera/lighting quality issue. */
    QUALITY,

    /** Physical/environmental condition (surface, occlusion, …). */
    ENVIRONMENT,

    /** An anti-spoof signal fired. */
    SPOOF,

    /** A field-level validation failure. */
    VALIDATION,

    /**
     * UNKNOWN is not retryable, so unclassified issues take the same path as SPOOF and VALIDATION.
     */
    UNKNOWN,
    ;

    /** True when the user can plausibly fix the issue and retry in place. */
    val retryable: Boolean get() = this == QUALITY || this == ENVIRONMENT
}
