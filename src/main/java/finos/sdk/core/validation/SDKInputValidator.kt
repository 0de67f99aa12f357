package finos.sdk.core.validation

import androidx.annotation.Keep
import finos.sdk.core.auth.EkycAuthTokenManager
import finos.sdk.core.define.EKYCErrorEvent
import finos.sdk.core.define.EKYCErrorResult

/**
 * Centralized input validation for SDK entry points.
 *
 * Validates human-readable inputs (phone number, OTP code, recovery code,
 * PIN code) and SDK configuration (API key, language).
 */
@Keep
internal object SDKInputValidator {

    // =========================================================================
    // Shared patterns
    // =========================================================================

    private val SUPPORTED_LANGUAGES = setOf("vi", "en")
    /**
     * Accepts a prefix of +84, 84 or 0, then 8 to 10 ASCII digits over the whole string. For
     * example, "0912345678" and "+84912345678" pass, while spaces or dashes fail.
     */
    private val PHONE_REGEX = Regex("^(\\+?84|0)[0-9]{8,10}$")
    /**
     * Whole-string match, so "1234" and "12345678" pass but "123" and "123456789" fail.
     */
    private val OTP_REGEX = Regex("^[0-9]{4,8}$")
    private val DIGITS_8 = Regex("^[0-9]{8}$")
    private val DIGITS_6 = Regex("^[0-9]{6}$")

    // =========================================================================
    // Pure validation functions — return EKYCErrorResult? (null = valid)
    // =========================================================================

    /** Validate API key — blank AND no cached auth token = missing key. */
    fun validateApiKey(key: String): EKYCErrorResult? =
        if (key.isBlank() && EkycAuthTokenManager.cached() == null) {
            // A blank key still passes when an auth token is already cached.
            EKYCErrorResult.SDK_MISS_KEY
        } else null

    /** Validate language code — must be "vi" or "en". */
    fun validateLanguage(language: String): EKYCErrorResult? =
        if (language !in SUPPORTED_LANGUAGES) {
            // The check is case-sensitive, so "VI" or "vi-VN" are rejected.
            EKYCErrorResult.SDK_INVALID_LANGUAGE
        } else null

    /** Validate phone number — must not be blank, must match Vietnamese format. */
    fun validatePhoneNumber(phone: String): EKYCErrorResult? = when {
        // Blank is checked first so a whitespace-only value reports a missing phone rather than an
        // invalid one.
        phone.isBlank() -> EKYCErrorResult.SMS_OTP_MISSING_PHONE
        !phone.matches(PHONE_REGEX) -> EKYCErrorResult.SMS_OTP_INVALID_PHONE
        else -> null
    }

    /** Validate OTP code — must not be blank, must be 4-8 digits. */
    fun validateOtpCode(code: String): EKYCErrorResult? = when {
        code.isBlank() -> EKYCErrorResult.SMS_OTP_MISSING_OTP_CODE
        // A code that is present but malformed maps to the general OTP error, not a dedicated
        // format result.
        !code.matches(OTP_REGEX) -> EKYCErrorResult.SMS_OTP_ERROR
        else -> null
    }

    /** Validate recovery code — must not be blank, must be exactly 8 digits. */
    fun validateRecoveryCode(code: String): EKYCErrorResult? = when {
        // Blank and malformed codes yield the same result, so callers cannot tell them apart.
        code.isBlank() -> EKYCErrorResult.ESIGN_INVALID_RECOVERY_CODE
        !code.matches(DIGITS_8) -> EKYCErrorResult.ESIGN_INVALID_RECOVERY_CODE
        else -> null
    }

    /** Validate PIN code — must not be blank, must be exactly 6 digits. */
    fun validatePinCode(code: String): EKYCErrorResult? = when {
        code.isBlank() -> EKYCErrorResult.ESIGN_INVALID_PIN_CODE
        !code.matches(DIGITS_6) -> EKYCErrorResult.ESIGN_INVALID_PIN_CODE
        else -> null
    }

    // =========================================================================
    // Composable factory functions — return ValidationResult
    // Each delegates to a pure validate* function above.
    // =========================================================================

    fun apiKey(key: String, event: EKYCErrorEvent = EKYCErrorEvent.SDK_START_ERROR): ValidationResult {
        // A null result becomes Ok; otherwise the result is paired with the caller-chosen event.
        return validateApiKey(key)?.let { ValidationResult.Error(event, it) } ?: ValidationResult.Ok
    }

    fun language(language: String, event: EKYCErrorEvent = EKYCErrorEvent.SDK_START_ERROR): ValidationResult {
        return validateLanguage(language)?.let { ValidationResult.Error(event, it) } ?: ValidationResult.Ok
    }

    /**
     * Whitespace-only values count as blank.
     */
    fun notBlank(value: String, errorResult: EKYCErrorResult, event: EKYCErrorEvent): ValidationResult =
        if (value.isBlank()) ValidationResult.Error(event, errorResult) else ValidationResult.Ok

    /**
     * Null and blank both fail with the given result.
     */
    fun notNullOrBlank(value: String?, errorResult: EKYCErrorResult, event: EKYCErrorEvent): ValidationResult =
        if (value.isNullOrBlank()) ValidationResult.Error(event, errorResult) else ValidationResult.Ok

    fun phoneNumber(phone: String, event: EKYCErrorEvent = EKYCErrorEvent.SMS_OTP_ERROR): ValidationResult {
        return validatePhoneNumber(phone)?.let { ValidationResult.Error(event, it) } ?: ValidationResult.Ok
    }

    fun otpCode(code: String, event: EKYCErrorEvent = EKYCErrorEvent.SMS_OTP_ERROR): ValidationResult {
        return validateOtpCode(code)?.let { ValidationResult.Error(event, it) } ?: ValidationResult.Ok
    }

    fun recoveryCode(code: String, event: EKYCErrorEvent = EKYCErrorEvent.ESIGN_ERROR): ValidationResult {
        return validateRecoveryCode(code)?.let { ValidationResult.Error(event, it) } ?: ValidationResult.Ok
    }

    fun pinCode(code: String, event: EKYCErrorEvent = EKYCErrorEvent.ESIGN_ERROR): ValidationResult {
        return validatePinCode(code)?.let { ValidationResult.Error(event, it) } ?: ValidationResult.Ok
    }

    /**
     * Zero counts as invalid; only values of 1 or more pass.
     */
    fun positiveInt(value: Int, errorResult: EKYCErrorResult, event: EKYCErrorEvent): ValidationResult =
        if (value <= 0) ValidationResult.Error(event, errorResult) else ValidationResult.Ok

    /** Chain multiple validations — returns first error, or Ok. */
    fun all(vararg checks: ValidationResult): ValidationResult =
        checks.firstOrNull { it is ValidationResult.Error } ?: ValidationResult.Ok
}

/**
 * Convenience: run a callback if this result is an error.
 * Returns true if the result was an error, false otherwise.
 */
internal inline fun ValidationResult.onError(block: (EKYCErrorEvent, EKYCErrorResult) -> Unit): Boolean {
    // The smart cast exposes event and result; returning true lets callers stop right after
    // reporting.
    return if (this is ValidationResult.Error) {
        block(event, result)
        true
    } else {
        false
    }
}
