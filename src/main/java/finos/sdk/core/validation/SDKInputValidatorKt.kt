package finos.sdk.core.validation

import finos.sdk.core.define.EKYCErrorEvent
import finos.sdk.core.define.EKYCErrorResult

/**
 * Convenience: run a callback if this result is an error.
 * Returns true if the result was an error, false otherwise.
 */
internal inline fun ValidationResult.onError(block: (EKYCErrorEvent, EKYCErrorResult) -> Unit): Boolean {
    // The smart cast exposes event and result; returning true lets callers stop right after
    // reporting.
    return if (this is ValidationResult.Error) {
        block(event, result)
        true
    } else {
        false
    }
}
