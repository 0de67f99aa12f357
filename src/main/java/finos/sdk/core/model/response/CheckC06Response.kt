/*
 * Decodes a C06 check reply and passes its code to BaseResponse, with the message as the error
 * whenever the code is not the pass code.
 */
package finos.sdk.core.model.response

import androidx.annotation.Keep
import finos.sdk.core.define.SDKResponseKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A null resCode also differs from the pass code, so resMessage becomes the error.
 */
@Serializable
@Keep
data class CheckC06Response(
   @SerialName("resCode")
   val resCode: String? = null,
   @SerialName("resData")
   val resData: C06CheckResult? = null,
   @SerialName("resMessage")
   val resMessage: String? = null,
): BaseResponse(statusCode = resCode, error = if(resCode != SDKResponseKey.STATUS_C06_PASS) resMessage else null) {

    /**
     * Every field defaults to null, so a reply missing any of these keys still decodes.
     */
    @Serializable
    data class C06CheckResult(
         @SerialName("rarResponseId")
         val rarResponseId: String? = null,
         @SerialName("signature")
         val signature: String? = null,
         @SerialName("verifyStatus")
         val verifyStatus: Boolean? = null
    )
}
