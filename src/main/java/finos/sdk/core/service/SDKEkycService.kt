/*
 * Wraps the eKYC backend's HTTP endpoints as suspend functions over one shared Ktor client. Each
 * call builds an absolute URL by appending a path to NativeConfig.activeBaseURL and attaches
 * identifiers through applyHeaders. It then posts either a multipart form of JPEG bytes and text
 * fields or a request object, and decodes the reply into the method's declared response type.
 * sdkInit is keyed by appKey and device fingerprint, and the other calls by transactionId; face
 * compare and active liveness also carry a requestId. The calls share no state besides the client.
 */
package finos.sdk.core.service

import finos.sdk.core.constant.NativeConfig
import finos.sdk.core.model.request.AuditNfcRequest
import finos.sdk.core.model.request.CheckC06Request
import finos.sdk.core.model.response.CheckC06Response
import finos.sdk.core.model.response.CheckFaceResponse
import finos.sdk.core.model.response.CheckLivenessResponse
import finos.sdk.core.model.response.CheckOcrResponse
import finos.sdk.core.model.response.SDKBaseResponse
import finos.sdk.core.model.response.SdkInitResponse
import finos.sdk.core.model.response.SubmitLivenessResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.url
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders

/**
 * The client is internal, so code in the same module can reach it; every request here goes through
 * it, so its installed plugins decide serialization and error handling.
 */
class SDKEkycService(internal val client: HttpClient) {

    suspend fun sdkInit(
        appKey: String,
        deviceFingerprint: String,
    ): SdkInitResponse {
        val url = "${NativeConfig.activeBaseURL}${NativeConfig.SDK_INIT_PATH}"

        // The request has no body; appKey and deviceFingerprint are passed only to applyHeaders.
        val response = client.post {
            url(url)
            applyHeaders(
                appKey = appKey,
                deviceFingerprint = deviceFingerprint,
            )
        }
        // No status check happens here; body() decodes whatever the server returned into
        // SdkInitResponse, inferred from the return type, and throws if it cannot.
        return response.body()
    }

    suspend fun ocrCheck(
        transactionId: String,
        imageBytes: ByteArray,
        side: String,
    ): CheckOcrResponse {
        // The URL is built by plain concatenation, so activeBaseURL must end in a slash because
        // these paths have none; e.g. a base ending "api/" plus "ekyc/ocr/v2/nationalID" gives
        // ".../api/ekyc/ocr/v2/nationalID", while "api" without the slash would give
        // "apiekyc/...".
        val url = "${NativeConfig.activeBaseURL}ekyc/ocr/v2/nationalID"

        val response = client.post {
            url(url)
            applyHeaders(transactionId = transactionId)
            setBody(
                MultiPartFormDataContent(
                    formData {
                        // The bytes are labelled image/jpeg without any format check, so callers
                        // must pass JPEG-encoded data for the declared type to be true.
                        append("image", imageBytes, Headers.build {
                            append(HttpHeaders.ContentType, "image/jpeg")
                            append(HttpHeaders.ContentDisposition, "filename=\"image.jpg\"")
                        })
                        // side is sent verbatim as a text field and is not validated here.
                        append("expectedDocumentSide", side)
                    }
                )
            )
        }
        return response.body()
    }

    suspend fun livenessPassiveCheck(
        transactionId: String,
        imageBytes: ByteArray,
    ): CheckLivenessResponse {
        val url = "${NativeConfig.activeBaseURL}ekyc/liveness/check"

        val response = client.post {
            url(url)
            applyHeaders(transactionId = transactionId)
            setBody(
                MultiPartFormDataContent(
                    formData {
                        append("image", imageBytes, Headers.build {
                            append(HttpHeaders.ContentType, "image/jpeg")
                            append(HttpHeaders.ContentDisposition, "filename=\"image.jpg\"")
                        })
                    }
                )
            )
        }
        return response.body()
    }

    suspend fun nfcCheck(
        transactionId: String,
        request: AuditNfcRequest,
    ): SDKBaseResponse {
        val url = "${NativeConfig.activeBaseURL}ekyc/nfc-sdk/result"

        val response = client.post {
            url(url)
            applyHeaders(transactionId = transactionId)
            // The request object itself becomes the body, so its wire format depends on how the
            // client's content negotiation is set up.
            setBody(request)
        }
        return response.body()
    }

    suspend fun c06Check(transactionId: String, request: CheckC06Request): CheckC06Response {
        val url = "${NativeConfig.activeBaseURL}ekyc/id-check/verify"

        val response = client.post {
            url(url)
            applyHeaders(transactionId = transactionId)
            setBody(request)
        }
        return response.body()
    }

    suspend fun compareCheck(
        transactionId: String,
        requestId: String,
        idBytes: ByteArray,
        selfieBytes: ByteArray
    ): CheckFaceResponse {
        val url = "${NativeConfig.activeBaseURL}ekyc/face/v1/photo/verifyPair"

        val response = client.post {
            url(url)
            // requestId is forwarded alongside transactionId here and in livenessActiveCheck,
            // unlike the OCR, passive liveness, NFC and C06 calls.
            applyHeaders(transactionId = transactionId, requestId = requestId)
            setBody(
                MultiPartFormDataContent(
                    formData {
                        // Both images are JPEG parts in one form; the part names id and selfie are
                        // the only thing telling them apart.
                        append("id", idBytes, Headers.build {
                            append(HttpHeaders.ContentType, "image/jpeg")
                            append(HttpHeaders.ContentDisposition, "filename=\"id.jpg\"")
                        })
                        append("selfie", selfieBytes, Headers.build {
                            append(HttpHeaders.ContentType, "image/jpeg")
                            append(HttpHeaders.ContentDisposition, "filename=\"selfie.jpg\"")
                        })
                    }
                )
            )
        }
        return response.body()
    }

    suspend fun livenessActiveCheck(
        transactionId: String,
        requestId: String,
        result: String,
        selfieBytes: ByteArray,
    ): SubmitLivenessResponse {
        val url = "${NativeConfig.activeBaseURL}ekyc/liveness-sdk/result"

        val response = client.post {
            url(url)
            applyHeaders(transactionId = transactionId, requestId = requestId)
            setBody(
                MultiPartFormDataContent(
                    formData {
                        // result goes as a plain text field ahead of the selfie part and is passed
                        // through unchanged.
                        append("result", result)
                        append("selfie", selfieBytes, Headers.build {
                            append(HttpHeaders.ContentType, "image/jpeg")
                            append(HttpHeaders.ContentDisposition, "filename=\"selfie.jpg\"")
                        })
                    }
                )
            )
        }
        return response.body()
    }
}
