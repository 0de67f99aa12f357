package finos.sdk.core.util

/**
 * Convert epoch milliseconds (UTC) into a `Triple(year, month, day)` using the
 * civil-from-days algorithm. Stdlib-only, no java.time, no Calendar arithmetic.
 */
object CivilDate {
    fun fromEpochMs(epochMs: Long): Triple<Int, Int, Int> {
        // Floor division so that negative timestamps map to the previous day.
        val days = if (epochMs >= 0) epochMs / 86_400_000L else (epochMs - 86_399_999L) / 86_400_000L
        return civilFromDays(days)
    }

    /** Convert a count of days since 1970-01-01 into `Triple(year, month, day)`. */
    fun civilFromDays(days: Long): Triple<Int, Int, Int> {
        // Shifts day 0 to 0000-03-01 so the leap day falls at the end of each shifted year.
        val z = days + 719468L
        // Floors into 400-year eras of 146097 days, so negative day counts land in the earlier
        // era.
        val era = (if (z >= 0) z else z - 146096L) / 146097L
        val doe = (z - era * 146097L).toInt()
        val yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365
        val y = yoe + era * 400
        val doy = doe - (365 * yoe + yoe / 4 - yoe / 100)
        // Months are counted from March, so 0 is March and 11 is February.
        val mp = (5 * doy + 2) / 153
        val d = doy - (153 * mp + 2) / 5 + 1
        val m = mp + (if (mp < 10) 3 else -9)
        // January and February belong to the next civil year. Example: day 0 gives 1970, 1, 1.
        val year = (y + (if (m <= 2) 1 else 0)).toInt()
        return Triple(year, m, d)
    }
}
