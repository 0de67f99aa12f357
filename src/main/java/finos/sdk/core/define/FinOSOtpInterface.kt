/*
 * Contract for sending an OTP and then checking a code the user entered.
 */
package finos.sdk.core.define

import finos.sdk.core.model.sdk.config.SmsOtpConfig

interface FinOSOtpInterface {
    fun sendOtp(apiKey: String, smsOtpConfig: SmsOtpConfig)
    fun verifyOtp(apiKey: String, smsOtpConfig: SmsOtpConfig, otpCode: String)
}
