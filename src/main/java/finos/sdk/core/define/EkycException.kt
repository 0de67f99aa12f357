/*
 * Exception that carries an EKYCErrorResult and uses its message as its own.
 */
package finos.sdk.core.define

import androidx.annotation.Keep

@Keep
class EkycException(val error: EKYCErrorResult) : Exception(error.message)
