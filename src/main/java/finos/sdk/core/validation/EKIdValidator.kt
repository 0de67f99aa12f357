package finos.sdk.core.validation

import androidx.annotation.Keep

/**
 * On-device EKYC ID validation — checks that run **locally**, with no network call.
 *
 * Pure Kotlin / stdlib. Safe to call from any module in the SDK runtime graph.
 */
@Keep
object EKIdValidator {

    enum class ExpiryStatus {
        VALID, EXPIRED, NO_EXPIRY, UNREADABLE
    }

    /**
     * Parse [expiry] (`"dd/MM/yyyy"`, or a "no expiry" marker such as
     * `"Không thời hạn"`) and decide whether the document is still valid relative
     * to [todayYear]/[todayMonth]/[todayDay].
     *
     * Pure function: the caller supplies "today", so no system clock is read.
     */
    fun checkExpiry(expiry: String?, todayYear: Int, todayMonth: Int, todayDay: Int): ExpiryStatus {
        val raw = expiry?.trim().orEmpty()
        if (raw.isEmpty()) return ExpiryStatus.UNREADABLE
        val lower = raw.lowercase()
        // Matching runs on lowercased text, so any casing matches, with or without Vietnamese
        // diacritics.
        if (lower.contains("không thời hạn") || lower.contains("khong thoi han") ||
            lower.contains("lifetime") || lower.contains("no expiry")
        ) return ExpiryStatus.NO_EXPIRY
        val parsed = parseDmy(raw) ?: return ExpiryStatus.UNREADABLE
        val (ey, em, ed) = parsed
        // A yyyymmdd key orders dates as plain integers, so 15/03/2030 becomes 20300315. An expiry
        // equal to today counts as VALID.
        val expiryKey = ey * 10000 + em * 100 + ed
        val todayKey = todayYear * 10000 + todayMonth * 100 + todayDay
        return if (expiryKey < todayKey) ExpiryStatus.EXPIRED else ExpiryStatus.VALID
    }

    private fun parseDmy(s: String): Triple<Int, Int, Int>? {
        // Accepts '/', '-' or '.' as the separator, and spaces around each part.
        val parts = s.split('/', '-', '.').map { it.trim() }
        if (parts.size != 3) return null
        val d = parts[0].toIntOrNull() ?: return null
        val m = parts[1].toIntOrNull() ?: return null
        val y = parts[2].toIntOrNull() ?: return null
        // The day is only range-checked, not checked against month length. A year below 1900 gives
        // UNREADABLE.
        if (y < 1900 || m !in 1..12 || d !in 1..31) return null
        return Triple(y, m, d)
    }

    /** A 12-digit Vietnamese CCCD decoded into its structural components. */
    data class CccdInfo(
        /** 3-digit province code. */
        val provinceCode: String,
        /** True if the gender digit is even (M), false if odd (F). */
        val isMale: Boolean,
        /** 4-digit birth year, already century-adjusted. */
        val birthYear: Int,
    )

    /**
     * Decode a 12-digit Vietnamese CCCD into its components.
     *
     *   positions 0-2  province code
     *   position  3    gender / century digit (0-9)
     *   positions 4-5  last 2 digits of birth year
     *
     * Non-digit characters are ignored. Returns `null` for input that does not
     * contain exactly 12 digits — callers should treat that as "no opinion"
     * rather than a failure.
     */
    fun decodeCccd(idNumber: String?): CccdInfo? {
        /**
         * A null input or one without exactly 12 digits gives null, which becomes NOT_CCCD_12.
         */
        val id = idNumber?.filter { it.isDigit() } ?: return null
        if (id.length != 12) return null
        val digit = id[3] - '0'
        /**
         * Each pair of digit values moves the century up by 100. Example: digit 3 with suffix "05"
         * gives 2005, female.
         */
        val yearPrefix = 1900 + (digit / 2) * 100
        val yearSuffix = id.substring(4, 6).toIntOrNull() ?: return null
        return CccdInfo(
            provinceCode = id.substring(0, 3),
            isMale = digit % 2 == 0,
            birthYear = yearPrefix + yearSuffix,
        )
    }

    /** Structured result of [validateCccd]. */
    enum class IdCheck {
        OK,
        NOT_CCCD_12,
        UNKNOWN_PROVINCE,
        GENDER_MISMATCH,
        BIRTH_YEAR_MISMATCH,
    }

    /**
     * Cross-check the CCCD's internal/cross-field consistency without hitting any
     * external service. Verifies that the province code is in range and that the
     * gender and birth year encoded inside the 12 digits agree with the supplied
     * fields (a null field is not checked).
     *
     * Pure: no network, no system time.
     */
    fun validateCccd(idNumber: String?, dobYear: Int?, isMaleField: Boolean?): IdCheck {
        val info = decodeCccd(idNumber) ?: return IdCheck.NOT_CCCD_12
        val province = info.provinceCode.toIntOrNull() ?: return IdCheck.UNKNOWN_PROVINCE
        // "000" and codes 097 to 999 are rejected.
        if (province !in 1..96) return IdCheck.UNKNOWN_PROVINCE
        // A null field skips its check. Gender is checked before birth year, so gender mismatch
        // wins when both differ.
        if (isMaleField != null && isMaleField != info.isMale) return IdCheck.GENDER_MISMATCH
        if (dobYear != null && dobYear != info.birthYear) return IdCheck.BIRTH_YEAR_MISMATCH
        return IdCheck.OK
    }

    /**
     * Map [IdCheck] to an error code. Returns null for [IdCheck.OK] and for
     * [IdCheck.NOT_CCCD_12] — both of those mean "this check is silent on this
     * document" and should NOT show up as an error.
     */
    fun errorCodeFor(check: IdCheck): String? = when (check) {
        IdCheck.OK, IdCheck.NOT_CCCD_12 -> null
        IdCheck.GENDER_MISMATCH -> "063"
        // These two outcomes share one code and cannot be told apart from it.
        IdCheck.UNKNOWN_PROVINCE, IdCheck.BIRTH_YEAR_MISMATCH -> "094"
    }
}
