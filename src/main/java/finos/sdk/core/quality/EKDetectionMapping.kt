package finos.sdk.core.quality

import androidx.annotation.Keep

/**
 * Ánh xạ mã phát hiện sang loại vấn đề.
 */
@Keep
object EKDetectionMapping {

    /** Mã lỗi chất lượng ảnh. */
    private val QUALITY = setOf(
        "001", "002", "011", "012", "014", "015", "016", "017", "018",
        "019", "020", "043", "046", "047", "048", "049",
        "100", "115",
    )

    /** Mã môi trường. */
    private val ENVIRONMENT = setOf(
        "102", "112", "113", "114", "126", "127", "129", "131", "132",
    )

    /** Mã giả mạo (spoof). */
    private val SPOOF = setOf(
        "044", "045", "071", "081", "082", "083", "084", "085", "088",
        "089", "090", "091", "092", "110", "111",
    )

    /** Mã xác thực/validation. */
    private val VALIDATION = setOf(
        "061", "063", "076", "077", "086", "094", "095", "109",
    )

    /**
     * Matching is exact on the string, so "1" is not "001" and gives UNKNOWN. Sets are tried in
     * order, so a code listed in two sets takes the first kind.
     */
    fun kindFor(code: String): EKIssueKind = when (code) {
        in QUALITY -> EKIssueKind.QUALITY
        in ENVIRONMENT -> EKIssueKind.ENVIRONMENT
        in SPOOF -> EKIssueKind.SPOOF
        in VALIDATION -> EKIssueKind.VALIDATION
        else -> EKIssueKind.UNKNOWN
    }

    /** Mã nào xứng đáng hiện retry. */
    fun isRetryable(code: String): Boolean = kindFor(code).retryable
}
