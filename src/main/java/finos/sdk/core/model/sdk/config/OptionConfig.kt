/*
 * Holds the SDK's option settings as a serializable value and combines two of them. mergedWith
 * lays another config over this one. Nullable strings and lists take the other's value when it is
 * set or non-empty. Retry count and timeout take it only when it differs from the companion
 * defaults. Boolean flags always come from the other.
 */
package finos.sdk.core.model.sdk.config

import androidx.annotation.Keep
import finos.sdk.core.constant.GeneratedSdkDefaults
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class OptionConfig(
    var baseUrl: String? = null,

    var esignGatewayUrl: String? = null,

    var licenseCodeESign: String? = null,

    var countMaxRetry: Int = DEFAULT_RETRY,

    var language: String? = null,

    var networkTimeoutMs: Long = DEFAULT_TIMEOUT_MS,

    var isOcrFollowedByQrCode: Boolean = false,

    var showWelcomeScreen: Boolean = false,

    var showResultScreens: Boolean = false,

    var isCheckC06: Boolean = false,

    var returnToWelcomeOnComplete: Boolean = false,

    var allowedSignatures: List<String> = emptyList(),

    var allowedPackageNames: List<String> = emptyList(),

    /** Base URL of the SMS OTP service; when set, it replaces the built-in one. */
    var smsOtpBaseUrl: String? = null
) {
    /**
     * Prints only six fields, leaving out licenseCodeESign, countMaxRetry, both allowed lists and
     * smsOtpBaseUrl.
     */
    override fun toString(): String {
        return "OptionConfig(baseUrl=$baseUrl, esignGatewayUrl=$esignGatewayUrl, language=$language, networkTimeoutMs=$networkTimeoutMs, isOcrFollowedByQrCode=$isOcrFollowedByQrCode, isCheckC06=$isCheckC06)"
    }

    /**
     * Returns a new instance through copy. For example, if this has countMaxRetry 5 and other has
     * DEFAULT_RETRY, the result keeps 5, so other cannot reset a value back to its default. A
     * false flag in other overrides a true one here.
     */
    fun mergedWith(other: OptionConfig): OptionConfig {
        return copy(
            baseUrl = other.baseUrl ?: baseUrl,
            esignGatewayUrl = other.esignGatewayUrl ?: esignGatewayUrl,
            licenseCodeESign = other.licenseCodeESign ?: licenseCodeESign,
            countMaxRetry = if (other.countMaxRetry != DEFAULT_RETRY) other.countMaxRetry else countMaxRetry,
            language = other.language ?: language,
            networkTimeoutMs = if (other.networkTimeoutMs != DEFAULT_TIMEOUT_MS) other.networkTimeoutMs else networkTimeoutMs,
            isOcrFollowedByQrCode = other.isOcrFollowedByQrCode,
            showWelcomeScreen = other.showWelcomeScreen,
            showResultScreens = other.showResultScreens,
            isCheckC06 = other.isCheckC06,
            returnToWelcomeOnComplete = other.returnToWelcomeOnComplete,
            allowedSignatures = other.allowedSignatures.ifEmpty { allowedSignatures },
            allowedPackageNames = other.allowedPackageNames.ifEmpty { allowedPackageNames },
            smsOtpBaseUrl = other.smsOtpBaseUrl ?: smsOtpBaseUrl
        )
    }

    companion object {
        /**
         * These defaults also serve mergedWith as markers for a value that was not set.
         */
        const val DEFAULT_RETRY = GeneratedSdkDefaults.EKYC_COUNT_MAX_RETRY
        const val DEFAULT_TIMEOUT_MS = GeneratedSdkDefaults.EKYC_NETWORK_TIMEOUT_MS
    }
}
