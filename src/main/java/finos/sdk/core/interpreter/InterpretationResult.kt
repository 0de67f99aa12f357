/*
 * Holds the outcome of interpreting a step: a success with an event and optional payload, or a
 * failure with its error.
 */
package finos.sdk.core.interpreter

import finos.sdk.core.define.EKYCErrorResult
import finos.sdk.core.define.EKYCEvent

sealed class InterpretationResult {
    data class Success(
        val event: EKYCEvent,
        val data: SuccessPayload? = null
    ) : InterpretationResult()

    data class Failure(
        val error: EKYCErrorResult
    ) : InterpretationResult()
}
