package finos.sdk.core.result

/**
 * Error holds a status code and raw body; Exception holds a thrown failure.
 */
sealed class SDKResult<out T> {
    data class Success<T>(val data: T) : SDKResult<T>()
    data class Error(val statusCode: Int, val rawBody: String?) : SDKResult<Nothing>()
    data class Exception(val message: String?, val throwable: Throwable?) : SDKResult<Nothing>()
}
