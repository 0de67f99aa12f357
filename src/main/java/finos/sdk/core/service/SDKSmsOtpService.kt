/*
 * Wraps three SMS one-time-password calls (send, verify and resend), each a POST to a path under
 * NativeConfig.baseURLSmsOtp. Every method takes the same path: it builds the URL, adds the API
 * key header through applyHeaders, serializes the request as the body using the shared client, and
 * deserializes the reply into its matching response type.
 */
package finos.sdk.core.service

import finos.sdk.core.constant.NativeConfig
import finos.sdk.core.model.request.ResendOtpRequest
import finos.sdk.core.model.request.SendOtpRequest
import finos.sdk.core.model.request.VerifyOtpRequest
import finos.sdk.core.model.response.ResendOtpResponse
import finos.sdk.core.model.response.SendOtpResponse
import finos.sdk.core.model.response.VerifyOtpResponse

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class SDKSmsOtpService(
    internal val client: HttpClient,
) {

    suspend fun sendOtp(
        apiKey: String,
        request: SendOtpRequest
    ) : SendOtpResponse
    {
        // The path has no leading slash, so baseURLSmsOtp must end with one for the URL to join
        // correctly.
        val url = "${NativeConfig.baseURLSmsOtp}api/v1/otp/send"

        val response = client.post(url) {
            applyHeaders(
                apiKey = apiKey
            )
            // setBody depends on the client having a serializer installed for the request type.
            setBody(request)
        }

        return response.body<SendOtpResponse>()
    }

    suspend fun verifyOtp(
        apiKey: String,
        request: VerifyOtpRequest
    ) : VerifyOtpResponse
    {
        val url = "${NativeConfig.baseURLSmsOtp}api/v1/otp/verify"

        val response = client.post(url) {
            applyHeaders(
                apiKey = apiKey
            )
            setBody(request)
        }

        return response.body<VerifyOtpResponse>()
    }

    suspend fun resendOtp(
        apiKey: String,
        request: ResendOtpRequest
    ) : ResendOtpResponse
    {
        val url = "${NativeConfig.baseURLSmsOtp}api/v1/otp/resend"

        val response = client.post(url) {
            applyHeaders(
                apiKey = apiKey
            )
            setBody(request)
        }

        return response.body<ResendOtpResponse>()
    }
}
