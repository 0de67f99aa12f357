/*
 * Models a validation outcome as either Ok or an Error pairing an event with a result code.
 */
package finos.sdk.core.validation

import finos.sdk.core.define.EKYCErrorEvent
import finos.sdk.core.define.EKYCErrorResult

/**
 * Composable validation result for chaining multiple checks.
 */
internal sealed class ValidationResult {
    object Ok : ValidationResult()
    /**
     * Errors with the same event and result compare equal, since this is a data class.
     */
    data class Error(
        val event: EKYCErrorEvent,
        val result: EKYCErrorResult
    ) : ValidationResult()
}
