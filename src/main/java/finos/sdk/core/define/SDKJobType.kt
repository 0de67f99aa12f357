/*
 * Holds the string keys that name SDK jobs, as compile-time constants. The second group gives
 * other names to keys already declared, then adds further keys of its own.
 */
package finos.sdk.core.define

import androidx.annotation.Keep

// Function key
@Keep
object SDKJobType{
    const val  JobCheckAppKey = "JobCheckAppKey"                 //Check valid key
    const val  JobCheckFaceServiceSync = "JobCheckFaceServiceSync"
    const val  JobCheckC06Sync = "JobCheckC06Sync"
    const val  JobCheckOcrSync = "JobCheckOcrSync"
    const val  JobCheckLivenessSync = "JobCheckLivenessSync"
    const val  JobCheckNfcSync = "JobCheckNfcSync"
    const val  JobCheckQrCodeSync = "JobCheckQrCodeSync"
    const val  JobCheckSmsOtpSync = "JobCheckSmsOtpSync"
    const val  JobCheckESignSync = "JobCheckESignSync"

    const val  JobSubmitLivenessSync = "JobSubmitLivenessSync"
    const val  JobFetchTransactionSync = "JobFetchTransactionSync"
    const val  JobCheckSummarySync = "JobCheckSummarySync"
    const val  JobAuditNfcSync = "JobAuditNfcSync"

    //--- aliases of the keys above
    const val  JobOcrSync = "JobCheckOcrSync"
    /**
     * Shares its string with JobCheckNfcSync, so both names compare equal and identify one job.
     */
    const val  JobNfcSync = "JobCheckNfcSync"
    const val  JobCallBackC06Sync = "JobCheckC06Sync"

    const val  JobAuditNfc = "JobAuditNfcSync"
    const val  JobUploadSync = "JobSubmitLivenessSync"
    /**
     * From here on each value is a new string with no earlier counterpart.
     */
    const val  JobSmsOtpSend = "JobSmsOtpSend"
    const val  JobSmsOtpVerify = "JobSmsOtpVerify"
    const val  JobSmsOtpResend = "JobSmsOtpResend"
    const val  JobFetchLastResultSync = "JobFetchLastResultSync"
    const val  JobFetchImageSync = "JobFetchImageSync"
}
