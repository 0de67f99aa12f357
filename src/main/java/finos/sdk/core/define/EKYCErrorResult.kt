/*
 * Defines the SDK's error catalogue: a sealed base that carries a string code, a Vietnamese and an
 * English message and optional debug metadata, with one singleton object per named error plus two
 * open subclasses for custom and context-enriched errors. The visible text is resolved each time
 * it is read, from the shared companion `language` setting or a per-call override. withContext
 * copies an error's code and both messages into a ContextualError, taking each metadata argument
 * when it is non-null and keeping the existing value otherwise. The companion builds a
 * code-to-error map on first use; that map backs fromCode, all and messageForCode, and
 * getErrorResultFromDetails uses it to fold a list of detail entries into one error. Codes are
 * plain strings and several objects share one, so a code does not always lead back to the object
 * it came from.
 */
package finos.sdk.core.define

import androidx.annotation.Keep

/**
 * Lỗi của EKYC SDK.
 *
 * Message theo ngôn ngữ trong [Companion.language]:
 * - "en" → [enMessage] (fallback viMessage khi [enMessage] rỗng)
 * - otherwise → [viMessage] (default)
 *
 * Khi cần language cụ thể:
 *     error.getLocalizedMessage("en")
 */
@Keep
sealed class EKYCErrorResult(
    val code: String,
    val viMessage: String = "Unknown",
    val enMessage: String = "Unknown",
    val transactionId: String? = null,
    val requestId: String? = null,
    val httpStatus: Int? = null,
    val rawResponse: String? = null,
    val step: String? = null,
    val debugId: String? = null
) {
    /** Cùng một message cho cả hai ngôn ngữ. */
    constructor(code: String, message: String) : this(code, message, message)

    /** Trả về message theo ngôn ngữ hiện tại ([Companion.language]). */
    val message: String get() = getLocalizedMessage()

    /**
     * Trả về message theo ngôn ngữ truyền vào:
     * - "en" → [enMessage] (fallback [viMessage] nếu [enMessage] rỗng)
     * - otherwise → [viMessage]
     */
    fun getLocalizedMessage(languageOverride: String? = null): String {
        // The override replaces the global setting only when it is non-null. The chosen value is
        // lowercased with Kotlin's locale-invariant lowercase(), so "EN" and "En" also select
        // English. Null, "vi" and any other string, for example "fr", fall to the else branch and
        // give Vietnamese. ifBlank makes an enMessage of "" or only spaces fall back to viMessage;
        // viMessage itself has no fallback and is returned as is.
        return when ((languageOverride ?: language)?.lowercase()) {
            "en" -> enMessage.ifBlank { viMessage }
            else -> viMessage
        }
    }

    /** Tạo bản sao kèm metadata debug (không đổi [code]); dùng khi cần attach transactionId/requestId. */
    fun withContext(
        transactionId: String? = null,
        requestId: String? = null,
        httpStatus: Int? = null,
        rawResponse: String? = null,
        step: String? = null,
        debugId: String? = null
    ): EKYCErrorResult = ContextualError(
        code = code,
        viMessage = viMessage,
        enMessage = enMessage,
        transactionId = transactionId ?: this.transactionId,
        requestId = requestId ?: this.requestId,
        httpStatus = httpStatus ?: this.httpStatus,
        rawResponse = rawResponse ?: this.rawResponse,
        step = step ?: this.step,
        debugId = debugId ?: this.debugId
    )

    /**
     * message is read through the current language when toString runs, so the same error prints
     * differently after `language` changes. Example with language "en":
     * SDK_NETWORK_TIMEOUT.withContext(step = "ocr", httpStatus = 504) prints "EKYCErrorResult
     * 1017: Timed out waiting for the server. Slow network or the server is not responding.
     * step=ocr http=504".
     */
    override fun toString(): String = buildString {
        append("EKYCErrorResult $code: $message")
        // Each metadata field is appended only when it is non-null, in the fixed order step, txId,
        // reqId, http, debugId; rawResponse is not part of this string at all.
        step?.let { append(" step=$it") }
        transactionId?.let { append(" txId=$it") }
        requestId?.let { append(" reqId=$it") }
        httpStatus?.let { append(" http=$it") }
        debugId?.let { append(" debugId=$it") }
    }

    /**
     * Passes customMessage as both viMessage and enMessage through the two-argument constructor,
     * so the language setting never changes its text. As a data class it gets equals, hashCode and
     * toString generated from customCode and customMessage, because the base toString is open; it
     * therefore prints as CustomError(customCode=..., customMessage=...) rather than in the base
     * format.
     */
    data class CustomError(val customCode: String, val customMessage: String) : EKYCErrorResult(customCode, customMessage)

    /** Lỗi có đính kèm metadata debug (transactionId/requestId/HTTP status/...). */
    class ContextualError(
        code: String,
        viMessage: String,
        enMessage: String,
        transactionId: String? = null,
        requestId: String? = null,
        httpStatus: Int? = null,
        rawResponse: String? = null,
        step: String? = null,
        debugId: String? = null
    ) : EKYCErrorResult(code, viMessage, enMessage, transactionId, requestId, httpStatus, rawResponse, step, debugId)

    // SDK errors
    object SDK_MISS_KEY : EKYCErrorResult("0000", "Lỗi thiếu key", "Missing SDK key")
    /**
     * Named errors are singletons, while withContext returns a separate ContextualError with the
     * same code. A when branch or identity check against this object therefore does not match an
     * enriched copy; comparing code does.
     */
    object SDK_NETWORK_ERROR : EKYCErrorResult("0001", "Lỗi kết nối mạng. Vui lòng kiểm tra lại đường truyền.", "Network error. Please check your connection and try again.")
    /**
     * Shares code "0002" with SDK_INVALID_LANGUAGE and VALIDATION_INVALID_ENV. Its message names
     * initSdkEkyc() as the call that has to come first.
     */
    object SDK_NOT_INITIALIZED : EKYCErrorResult("0002", "SDK chưa được khởi tạo. Vui lòng gọi initSdkEkyc() trước.", "SDK is not initialized. Please call initSdkEkyc() first.")
    /**
     * associateBy keeps the last entry for a key, and this object is listed after
     * SDK_NOT_INITIALIZED and VALIDATION_INVALID_ENV in codeMap. fromCode("0002") and
     * messageForCode("0002") therefore resolve to this object.
     */
    object SDK_INVALID_LANGUAGE : EKYCErrorResult("0002", "Ngôn ngữ không hỗ trợ (chỉ hỗ trợ vi, en)", "Unsupported language (only vi, en are supported)")
    /**
     * Codes in this block differ in width ("0003", "0", "-1", "099"). Lookups compare the exact
     * string with no trimming or numeric parsing, so "3" or "0003 " would not find this entry.
     */
    object CONFIG_NULL : EKYCErrorResult("0003", "Cấu hình phải là một đối tượng không null.", "Configuration must be a non-null object.")
    /**
     * "0" is a different key from SDK_MISS_KEY's "0000" and ERROR_UNKNOWN's "000", since map keys
     * are whole strings.
     */
    object SDK_START_ERROR : EKYCErrorResult("0", "Lỗi mở SDK. Kiểm tra lại key!", "Failed to start SDK. Please check your key!")
    /**
     * The only negative code in the catalogue; as a string key it needs no special handling in
     * codeMap.
     */
    object SDK_START_FLOW_ERROR : EKYCErrorResult("-1", "Flow không được trùng hoặc rỗng!", "Flow must not be duplicated or empty!")
    /**
     * The device and risk objects here use three-digit codes in the same width as the OCR block.
     * "087" and "093" fall between OCR codes, but no OCR object uses them, so fromCode maps them
     * to these objects without any clash.
     */
    object DEVICE_JAILBROKEN : EKYCErrorResult("099", "Thiết bị đã bị Jailbreak. Không thể tiếp tục giao dịch bảo mật!", "Jailbroken device detected. Cannot continue secure transaction!")
    object DEVICE_HOOKED : EKYCErrorResult("096", "Phát hiện công cụ can thiệp hệ thống (Frida/Objection/Cydia Substrate)!", "System tampering tool detected (Frida/Objection/Cydia Substrate)!")
    object SDK_TAMPERED : EKYCErrorResult("087", "Ứng dụng đã bị chỉnh sửa hoặc ký lại trái phép!", "Application modified or re-signed unauthorized!")
    object DEVICE_SIMULATOR : EKYCErrorResult("098", "Phát hiện môi trường giả lập!", "Simulator environment detected!")
    object DEVICE_DEBUGGING : EKYCErrorResult("097", "Phát hiện công cụ gỡ lỗi đang đính kèm!", "Debugger attached!")
    object DEVICE_DYNAMIC_ANALYSIS : EKYCErrorResult("093", "Phát hiện công cụ phân tích động (Frida/debugger) chạy giữa phiên!", "Dynamic analysis tool detected during session!")
    /**
     * "078" and "079" are separate codes, one for a suspected injected feed and one for a virtual
     * camera app on the device, so callers can branch on them separately.
     */
    object RISK_SUSPECTED_VIRTUAL_FEED : EKYCErrorResult("078", "Phát hiện dấu hiệu camera ảo hoặc luồng hình ảnh nhân tạo!", "Suspected virtual camera or injected video feed detected!")
    object DEVICE_VIRTUAL_CAMERA : EKYCErrorResult("079", "Phát hiện ứng dụng camera ảo trên thiết bị!", "Virtual camera application detected on device!")
    /**
     * Configuration checks use four-digit codes from "1001" to "1017", declared here out of
     * numeric order.
     */
    object SDK_MISS_ACTIVITY : EKYCErrorResult("1006", "Thiếu activity!", "Missing activity")
    /**
     * "1001" is also ESIGN_SESSION_INVALID's code. This object is listed later in codeMap, so
     * fromCode("1001") returns SDK_MISS_APP_KEY_OCR.
     */
    object SDK_MISS_APP_KEY_OCR : EKYCErrorResult("1001", "Thiếu appKey Ocr!", "Missing Ocr appKey")
    object SDK_MISS_APP_KEY_NFC : EKYCErrorResult("1002", "Thiếu appKey Nfc!", "Missing Nfc appKey")
    object SDK_MISS_APP_KEY_C06 : EKYCErrorResult("1003", "Thiếu appKey C06!", "Missing C06 appKey")
    object SDK_MISS_APP_KEY_LIVENESS : EKYCErrorResult("1004", "Thiếu appKey Liveness!", "Missing Liveness appKey")
    object SDK_MISS_APP_KEY_FACE_SERVICE : EKYCErrorResult("1005", "Thiếu appKey Face Service!", "Missing Face Service appKey")
    /**
     * "1015" covers a key that is present but rejected, which is separate from the missing-key
     * codes "1001" to "1005".
     */
    object ERROR_SDK_KEY : EKYCErrorResult("1015", "App key không hợp lệ hoặc không có quyền. Vui lòng kiểm tra lại app key.", "Invalid or unauthorized app key. Please check your app key.")
    object SDK_TYPE_KEY : EKYCErrorResult("1007", "Thiếu sdkType!", "Missing sdkType")
    object SDK_MISS_OCR : EKYCErrorResult("1010", "Thiếu ocr config!", "Missing Ocr configuration")
    object SDK_MISS_NFC : EKYCErrorResult("1011", "Thiếu nfc config!", "Missing Nfc configuration")
    object SDK_MISS_LIVENESS : EKYCErrorResult("1012", "Thiếu liveness service config!", "Missing Liveness configuration")
    /**
     * The C06 and Face Service config codes, "1008" and "1009", sit below the OCR, NFC and
     * Liveness ones, "1010" to "1012", even though they are declared after them.
     */
    object SDK_MISS_C06 : EKYCErrorResult("1008", "Thiếu c06 config!", "Missing C06 configuration")
    object SDK_MISS_FACE_SERVICE : EKYCErrorResult("1009", "Thiếu face service config!", "Missing Face Service configuration")
    object SDK_MISS_IMAGE : EKYCErrorResult("1013", "Thiếu hình!", "Missing image")
    object SDK_NO_DATA : EKYCErrorResult("1014", "Không có dữ liệu!", "No data available")
    /**
     * Both messages are split with + only for layout and form one string each. The arguments are
     * named, so their order is irrelevant here.
     */
    object SDK_TLS_PINNING_FAILED: EKYCErrorResult(
        code = "1016",
        viMessage = "Chứng chỉ máy chủ không khớp cấu hình ghim (TLS pinning) của SDK. Thường do cert của " +
                "server vừa được xoay sang CA khác, hoặc kết nối đang bị chặn giữa đường. Cần cập nhật pin trong SDK.",
        enMessage = "Server certificate does not match the SDK's TLS pinning configuration. Usually " +
                "the server cert was rotated to a different CA, or the connection is being intercepted. " +
                "The SDK pins need updating."
    )

    /**
     * A code separate from SDK_NETWORK_ERROR's "0001", so callers can tell a timeout from other
     * connection failures by code alone.
     */
    object SDK_NETWORK_TIMEOUT: EKYCErrorResult(
        code = "1017",
        viMessage = "Hết thời gian chờ máy chủ. Mạng chậm hoặc máy chủ không phản hồi.",
        enMessage = "Timed out waiting for the server. Slow network or the server is not responding."
    )

    // OCR error codes (001 - 100)
    object OCR_UNRECOGNIZED_ID_CARD : EKYCErrorResult("001", "Không nhận diện được CCCD/CMND", "Unable to recognize ID card")
    /**
     * "002" is also VALIDATION_INVALID_SIDE's code. This object comes later in codeMap, so
     * fromCode("002") returns the OCR wrong-side error.
     */
    object OCR_WRONG_ID_CARD_SIDE : EKYCErrorResult("002", "Chụp sai mặt CMND/CCCD", "Captured wrong side of ID card")
    object OCR_CANNOT_GET_ID_NUMBER : EKYCErrorResult("011", "Không lấy được số định danh", "Unable to extract ID number")
    object OCR_CANNOT_GET_NAME : EKYCErrorResult("012", "Không lấy được Họ tên", "Unable to extract full name")
    object OCR_CANNOT_GET_BIRTH_YEAR : EKYCErrorResult("014", "Không lấy được năm sinh", "Unable to extract year of birth")
    object OCR_CANNOT_GET_EXPIRY_DATE : EKYCErrorResult("015", "Không lấy được ngày hết hạn", "Unable to extract expiry date")
    object OCR_CANNOT_GET_ISSUE_DATE : EKYCErrorResult("016", "Không lấy được ngày phát hành", "Unable to extract issue date")
    object OCR_CANNOT_GET_RESIDENCE : EKYCErrorResult("017", "Không lấy được nơi cư trú", "Unable to extract place of residence")
    object OCR_CANNOT_GET_HOMETOWN : EKYCErrorResult("018", "Không lấy được Quê quán/nơi sinh", "Unable to extract hometown/place of birth")
    object OCR_CANNOT_GET_GENDER : EKYCErrorResult("019", "Không lấy được giới tính", "Unable to extract gender")
    object OCR_CANNOT_GET_ISSUE_PLACE : EKYCErrorResult("020", "Không lấy được nơi phát hành", "Unable to extract place of issue")
    object OCR_MISSING_ID_CARD_PART : EKYCErrorResult("043", "Một phần của CCCD/CMND không có", "Part of the ID card is missing")
    object OCR_NOT_ORIGINAL_ID_CARD : EKYCErrorResult("044", "Vui lòng chỉ chụp CCCD/CMND gốc", "Please capture only the original ID card")
    object OCR_ID_CARD_FROM_OTHER_DEVICE : EKYCErrorResult("045", "CCCD/CMND chụp từ thiết bị khác", "ID card photo taken from another device")
    object OCR_CANNOT_RECOGNIZE_PORTRAIT : EKYCErrorResult("046", "Không nhận diện được ảnh chân dung trên CCCD/CMND", "Unable to recognize the portrait on the ID card")
    object OCR_CUT_CORNER_ID_CARD : EKYCErrorResult("047", "CCCD/CMND đã bị cắt góc", "The ID card has a cut corner")
    object OCR_BLURRY_ID_CARD : EKYCErrorResult("048", "CCCD/CMND bị mờ", "The ID card is blurry")
    object OCR_GLARE_ID_CARD : EKYCErrorResult("049", "CCCD/CMND bị chói sáng", "The ID card has glare")
    object OCR_INVALID_ID_CARD : EKYCErrorResult("061", "CCCD/CMND không hợp lệ", "Invalid ID card")
    object OCR_INVALID_GENDER_CODE : EKYCErrorResult("063", "Mã giới tính không hợp lệ", "Invalid gender code")
    object OCR_FAKE_MRZ : EKYCErrorResult("071", "MRZ giả mạo", "Fake MRZ detected")
    /**
     * _1 and _2 carry identical texts under "076" and "077", so only the code tells them apart.
     * The same holds for OCR_FAKE_CHARACTERS_DETECTED_1 and _2 under "088" and "089".
     */
    object OCR_USE_NEW_ID_DOCUMENT_1 : EKYCErrorResult("076", "Vui lòng sử dụng giấy tờ tùy thân mới", "Please use a new ID document")
    object OCR_USE_NEW_ID_DOCUMENT_2 : EKYCErrorResult("077", "Vui lòng sử dụng giấy tờ tùy thân mới", "Please use a new ID document")
    /**
     * The CMND-tagged variants from "081" to "085" are kept apart from the untagged fake-character
     * and fake-portrait codes "088" to "090".
     */
    object OCR_FAKE_CHARACTERS_DETECTED_CMND : EKYCErrorResult("081", "Phát hiện kí tự giả mạo (CMND)", "Fake characters detected (ID card)")
    object OCR_FAKE_PORTRAIT_DETECTED_CMND : EKYCErrorResult("082", "Phát hiện hình chân dung giả mạo (CMND)", "Fake portrait detected (ID card)")
    object OCR_FAKE_BIRTH_DATE_DETECTED_CMND : EKYCErrorResult("083", "Phát hiện ngày sinh giả mạo (CMND)", "Fake date of birth detected (ID card)")
    object OCR_MODIFIED_SYMBOL_DETECTED_CMND : EKYCErrorResult("084", "Phát hiện biểu tượng sửa đổi (CMND)", "Modified symbols detected (ID card)")
    object OCR_MODIFIED_BIRTH_DATE_DETECTED_CMND : EKYCErrorResult("085", "Phát hiện ngày sinh bị sửa đổi (CMND)", "Modified date of birth detected (ID card)")
    /**
     * "086" reports an ID number of unexpected length, which is separate from "011", where no ID
     * number could be read.
     */
    object OCR_UNKNOWN_ID_NUMBER_LENGTH : EKYCErrorResult("086", "Độ dài chuỗi số định danh không xác định", "Unknown ID number length")
    object OCR_FAKE_CHARACTERS_DETECTED_1 : EKYCErrorResult("088", "Phát hiện kí tự giả mạo", "Fake characters detected")
    object OCR_FAKE_CHARACTERS_DETECTED_2 : EKYCErrorResult("089", "Phát hiện kí tự giả mạo", "Fake characters detected")
    object OCR_FAKE_PORTRAIT_DETECTED : EKYCErrorResult("090", "Phát hiện hình chân dung giả mạo", "Fake portrait detected")
    object OCR_PHOTOCOPY_ID_CARD : EKYCErrorResult("091", "CMND/CCCD ảnh photo", "Photocopied ID card")
    /**
     * The vi text only says the card does not match, while the en text states that the front and
     * back sides disagree.
     */
    object OCR_FRONT_BACK_NOT_MATCH : EKYCErrorResult("092", "CCCD không trùng khớp", "ID card front and back side do not match")
    object OCR_ID_INFO_MISMATCH : EKYCErrorResult("094", "Thông tin trên thẻ không khớp cấu trúc số định danh", "Card info does not match the ID number structure")
    object OCR_ID_CARD_EXPIRED : EKYCErrorResult("095", "CCCD/CMND đã hết hạn", "The ID card has expired")
    /**
     * "100" is the generic OCR failure and closes the "001"–"100" range named in the section
     * comment.
     */
    object OCR_ERROR : EKYCErrorResult("100", "Lỗi OCR", "OCR error")

    // Face error codes (1xx)
    object FACE_HAT_ERROR : EKYCErrorResult("102", "Phát hiện đang đội nón", "Hat detected")
    /**
     * "109" is also used by VALIDATION_MISSING_SELFIE and VALIDATION_MISSING_ID_IMAGE. This object
     * is listed after them in codeMap, so fromCode("109") yields the face-compare error.
     */
    object FACE_ERROR : EKYCErrorResult("109", "Lỗi Face compare. Hình ảnh không khớp", "Face comparison failed. Images do not match")
    object LIVENESS_ERROR : EKYCErrorResult("110", "Lỗi Liveness", "Liveness error")
    /**
     * Code "111" carries a general "captured image is invalid" text, while "110" is the generic
     * liveness error.
     */
    object LIVENESS_FAIL : EKYCErrorResult("111", "Hình chụp không đúng", "Captured image is invalid")
    object MULTIPLE_FACES_IN_SELFIE : EKYCErrorResult("112", "Nhiều khuôn mặt trong ảnh selfie", "Multiple faces detected in selfie")
    object EYES_CLOSED_IN_SELFIE : EKYCErrorResult("113", "Mắt nhắm trong ảnh selfie", "Eyes closed in selfie")
    object MASK_PRESENT_IN_SELFIE : EKYCErrorResult("114", "Đeo mặt nạ trong ảnh selfie", "Mask detected in selfie")
    object FACE_IS_BLURRED : EKYCErrorResult("115", "Khuôn mặt bị mờ", "Face is blurry")
    /**
     * The selfie-quality codes are not contiguous, jumping from "115" to "126"; lookups rely only
     * on exact strings, so the gaps have no effect.
     */
    object FACE_OCCLUDED_IN_SELFIE : EKYCErrorResult("126", "Khuôn mặt bị che khuất trong ảnh selfie", "Face is occluded in selfie")
    object EYEWEAR_DETECTED_IN_SELFIE : EKYCErrorResult("127", "Phát hiện đeo kính trong ảnh selfie", "Eyewear detected in selfie")
    object READING_GLASSES_DETECTED_IN_SELFIE : EKYCErrorResult("129", "Phát hiện kính đọc sách trong ảnh selfie", "Reading glasses detected in selfie")
    object NUDITY_DETECTED_IN_SELFIE : EKYCErrorResult("131", "Phát hiện ảnh khỏa thân trong selfie", "Nudity detected in selfie")
    object HEAD_IS_TURNED_IN_SELFIE : EKYCErrorResult("132", "Đầu nghiêng trong ảnh selfie", "Head is turned in selfie")

    // NFC error codes (2xx - nfc)
    object SCAN_NFC_ERROR : EKYCErrorResult("200", "Đọc NFC không thành công. Vui lòng thử lại hoặc dùng thiết bị khác.", "Failed to read NFC. Please try again or use another device.")
    object SCAN_NFC_CHECK : EKYCErrorResult("201", "Lỗi check NFC", "NFC check error")
    object SCAN_NFC_ENABLE : EKYCErrorResult("202", "Vui lòng bật NFC để tiếp tục", "Please enable NFC to continue")
    /**
     * "203" is also used by VALIDATION_MISSING_CARD_NUMBER, VALIDATION_MISSING_LOCATION and
     * VALIDATION_MISSING_SOD. This object is listed after all three, so fromCode("203") returns
     * C06_ERROR.
     */
    object C06_ERROR : EKYCErrorResult("203", "Lỗi check C06", "C06 verification error")
    object NFC_MUTUAL_AUTH_FAILED : EKYCErrorResult("204", "Dữ liệu NFC không hợp lệ", "Invalid NFC data")
    object NFC_CONNECTION_LOST : EKYCErrorResult("205", "Mất kết nối NFC", "NFC connection lost")
    /**
     * "206", "207" and "208" are also the codes of VALIDATION_MISSING_DOCUMENT_NUMBER,
     * VALIDATION_MISSING_BIRTH_DATE and VALIDATION_MISSING_EXPIRE_DATE. The NFC objects come later
     * in codeMap and win each lookup.
     */
    object NFC_INVALID_MRZ_KEY : EKYCErrorResult("206", "Khóa MRZ không hợp lệ", "Invalid MRZ key")
    object NFC_IO_ERROR : EKYCErrorResult("207", "Lỗi đọc dữ liệu NFC", "Error reading NFC data")
    object NFC_UNKNOWN_ERROR : EKYCErrorResult("208", "Lỗi NFC không xác định", "Unknown NFC error")
    /**
     * NFC_USER_CANCEL ("209") and USER_CANCEL ("999") share the en text "User cancelled", so the
     * code shows whether the cancel came from the NFC step.
     */
    object NFC_USER_CANCEL : EKYCErrorResult("209", "User hủy", "User cancelled")
    /**
     * Both messages are English, so even with language "vi" the user sees
     * "ChipAuthenticationFailed".
     */
    object NFC_CHIP_AUTH_FAILED : EKYCErrorResult("210", "ChipAuthenticationFailed", "Chip authentication failed")
    object USER_CANCEL : EKYCErrorResult("999", "Người dùng đã hủy", "User cancelled")

    // SMS OTP error codes (3xx)
    object SMS_OTP_ERROR : EKYCErrorResult("300", "Lỗi SMS OTP", "SMS OTP error")
    /**
     * "301" is also VALIDATION_MISSING_PHONE's code. This object is listed later in codeMap and is
     * what fromCode("301") returns.
     */
    object SMS_OTP_INVALID_PHONE : EKYCErrorResult("301", "Số điện thoại không hợp lệ", "Invalid phone number")
    object SMS_OTP_MAX_ATTEMPTS : EKYCErrorResult("302", "Đã nhập sai OTP quá số lần cho phép", "OTP entered incorrectly too many times")
    object SMS_OTP_NOT_FOUND : EKYCErrorResult("303", "OTP không tồn tại hoặc đã hết hạn", "OTP does not exist or has expired")
    /**
     * A rate-limit code, "304", kept apart from "302", which counts wrong OTP entries.
     */
    object SMS_OTP_RATE_LIMIT : EKYCErrorResult("304", "Vượt quá giới hạn request", "Request rate limit exceeded")
    object SMS_OTP_MISSING_PHONE : EKYCErrorResult("305", "Thiếu số điện thoại", "Missing phone number")
    object SMS_OTP_MISSING_OTP_CODE : EKYCErrorResult("306", "Thiếu mã OTP", "Missing OTP code")
    object SMS_OTP_MISSING_REFERENCE_ID : EKYCErrorResult("307", "Thiếu Reference ID", "Missing Reference ID")

    // QRCode error codes (4xx)
    object QRCODE_ERROR : EKYCErrorResult("4xx", "Lỗi quest QRCode", "QRCode processing error")

    // Fetch history error codes (5xx)
    object FETCH_HISTORY_ERROR : EKYCErrorResult("500", "Lỗi không lấy được detail", "Failed to fetch details")

    // eSign error codes
    object ESIGN_SESSION_INVALID : EKYCErrorResult("1001", "Chưa có session hợp lệ", "No valid session")
    /**
     * The 40xx and 41xx eSign codes are unique within the catalogue. ESIGN_SESSION_INVALID just
     * above uses "1001", which codeMap resolves to SDK_MISS_APP_KEY_OCR instead.
     */
    object ESIGN_DEVICE_ALREADY_INIT : EKYCErrorResult("4010", "Thiết bị đã được init", "Device has already been initialized")
    object ESIGN_INVALID_LICENSE : EKYCErrorResult("4011", "License không hợp lệ", "Invalid license")
    object ESIGN_INVALID_LICENSE_CONTENT : EKYCErrorResult("4012", "Nội dung trong license không hợp lệ", "Invalid license content")
    /**
     * Uses the same "No valid session" idea as ESIGN_SESSION_INVALID and
     * ESIGN_SESSION_INVALID_LIST_CERT, but under its own code "4050", and names openSessionId as
     * the call to make first.
     */
    object ESIGN_SESSION_INVALID_REGISTER : EKYCErrorResult("4050", "Chưa có session hợp lệ (cần gọi openSessionId trước)", "No valid session (openSessionId must be called first)")
    object ESIGN_INVALID_RECOVERY_OR_PIN : EKYCErrorResult("4051", "Mã recovery hoặc PIN không đúng cấu trúc", "Recovery code or PIN has invalid format")
    object ESIGN_DEVICE_NOT_INIT : EKYCErrorResult("4030", "Thiết bị chưa được khởi tạo", "Device has not been initialized")
    object ESIGN_APP_LIMITED : EKYCErrorResult("4031", "Ứng dụng đang bị giới hạn từ phía EasyCA", "Application is restricted by EasyCA")
    object ESIGN_INVALID_USER_ACCOUNT : EKYCErrorResult("4032", "Tài khoản user không đúng", "Invalid user account")
    object ESIGN_SESSION_INVALID_LIST_CERT : EKYCErrorResult("4100", "Chưa có session hợp lệ", "No valid session")
    object ESIGN_INVALID_SIGN_COUNT_OR_TIME : EKYCErrorResult("4121", "Số lần ký hoặc thời gian hết hạn không hợp lệ", "Invalid signing count or expiration time")
    object ESIGN_INVALID_CERT_FOR_AUTH : EKYCErrorResult("4122", "Chứng thư số không hợp lệ để ủy quyền", "Certificate is not valid for authorization")
    object ESIGN_AUTH_EXISTS : EKYCErrorResult("4120", "Ủy quyền đã tồn tại", "Authorization already exists")
    object ESIGN_AUTH_REQUEST_EXISTS : EKYCErrorResult("4123", "Đã tồn tại yêu cầu ủy quyền cho chứng thư", "An authorization request already exists for this certificate")
    /**
     * One of five objects with code "600", along with ESIGN_MISSING_STATUS, ESIGN_MISSING_AUTH_ID,
     * ESIGN_MISSING_AUTHORIZE_REQUEST_ID and ESIGN_MISSING_AUTH_DATA.
     */
    object ESIGN_ERROR_UNKNOWN : EKYCErrorResult("600", "Lỗi eSign không xác định", "Unknown eSign error")

    // eSign validation error codes (6xx)
    object ESIGN_MISSING_STATUS : EKYCErrorResult("600", "Status không được để trống", "Status is required")
    /**
     * The message names fetchAccessToken as the call that supplies finos_token.
     */
    object ESIGN_MISSING_TOKEN : EKYCErrorResult("601", "Thiếu finos_token. Vui lòng gọi fetchAccessToken trước.", "finos_token is required. Please call fetchAccessToken first.")
    object ESIGN_MISSING_AUTH_ID : EKYCErrorResult("600", "authId không được để trống", "authId is required")
    /**
     * Of the five "600" objects, this one is listed last in codeMap. fromCode("600") therefore
     * returns it, and messageForCode("600", "en") gives "authorizeRequestId is required", not the
     * unknown-eSign text.
     */
    object ESIGN_MISSING_AUTHORIZE_REQUEST_ID : EKYCErrorResult("600", "authorizeRequestId không được để trống", "authorizeRequestId is required")
    object ESIGN_MISSING_AUTH_DATA : EKYCErrorResult("600", "authData không được để trống", "authData is required")
    /**
     * "602" is also VALIDATION_MISSING_IMAGE_PATH's code; this object is listed later, so lookups
     * resolve to the CCCD error.
     */
    object ESIGN_MISSING_CCCD : EKYCErrorResult("602", "Thiếu thông tin CCCD", "CCCD is required")
    object ESIGN_MISSING_REQUEST_JSON : EKYCErrorResult("603", "Request JSON không được để trống", "Request JSON cannot be empty")
    object ESIGN_MISSING_CONFIRMATION_DOC : EKYCErrorResult("604", "Confirmation Doc/PDF không được để trống", "Confirmation Doc/PDF cannot be empty")
    object ESIGN_NO_SESSION_ID : EKYCErrorResult("605", "Không tìm thấy sessionId trong phản hồi đăng ký", "Cannot find sessionId in register response")
    object ESIGN_MISSING_ACCESS_TOKEN : EKYCErrorResult("606", "Thiếu Access Token", "Access Token is required")
    object ESIGN_MISSING_IDENTITY : EKYCErrorResult("607", "Identity không được để trống", "Identity cannot be empty")
    object ESIGN_MISSING_SERIAL : EKYCErrorResult("608", "Thiếu serial chứng thư số", "Certificate serial is required")
    /**
     * "609" is also VALIDATION_MISSING_TRANSACTION_ID's code; codeMap resolves it to this Sign
     * Request ID error.
     */
    object ESIGN_MISSING_REQUEST_ID : EKYCErrorResult("609", "Thiếu Sign Request ID", "Sign Request ID is required")
    object ESIGN_INVALID_CONTEXT : EKYCErrorResult("610", "Context không hợp lệ hoặc thiếu", "Invalid or missing context")
    object ESIGN_INVALID_LICENSE_CODE : EKYCErrorResult("611", "Mã license không được để trống", "License code cannot be empty")
    /**
     * "612" and "613" report empty recovery and PIN codes, while "622" and "623" report values of
     * the wrong length. The messages give the required lengths as 8 and 6 digits.
     */
    object ESIGN_INVALID_RECOVERY_CODE : EKYCErrorResult("612", "Mã recovery không được để trống (8 chữ số)", "Recovery code cannot be empty (8 digits required)")
    object ESIGN_INVALID_PIN_CODE : EKYCErrorResult("613", "Mã PIN không được để trống (6 chữ số)", "PIN code cannot be empty (6 digits required)")
    object ESIGN_MISSING_NAME : EKYCErrorResult("614", "Thiếu tên người dùng", "User name is required")
    object ESIGN_MISSING_DEVICE_ID : EKYCErrorResult("615", "Thiếu Device ID", "Device ID is required")
    /**
     * "616" is for JSON that cannot be parsed, while "603" is for JSON that is missing or empty.
     */
    object ESIGN_INVALID_REQUEST_JSON : EKYCErrorResult("616", "Request JSON không hợp lệ (không parse được)", "Request JSON is invalid (cannot parse)")
    object ESIGN_MISSING_PIN_CODE : EKYCErrorResult("617", "Thiếu mã PIN", "PIN code is required")
    object ESIGN_MISSING_USER_PIN : EKYCErrorResult("618", "Thiếu mã PIN người dùng", "User PIN is required")
    /**
     * The page, quantity and time codes "619" to "621" all require values greater than 0, as the
     * messages say.
     */
    object ESIGN_INVALID_PAGE_PARAMS : EKYCErrorResult("619", "pageNumber và pageSize phải lớn hơn 0", "pageNumber and pageSize must be greater than 0")
    object ESIGN_INVALID_QUANTITY : EKYCErrorResult("620", "Số lượng (quantity) phải lớn hơn 0", "Quantity must be greater than 0")
    object ESIGN_INVALID_TIME : EKYCErrorResult("621", "Thời gian (time) phải lớn hơn 0", "Time must be greater than 0")
    object ESIGN_INVALID_PIN_FORMAT : EKYCErrorResult("622", "Mã PIN phải đúng 6 chữ số", "PIN code must be exactly 6 digits")
    object ESIGN_INVALID_RECOVERY_FORMAT : EKYCErrorResult("623", "Mã recovery phải đúng 8 chữ số", "Recovery code must be exactly 8 digits")
    /**
     * Codes "624" to "649" each name one missing or malformed field of the request JSON. "643" and
     * "644" are not used by any object in this catalogue.
     */
    object ESIGN_MISSING_USER_INFO : EKYCErrorResult("624", "Thiếu object userInfo trong request JSON", "userInfo object is required in request JSON")
    object ESIGN_MISSING_FIELD_IDENTITY : EKYCErrorResult("625", "Thiếu userInfo.identity trong request JSON", "userInfo.identity is required in request JSON")
    object ESIGN_MISSING_FIELD_SOD : EKYCErrorResult("626", "Thiếu userInfo.sod trong request JSON", "userInfo.sod is required in request JSON")
    object ESIGN_MISSING_FIELD_REGISTER_DATE : EKYCErrorResult("627", "Thiếu userInfo.registerDate trong request JSON", "userInfo.registerDate is required in request JSON")
    object ESIGN_MISSING_FIELD_EXPIRED_DATE : EKYCErrorResult("628", "Thiếu userInfo.expiredDate trong request JSON", "userInfo.expiredDate is required in request JSON")
    object ESIGN_MISSING_SIGNING_CONTENTS : EKYCErrorResult("629", "Thiếu signingRequestContents trong request JSON", "signingRequestContents is required in request JSON")
    object ESIGN_MISSING_FIELD_DATA : EKYCErrorResult("630", "Thiếu data (PDF base64) trong signingRequestContents", "data (PDF base64) is required in signingRequestContents")
    object ESIGN_MISSING_TOKEN_INFO : EKYCErrorResult("631", "Thiếu tokenInfo trong request JSON", "tokenInfo object is required in request JSON")
    object ESIGN_MISSING_FIELD_USERNAME : EKYCErrorResult("632", "Thiếu tokenInfo.username trong request JSON", "tokenInfo.username is required in request JSON")
    object ESIGN_MISSING_FIELD_SERIAL_TOKEN : EKYCErrorResult("633", "Thiếu tokenInfo.serial trong request JSON", "tokenInfo.serial is required in request JSON")
    object ESIGN_MISSING_FIELD_SESSION_ID : EKYCErrorResult("634", "Thiếu sessionId trong request JSON", "sessionId is required in request JSON")
    object ESIGN_MISSING_FIELD_NAME : EKYCErrorResult("635", "Thiếu userInfo.name trong request JSON", "userInfo.name is required in request JSON")
    object ESIGN_MISSING_FIELD_ADDRESS : EKYCErrorResult("636", "Thiếu userInfo.address trong request JSON", "userInfo.address is required in request JSON")
    object ESIGN_MISSING_FIELD_SIGNATURE : EKYCErrorResult("637", "Thiếu userInfo.signature trong request JSON", "userInfo.signature is required in request JSON")
    /**
     * Raised when neither email nor phone is present, because one of the two is enough.
     */
    object ESIGN_MISSING_EMAIL_OR_PHONE : EKYCErrorResult("638", "Phải có ít nhất email hoặc phone trong request JSON", "At least email or phone is required in request JSON")
    object ESIGN_MISSING_POLICY_AGREEMENT : EKYCErrorResult("639", "Thiếu policyAgreement trong request JSON", "policyAgreement object is required in request JSON")
    object ESIGN_MISSING_FIELD_POLICY_STATUS : EKYCErrorResult("640", "Thiếu policyAgreement.policyStatus trong request JSON", "policyAgreement.policyStatus is required in request JSON")
    object ESIGN_MISSING_FIELD_ACCEPT_TIME : EKYCErrorResult("641", "Thiếu policyAgreement.acceptTime trong request JSON", "policyAgreement.acceptTime is required in request JSON")
    object ESIGN_MISSING_FIELD_DEVICE : EKYCErrorResult("642", "Thiếu policyAgreement.device trong request JSON", "policyAgreement.device is required in request JSON")
    object ESIGN_MISSING_SIGN_POSITIONS : EKYCErrorResult("645", "Thiếu signPositions trong signingRequestContents (API multiple positions)", "signPositions array is required in signingRequestContents")
    object ESIGN_MISSING_SIGN_POSITION_LOCATION : EKYCErrorResult("646", "Thiếu location trong signPositions", "location object is required in each signPosition")
    object ESIGN_MISSING_FIELD_DOCUMENT_NAME : EKYCErrorResult("647", "Thiếu documentName trong signingRequestContents", "documentName is required in signingRequestContents")
    /**
     * Both date-format codes name the pattern dd/MM/yyyy; "649" is also
     * VALIDATION_MISSING_EXPIRED_DATE's code, and lookups resolve it to this eSign object.
     */
    object ESIGN_INVALID_REGISTER_DATE_FORMAT : EKYCErrorResult("648", "userInfo.registerDate phải đúng định dạng dd/MM/yyyy", "userInfo.registerDate must be in dd/MM/yyyy format")
    object ESIGN_INVALID_EXPIRED_DATE_FORMAT : EKYCErrorResult("649", "userInfo.expiredDate phải đúng định dạng dd/MM/yyyy", "userInfo.expiredDate must be in dd/MM/yyyy format")

    // Validation error codes
    object VALIDATION_MISSING_TRANSACTION_ID : EKYCErrorResult("609", "Thiếu transactionId hoặc không hợp lệ", "Missing or invalid transactionId")
    /**
     * The validation objects reuse codes from other sections and are listed early in codeMap, so a
     * round trip through fromCode(code) usually returns the other section's object. Example:
     * VALIDATION_MISSING_PHONE.code is "301", and fromCode("301") gives SMS_OTP_INVALID_PHONE.
     */
    object VALIDATION_INVALID_SIDE : EKYCErrorResult("002", "expectedDocumentSide phải là FRONT hoặc BACK", "expectedDocumentSide must be FRONT or BACK")
    object VALIDATION_MISSING_CARD_NUMBER : EKYCErrorResult("203", "Thiếu số thẻ hoặc không hợp lệ", "Missing or invalid ID card number")
    object VALIDATION_MISSING_LOCATION : EKYCErrorResult("203", "Thiếu vị trí hoặc không hợp lệ", "Missing or invalid location")
    /**
     * "602" resolves to ESIGN_MISSING_CCCD in codeMap, not to this object.
     */
    object VALIDATION_MISSING_IMAGE_PATH : EKYCErrorResult("602", "Thiếu đường dẫn ảnh hoặc không hợp lệ", "Missing or invalid image path")
    object VALIDATION_MISSING_DOCUMENT_NUMBER : EKYCErrorResult("206", "Thiếu số giấy tờ hoặc không hợp lệ", "Missing or invalid document number")
    /**
     * "0002" resolves to SDK_INVALID_LANGUAGE in codeMap, because that entry is listed after this
     * one.
     */
    object VALIDATION_INVALID_ENV : EKYCErrorResult("0002", "Môi trường không hợp lệ", "Invalid environment")
    object VALIDATION_MISSING_BIRTH_DATE : EKYCErrorResult("207", "Thiếu ngày sinh hoặc không hợp lệ", "Missing or invalid birth date")
    /**
     * This object and VALIDATION_MISSING_EXPIRED_DATE share one text but use "208" and "649".
     * Those codes resolve to NFC_UNKNOWN_ERROR and ESIGN_INVALID_EXPIRED_DATE_FORMAT respectively.
     */
    object VALIDATION_MISSING_EXPIRE_DATE: EKYCErrorResult("208", "Thiếu ngày hết hạn hoặc không hợp lệ", "Missing or invalid expire date")
    object VALIDATION_MISSING_EXPIRED_DATE : EKYCErrorResult("649", "Thiếu ngày hết hạn hoặc không hợp lệ", "Missing or invalid expire date")
    /**
     * "203" resolves to C06_ERROR in codeMap.
     */
    object VALIDATION_MISSING_SOD : EKYCErrorResult("203", "Thiếu SOD hoặc không hợp lệ", "Missing or invalid SOD")
    /**
     * Both selfie and ID-image validation use "109", which resolves to FACE_ERROR.
     */
    object VALIDATION_MISSING_SELFIE : EKYCErrorResult("109", "Thiếu ảnh selfie hoặc không hợp lệ", "Missing or invalid selfie image")
    object VALIDATION_MISSING_ID_IMAGE : EKYCErrorResult("109", "Thiếu ảnh CCCD hoặc không hợp lệ", "Missing or invalid ID image")
    object VALIDATION_MISSING_PHONE : EKYCErrorResult("301", "Thiếu số điện thoại hoặc không hợp lệ", "Missing or invalid phone number")
    /**
     * "300" is shared by both objects here and by SMS_OTP_ERROR, which is listed last and is what
     * fromCode("300") returns.
     */
    object VALIDATION_MISSING_REFERENCE_ID : EKYCErrorResult("300", "Thiếu referenceId hoặc không hợp lệ", "Missing or invalid referenceId")
    object VALIDATION_MISSING_REQUEST_ID : EKYCErrorResult("300", "Thiếu requestId hoặc không hợp lệ", "Missing or invalid requestId")

    /**
     * Holds the only shared state in this file: the process-wide language used by every error's
     * message, and the lookup map built from the named objects.
     */
    companion object {
        @Suppress("ktlint:standard:enum-wrapping")
        private val codeMap: Map<String, EKYCErrorResult> by lazy {
            // associateBy builds a LinkedHashMap in which a repeated key keeps the position of its
            // first occurrence but takes the value of its last, so this list's order decides which
            // object a shared code maps to. lazy builds the map once, on the first fromCode, all
            // or messageForCode call; its default mode is synchronized, so concurrent first calls
            // build it once.
            listOf(
                SDK_NOT_INITIALIZED,
                CONFIG_NULL,
                VALIDATION_MISSING_TRANSACTION_ID,
                VALIDATION_MISSING_IMAGE_PATH,
                VALIDATION_INVALID_SIDE,
                VALIDATION_MISSING_DOCUMENT_NUMBER,
                VALIDATION_MISSING_BIRTH_DATE,
                VALIDATION_MISSING_EXPIRE_DATE,
                VALIDATION_MISSING_EXPIRED_DATE,
                VALIDATION_MISSING_SOD,
                VALIDATION_MISSING_CARD_NUMBER,
                VALIDATION_MISSING_LOCATION,
                VALIDATION_MISSING_SELFIE,
                VALIDATION_MISSING_ID_IMAGE,
                VALIDATION_MISSING_PHONE,
                VALIDATION_MISSING_REFERENCE_ID,
                VALIDATION_MISSING_REQUEST_ID,
                VALIDATION_INVALID_ENV,
                SDK_INVALID_LANGUAGE,
                SDK_START_FLOW_ERROR,
                SDK_START_ERROR,
                ERROR_UNKNOWN,
                SDK_MISS_KEY,
                SDK_NETWORK_ERROR,
                OCR_UNRECOGNIZED_ID_CARD,
                OCR_WRONG_ID_CARD_SIDE,
                OCR_CANNOT_GET_ID_NUMBER,
                OCR_CANNOT_GET_NAME,
                OCR_CANNOT_GET_BIRTH_YEAR,
                OCR_CANNOT_GET_EXPIRY_DATE,
                OCR_CANNOT_GET_ISSUE_DATE,
                OCR_CANNOT_GET_RESIDENCE,
                OCR_CANNOT_GET_HOMETOWN,
                OCR_CANNOT_GET_GENDER,
                OCR_CANNOT_GET_ISSUE_PLACE,
                OCR_MISSING_ID_CARD_PART,
                OCR_NOT_ORIGINAL_ID_CARD,
                OCR_ID_CARD_FROM_OTHER_DEVICE,
                OCR_CANNOT_RECOGNIZE_PORTRAIT,
                OCR_CUT_CORNER_ID_CARD,
                OCR_BLURRY_ID_CARD,
                OCR_GLARE_ID_CARD,
                OCR_INVALID_ID_CARD,
                OCR_INVALID_GENDER_CODE,
                OCR_FAKE_MRZ,
                OCR_USE_NEW_ID_DOCUMENT_1,
                OCR_USE_NEW_ID_DOCUMENT_2,
                OCR_FAKE_CHARACTERS_DETECTED_CMND,
                OCR_FAKE_PORTRAIT_DETECTED_CMND,
                OCR_FAKE_BIRTH_DATE_DETECTED_CMND,
                OCR_MODIFIED_SYMBOL_DETECTED_CMND,
                OCR_MODIFIED_BIRTH_DATE_DETECTED_CMND,
                OCR_UNKNOWN_ID_NUMBER_LENGTH,
                OCR_FAKE_CHARACTERS_DETECTED_1,
                OCR_FAKE_CHARACTERS_DETECTED_2,
                OCR_FAKE_PORTRAIT_DETECTED,
                OCR_PHOTOCOPY_ID_CARD,
                OCR_FRONT_BACK_NOT_MATCH,
                OCR_ID_INFO_MISMATCH,
                OCR_ID_CARD_EXPIRED,
                OCR_ERROR,
                FACE_HAT_ERROR,
                FACE_ERROR,
                LIVENESS_ERROR,
                LIVENESS_FAIL,
                MULTIPLE_FACES_IN_SELFIE,
                EYES_CLOSED_IN_SELFIE,
                MASK_PRESENT_IN_SELFIE,
                FACE_IS_BLURRED,
                FACE_OCCLUDED_IN_SELFIE,
                EYEWEAR_DETECTED_IN_SELFIE,
                READING_GLASSES_DETECTED_IN_SELFIE,
                NUDITY_DETECTED_IN_SELFIE,
                HEAD_IS_TURNED_IN_SELFIE,
                SCAN_NFC_ERROR,
                SCAN_NFC_CHECK,
                SCAN_NFC_ENABLE,
                C06_ERROR,
                NFC_MUTUAL_AUTH_FAILED,
                NFC_CONNECTION_LOST,
                NFC_INVALID_MRZ_KEY,
                NFC_IO_ERROR,
                NFC_UNKNOWN_ERROR,
                NFC_USER_CANCEL,
                NFC_CHIP_AUTH_FAILED,
                USER_CANCEL,
                SMS_OTP_ERROR,
                SMS_OTP_INVALID_PHONE,
                SMS_OTP_MAX_ATTEMPTS,
                SMS_OTP_NOT_FOUND,
                SMS_OTP_RATE_LIMIT,
                SMS_OTP_MISSING_PHONE,
                SMS_OTP_MISSING_OTP_CODE,
                SMS_OTP_MISSING_REFERENCE_ID,
                QRCODE_ERROR,
                FETCH_HISTORY_ERROR,
                ESIGN_SESSION_INVALID,
                ESIGN_DEVICE_ALREADY_INIT,
                ESIGN_INVALID_LICENSE,
                ESIGN_INVALID_LICENSE_CONTENT,
                ESIGN_DEVICE_NOT_INIT,
                ESIGN_APP_LIMITED,
                ESIGN_INVALID_USER_ACCOUNT,
                ESIGN_SESSION_INVALID_REGISTER,
                ESIGN_INVALID_RECOVERY_OR_PIN,
                ESIGN_SESSION_INVALID_LIST_CERT,
                ESIGN_AUTH_EXISTS,
                ESIGN_INVALID_SIGN_COUNT_OR_TIME,
                ESIGN_INVALID_CERT_FOR_AUTH,
                ESIGN_AUTH_REQUEST_EXISTS,
                ESIGN_ERROR_UNKNOWN,
                ESIGN_MISSING_STATUS,
                ESIGN_MISSING_AUTH_ID,
                ESIGN_MISSING_AUTH_DATA,
                ESIGN_MISSING_AUTHORIZE_REQUEST_ID,
                ESIGN_MISSING_TOKEN,
                ESIGN_MISSING_CCCD,
                ESIGN_MISSING_REQUEST_JSON,
                ESIGN_MISSING_CONFIRMATION_DOC,
                ESIGN_NO_SESSION_ID,
                ESIGN_MISSING_ACCESS_TOKEN,
                ESIGN_MISSING_IDENTITY,
                ESIGN_MISSING_SERIAL,
                ESIGN_MISSING_REQUEST_ID,
                ESIGN_INVALID_CONTEXT,
                ESIGN_INVALID_LICENSE_CODE,
                ESIGN_INVALID_RECOVERY_CODE,
                ESIGN_INVALID_PIN_CODE,
                ESIGN_MISSING_NAME,
                ESIGN_MISSING_DEVICE_ID,
                ESIGN_INVALID_REQUEST_JSON,
                ESIGN_MISSING_PIN_CODE,
                ESIGN_MISSING_USER_PIN,
                ESIGN_INVALID_PAGE_PARAMS,
                ESIGN_INVALID_QUANTITY,
                ESIGN_INVALID_TIME,
                ESIGN_INVALID_PIN_FORMAT,
                ESIGN_INVALID_RECOVERY_FORMAT,
                ESIGN_MISSING_USER_INFO,
                ESIGN_MISSING_FIELD_IDENTITY,
                ESIGN_MISSING_FIELD_SOD,
                ESIGN_MISSING_FIELD_REGISTER_DATE,
                ESIGN_MISSING_FIELD_EXPIRED_DATE,
                ESIGN_MISSING_SIGNING_CONTENTS,
                ESIGN_MISSING_FIELD_DATA,
                ESIGN_MISSING_TOKEN_INFO,
                ESIGN_MISSING_FIELD_USERNAME,
                ESIGN_MISSING_FIELD_SERIAL_TOKEN,
                ESIGN_MISSING_FIELD_SESSION_ID,
                ESIGN_MISSING_FIELD_NAME,
                ESIGN_MISSING_FIELD_ADDRESS,
                ESIGN_MISSING_FIELD_SIGNATURE,
                ESIGN_MISSING_EMAIL_OR_PHONE,
                ESIGN_MISSING_POLICY_AGREEMENT,
                ESIGN_MISSING_FIELD_POLICY_STATUS,
                ESIGN_MISSING_FIELD_ACCEPT_TIME,
                ESIGN_MISSING_FIELD_DEVICE,
                ESIGN_MISSING_SIGN_POSITIONS,
                ESIGN_MISSING_SIGN_POSITION_LOCATION,
                ESIGN_MISSING_FIELD_DOCUMENT_NAME,
                ESIGN_INVALID_REGISTER_DATE_FORMAT,
                ESIGN_INVALID_EXPIRED_DATE_FORMAT,
                BRIDGE_NO_ACTIVITY,
                BRIDGE_PARSE_ERROR,
                BRIDGE_FILE_NOT_FOUND,
                BRIDGE_INVALID_SERIAL,
                BRIDGE_CONFIG_MISSING,
                BRIDGE_NO_VIEW_CONTROLLER,
                BRIDGE_INVALID_PARAMS,
                SDK_MISS_APP_KEY_OCR,
                SDK_MISS_APP_KEY_NFC,
                SDK_MISS_APP_KEY_C06,
                SDK_MISS_APP_KEY_LIVENESS,
                SDK_MISS_APP_KEY_FACE_SERVICE,
                SDK_MISS_ACTIVITY,
                SDK_TLS_PINNING_FAILED,
                SDK_NETWORK_TIMEOUT,
                ERROR_SDK_KEY,
                SDK_TYPE_KEY,
                SDK_MISS_C06,
                SDK_MISS_FACE_SERVICE,
                SDK_MISS_OCR,
                SDK_MISS_NFC,
                SDK_MISS_LIVENESS,
                SDK_MISS_IMAGE,
                SDK_NO_DATA,
                DEVICE_JAILBROKEN,
                DEVICE_HOOKED,
                SDK_TAMPERED,
                DEVICE_SIMULATOR,
                DEVICE_DEBUGGING,
                DEVICE_DYNAMIC_ANALYSIS,
                DEVICE_VIRTUAL_CAMERA,
                RISK_SUSPECTED_VIRTUAL_FEED
            ).associateBy { it.code }
        }

        /** Ngôn ngữ dùng để resolve [message] (vi/en). */
        var language: String? = null

        // Exact, case-sensitive lookup with no trimming. Unknown codes return null, and for a
        // shared code it returns the object that won in codeMap.
        fun fromCode(code: String): EKYCErrorResult? = codeMap[code]

        // Returns a fresh list of the map's values, so it has one entry per distinct code. Objects
        // that lost a shared code, such as SDK_NOT_INITIALIZED, do not appear in it.
        fun all(): List<EKYCErrorResult> = codeMap.values.toList()

        // Returns null when the code is unknown; otherwise it returns the winning object's text
        // for the override or, when the override is null, for the global language.
        fun messageForCode(code: String, languageOverride: String? = null): String? =
            codeMap[code]?.getLocalizedMessage(languageOverride)

        // The same text is used for both languages, and the code is not checked against codeMap,
        // so a known code such as "001" still produces a CustomError.
        fun createCustom(code: String, message: String): EKYCErrorResult = CustomError(code, message)

        /**
         * Gộp các detail thành một lỗi: code đã định nghĩa dùng message của SDK,
         * code lạ dùng message của detail (bỏ qua nếu rỗng). Nhiều lỗi thì nối code bằng ","
         * và message bằng xuống dòng.
         */
        fun getErrorResultFromDetails(details: List<EKYCSummaryDetail?>?): EKYCErrorResult {
            // A null list and an empty list both give the shared ERROR_UNKNOWN ("000") object.
            if (details.isNullOrEmpty()) {
                return ERROR_UNKNOWN
            }
            val codes = mutableListOf<String>()
            val messages = mutableListOf<String>()
            for (detail in details) {
                // Null entries and entries whose code is null are skipped without adding anything.
                val code = detail?.code ?: continue
                // For a known code the SDK text replaces the detail's own message. It is read
                // through message at this moment, so the language current at the call is frozen
                // into the result.
                val defined = fromCode(code)
                if (defined != null) {
                    codes.add(code)
                    messages.add(defined.message)
                    continue
                }
                // Unknown codes keep their own message, but when that message is null or blank the
                // whole entry, code included, is dropped.
                val msg = detail.message
                if (!msg.isNullOrBlank()) {
                    codes.add(code)
                    messages.add(msg)
                }
            }
            // Example with language "en" and details (code "048", msg "x"), (code "X9", msg
            // "Bad"), (code "Y", msg ""): "048" maps to "The ID card is blurry", "X9" keeps "Bad"
            // and "Y" is dropped, so the result is CustomError("048,X9", "The ID card is
            // blurry\nBad"). Repeated codes are not merged.
            return when {
                messages.isEmpty() -> ERROR_UNKNOWN
                // Even a single known code comes back as a CustomError rather than the named
                // object, so its text no longer follows later language changes.
                messages.size == 1 -> createCustom(codes.first(), messages.first())
                else -> createCustom(codes.joinToString(","), messages.joinToString("\n"))
            }
        }
    }

    // Bridge platform errors (9xx)
    object BRIDGE_NO_ACTIVITY : EKYCErrorResult("900", "Không tìm thấy Activity", "SDK activity not available")

    /**
     * The bridge objects are declared after the companion but are still part of codeMap. They are
     * separate singletons, so reading them from the lazy block needs no particular declaration
     * order.
     */
    object BRIDGE_PARSE_ERROR : EKYCErrorResult("901", "Không thể parse cấu hình", "Failed to parse configuration")

    object BRIDGE_FILE_NOT_FOUND : EKYCErrorResult("902", "Không tìm thấy file ảnh", "Image file not found")

    /**
     * "903" is for an empty certificate serial, which is separate from ESIGN_MISSING_SERIAL's
     * "608".
     */
    object BRIDGE_INVALID_SERIAL : EKYCErrorResult("903", "Serial chứng thư không được để trống", "Certificate serial must not be empty")

    object BRIDGE_CONFIG_MISSING : EKYCErrorResult("904", "Thiếu cấu hình", "Configuration missing")

    /**
     * The messages speak of a root view controller; the code "905" is unique and resolves here.
     */
    object BRIDGE_NO_VIEW_CONTROLLER : EKYCErrorResult("905", "Không tìm thấy ViewController", "No root view controller found")

    object BRIDGE_INVALID_PARAMS : EKYCErrorResult("906", "Tham số không hợp lệ", "Invalid parameters")

    /**
     * "000" is the fallback that getErrorResultFromDetails returns when no detail yields a code
     * and message. It is also in codeMap, so fromCode("000") returns it, and it differs from
     * SDK_MISS_KEY's "0000".
     */
    object ERROR_UNKNOWN : EKYCErrorResult("000", "Lỗi không xác định", "Unknown error")
}
