/*
 * Calls the back-office transaction history endpoints through the injected Ktor client. Each URL
 * is built from NativeConfig.activeBaseURL, and the response body is read into an SDK response
 * model.
 */
package finos.sdk.core.service

import finos.sdk.core.constant.NativeConfig
import finos.sdk.core.model.response.SDKBaseResponse
import finos.sdk.core.model.response.SDKListTransactionResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse

class SDKBackOfficeService(internal val client: HttpClient) {

    suspend fun fetchTransactionHistories(appKey: String?, requestIds: String): SDKListTransactionResponse {
        val response: HttpResponse = client.post(
            "${NativeConfig.activeBaseURL}ekyc/transactions/history"
        ) {
            applyHeaders(appKey = appKey)
            // The requestIds string is sent unchanged as a single multipart form field, so the
            // caller decides its format.
            setBody(
                MultiPartFormDataContent(
                    formData {
                        append("requestIds", requestIds)
                    }
                )
            )
        }
        // body() picks SDKListTransactionResponse from the declared return type.
        return response.body()
    }

    suspend fun getTransactionHistoryDetail(appKey: String?, transactionId: String): SDKBaseResponse {
        // transactionId goes into the URL path as given, and is also passed to applyHeaders.
        val response: HttpResponse = client.get(
            "${NativeConfig.activeBaseURL}backoffice/kyc-service/api/v1/ekyc-transactions/history/$transactionId"
        ) {
            applyHeaders(appKey = appKey, transactionId = transactionId)
        }
        return response.body()
    }

}
