/*
 * Picks the endpoint settings the SDK calls: fixed path constants, plus base URLs chosen by
 * SDKFinOS.sdkEnv unless SDKFinOS.ekycConfigSDK.optionConfig gives a non-blank override. Each URL
 * is a getter that runs StringCipher.decode on its int array at every read, so a later setEnv or
 * setConfig shows up on the next access. activeBaseURL and baseURLSmsOtp check the override first;
 * baseURLESign has no override and follows only the env.
 */
package finos.sdk.core.constant

import androidx.annotation.Keep

/**
 * Keeps this object from being stripped or renamed by code shrinking.
 */
@Keep
object NativeConfig {
    const val SDK_INIT_PATH = "sdk/init"

    /**
     * Lookups in this set match whole strings only, so "ekyc/liveness/check" matches but
     * "/ekyc/liveness/check" does not.
     */
    val EKYC_JWT_PATHS = setOf(
        "ekyc/ocr/v2/nationalID",
        "ekyc/liveness/check",
        "ekyc/nfc-sdk/result",
        "ekyc/id-check/verify",
        "ekyc/face/v1/photo/verifyPair",
        "ekyc/liveness-sdk/result",
    )

    /**
     * Internal, so code outside the module reaches these through activeBaseURL.
     */
    internal val baseURLTest: String get() = StringCipher.decode(intArrayOf(32, 164, 16, 167, 133, 164, 159, 94, 177, 187, 163, 143, 221, 92, 104, 213, 247, 250, 102, 26, 112, 209, 239, 105, 77, 88, 181, 202, 213, 161))
    internal val baseURLStag: String get() = StringCipher.decode(intArrayOf(32, 164, 16, 167, 133, 164, 159, 94, 177, 187, 163, 143, 221, 95, 111, 196, 229, 233, 33, 18, 126, 145, 230, 115, 13, 86, 181, 141, 213, 253, 16, 168, 103))
    internal val baseURLUat: String get() = StringCipher.decode(intArrayOf(32, 164, 16, 167, 133, 164, 159, 94, 177, 187, 163, 143, 221, 92, 108, 194, 235, 234, 102, 26, 112, 209, 239, 105, 77, 88, 181, 202, 213, 161))
    internal val baseURLProd: String get() = StringCipher.decode(intArrayOf(32, 164, 16, 167, 133, 164, 159, 94, 177, 187, 163, 143, 221, 92, 122, 217, 234, 225, 59, 82, 120, 204, 233, 123, 76))
    /**
     * The optionConfig smsOtpBaseUrl override wins when it is not blank, like baseUrl does for
     * activeBaseURL.
     */
    val baseURLSmsOtp: String get() = SDKFinOS.ekycConfigSDK.optionConfig?.smsOtpBaseUrl?.takeIf { it.isNotBlank() } ?: StringCipher.decode(intArrayOf(32, 164, 16, 167, 133, 164, 159, 94, 182, 162, 164, 135, 217, 95, 115, 196, 244, 163, 59, 25, 107, 201, 233, 121, 6, 23, 160, 202, 218, 225, 10, 231, 62, 190, 75))
    val licenseCodeESign: String get() = ""

    /**
     * The when covers every SDKEnv value; a new enum constant needs a branch here and in
     * activeBaseURL.
     */
    val baseURLESign: String get() = when (SDKFinOS.sdkEnv) {
        SDKEnv.PROD -> StringCipher.decode(intArrayOf(32, 164, 16, 167, 133, 164, 159, 94, 177, 187, 163, 143, 221, 92, 122, 217, 234, 225, 59, 82, 120, 204, 233, 123, 76, 92, 181, 202, 211, 224, 86, 168, 56, 185, 75, 161, 199, 177))
        SDKEnv.STAG -> StringCipher.decode(intArrayOf(32, 164, 16, 167, 133, 164, 159, 94, 177, 187, 163, 143, 221, 95, 111, 196, 229, 233, 33, 18, 126, 145, 230, 115, 13, 86, 181, 141, 213, 253, 16, 168, 103, 181, 23, 190, 145, 240, 159, 16, 160, 162, 229, 158, 155, 93))
        SDKEnv.UAT -> StringCipher.decode(intArrayOf(32, 164, 16, 167, 133, 164, 159, 94, 177, 187, 163, 143, 221, 92, 108, 194, 235, 234, 102, 26, 112, 209, 239, 105, 77, 88, 181, 202, 213, 161, 28, 186, 33, 183, 10, 248, 151, 238, 217, 94, 166, 250, 229))
        SDKEnv.TEST -> StringCipher.decode(intArrayOf(32, 164, 16, 167, 133, 164, 159, 94, 177, 187, 163, 143, 221, 92, 104, 213, 247, 250, 102, 26, 112, 209, 239, 105, 77, 88, 181, 202, 213, 161, 28, 186, 33, 183, 10, 248, 151, 238, 217, 94, 166, 250, 229))
    }

    val activeBaseURL: String get() {
        val override = SDKFinOS.ekycConfigSDK.optionConfig?.baseUrl
        // isNullOrBlank makes a whitespace-only override fall through, e.g. baseUrl "  " with PROD
        // yields baseURLProd.
        if (!override.isNullOrBlank()) return override
        return when (SDKFinOS.sdkEnv) {
            SDKEnv.PROD -> baseURLProd
            SDKEnv.STAG -> baseURLStag
            SDKEnv.UAT -> baseURLUat
            SDKEnv.TEST -> baseURLTest
        }
    }
}
