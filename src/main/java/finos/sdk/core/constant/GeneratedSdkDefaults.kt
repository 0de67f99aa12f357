/*
 * Collects compile-time limits, delays and timeouts for eKYC, network retry, auth expiry, OTP,
 * e-sign polling and back-office fetches. They are const vals, so their values are inlined into
 * the code that uses them, and changing one means recompiling that code.
 */
package finos.sdk.core.constant

import androidx.annotation.Keep

@Keep
object GeneratedSdkDefaults {

    const val EKYC_COUNT_MAX_RETRY: Int = 3
    const val EKYC_NETWORK_TIMEOUT_MS: Long = 30_000L
    const val EKYC_CALL_TIMEOUT_MULTIPLIER: Int = 2
    const val EKYC_ACTIVE_ACTION_COUNT: Int = 2
    const val NETWORK_RETRY_MAX_ATTEMPTS: Int = 2
    const val NETWORK_RETRY_BASE_DELAY_MS: Long = 500L
    const val NETWORK_RETRY_MAX_DELAY_MS: Long = 4_000L
    const val AUTH_EXPIRY_SAFETY_BUFFER_MS: Long = 30_000L
    const val OTP_DEFAULT_ATTEMPTS_REMAINING: Int = 3
    /**
     * Five polls spaced 3,000 ms apart add up to 15,000 ms of delay.
     */
    const val ESIGN_MAX_POLL_ATTEMPTS: Int = 5
    const val ESIGN_POLL_DELAY_MS: Long = 3_000L
    const val ESIGN_DEFAULT_PAGE_NUMBER: Int = 1
    const val ESIGN_DEFAULT_PAGE_SIZE: Int = 10
    /**
     * Three attempts with a 1,500 ms delay between each pair give 3,000 ms of waiting in total.
     */
    const val ESIGN_OPTIMISTIC_LOCK_MAX_ATTEMPTS: Int = 3
    const val ESIGN_OPTIMISTIC_LOCK_RETRY_DELAY_MS: Long = 1_500L
    /**
     * Plain text with fixed spelling and case. A substring check will only match if it appears
     * exactly like this.
     */
    const val ESIGN_OPTIMISTIC_LOCK_ERROR_SUBSTRING: String = "Record has changed"
    const val BACKOFFICE_SUMMARY_FETCH_MAX_RETRIES: Int = 2
    const val BACKOFFICE_SUMMARY_FETCH_RETRY_DELAY_MS: Long = 700L
    const val BACKOFFICE_IMAGE_CONNECT_TIMEOUT_MS: Long = 10_000L
    const val BACKOFFICE_IMAGE_READ_TIMEOUT_MS: Long = 15_000L
}
