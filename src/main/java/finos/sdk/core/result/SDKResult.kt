/*
 * Represents an SDK call outcome as data, a status code with an optional raw body, or a caught
 * throwable, with suspend handlers for each case.
 */
package finos.sdk.core.result

sealed class SDKResult<out T> {
    data class Success<T>(val data: T) : SDKResult<T>()
    data class Error(val statusCode: Int, val rawBody: String?) : SDKResult<Nothing>()
    data class Exception(val message: String?, val throwable: Throwable?) : SDKResult<Nothing>()
}

suspend fun <T> SDKResult<T>.onSuccess(block: suspend (SDKResult.Success<T>) -> Unit): SDKResult<T> {
    if (this is SDKResult.Success<T>) {
        block(this)
    }
    // Returning the receiver lets the handlers be chained, each block running only for its
    // matching subtype.
    return this
}

suspend fun <T> SDKResult<T>.onError(block: suspend (SDKResult.Error) -> Unit): SDKResult<T> {
    if (this is SDKResult.Error) {
        block(this)
    }
    return this
}

suspend fun <T> SDKResult<T>.onException(block: suspend (SDKResult.Exception) -> Unit): SDKResult<T> {
    if (this is SDKResult.Exception) {
        block(this)
    }
    return this
}
