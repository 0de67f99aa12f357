/*
 * Defines the face-verification prompts and progress states, each holding a Vietnamese and an
 * English instruction plus a short label for both languages. instruction and label pick the text
 * through resolveLang in the companion, which uses an explicit language argument first, then
 * EKYCErrorResult.language, and treats anything but "en" as Vietnamese. Entries fall into head and
 * expression prompts, eye prompts marked by isInstant, distance prompts, progress states and an
 * UNKNOWN fallback. The companion lists the prompts that can be chosen and maps their names to
 * labels.
 */
package finos.sdk.core.define

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Các loại hành động/trạng thái khi xác thực khuôn mặt.
 * Enum bậc trên cùng — mỗi value chứa đủ viInstruction + enInstruction + label cho 2 ngôn ngữ.
 *
 * Cách dùng:
 * ```kotlin
 * SDKFaceDetectStatus.LEFT.instruction("vi")
 * SDKFaceDetectStatus.LEFT.instruction()      // dùng EKYCErrorResult.language
 * SDKFaceDetectStatus.LEFT.value            // shorthand (dùng default)
 * SDKFaceDetectStatus.LEFT.label            // shorthand (dùng default)
 * ```
 */
@Keep
@Serializable
enum class SDKFaceDetectStatus(
    private val viInstruction: String,
    private val enInstruction: String,
    private val viLabel: String,
    private val enLabel: String,
) {
    // ── Lệnh inspire: người dùng cần làm theo ──
    LEFT(
        viInstruction = "👈 Quay đầu sang trái",
        enInstruction = "👈 Turn your head left",
        viLabel = "Trái",
        enLabel = "Left",
    ),
    RIGHT(
        viInstruction = "👉 Quay đầu sang phải",
        enInstruction = "👉 Turn your head right",
        viLabel = "Phải",
        enLabel = "Right",
    ),
    UP(
        viInstruction = "👆 Ngước đầu lên",
        enInstruction = "👆 Look up",
        viLabel = "Lên",
        enLabel = "Up",
    ),
    DOWN(
        viInstruction = "👇 Cúi đầu xuống",
        enInstruction = "👇 Look down",
        viLabel = "Xuống",
        enLabel = "Down",
    ),
    STRAIGHT(
        viInstruction = "👀 Nhìn thẳng vào camera",
        enInstruction = "👀 Look straight at camera",
        viLabel = "Nhìn thẳng",
        enLabel = "Straight",
    ),
    SMILE(
        viInstruction = "😄 Cười tươi",
        enInstruction = "😄 Smile",
        viLabel = "Cười",
        enLabel = "Smile",
    ),

    // ── Lệnh instant (xem isInstant) ──
    BLINK(
        viInstruction = "😑 Nháy hai mắt",
        enInstruction = "😑 Blink both eyes",
        viLabel = "Nháy mắt",
        enLabel = "Blink",
    ),
    WINK_LEFT(
        viInstruction = "😉 Nháy mắt trái của bạn",
        enInstruction = "😉 Wink your left eye",
        viLabel = "Nháy trái",
        enLabel = "Wink L",
    ),
    WINK_RIGHT(
        viInstruction = "😉 Nháy mắt phải của bạn",
        enInstruction = "😉 Wink your right eye",
        viLabel = "Nháy phải",
        enLabel = "Wink R",
    ),

    // ── Lệnh inspire: khoảng cách ──
    MOVE_AWAY(
        viInstruction = "🔙 Hãy đưa mặt ra xa",
        enInstruction = "🔙 Move your face farther",
        viLabel = "Ra xa",
        enLabel = "Too Close",
    ),
    /**
     * The English labels of MOVE_AWAY and this entry name the detected distance ("Too Close", "Too
     * Far"), while both instructions and the Vietnamese labels name the movement to make.
     */
    MOVE_CLOSER(
        viInstruction = "🔜 Hãy đưa mặt lại gần",
        enInstruction = "🔜 Move your face closer",
        viLabel = "Lại gần",
        enLabel = "Too Far",
    ),

    // ── Trạng thái (không phải instruction) ──
    START(
        viInstruction = "Bắt đầu xác thực...",
        enInstruction = "Starting verification...",
        viLabel = "Bắt đầu",
        enLabel = "Start",
    ),
    /**
     * The instructions of GOOD, PROCESSING and COMPLETED begin with SUCCESS_PREFIX in both
     * languages, so that prefix separates these progress texts from the prompts.
     */
    GOOD(
        viInstruction = "✅ Tốt! Tiếp tục...",
        enInstruction = "✅ Good! Keep going...",
        viLabel = "Tốt",
        enLabel = "Good",
    ),
    PROCESSING(
        viInstruction = "✅ Đang gửi dữ liệu xác thực...",
        enInstruction = "✅ Submitting verification...",
        viLabel = "Đang xử lý",
        enLabel = "Processing",
    ),
    COMPLETED(
        viInstruction = "✅ Hoàn thành! Đang xử lý...",
        enInstruction = "✅ Done! Processing...",
        viLabel = "Hoàn thành",
        enLabel = "Completed",
    ),

    // ── Fallback ──
    UNKNOWN(
        viInstruction = "❓ Không xác định",
        enInstruction = "❓ Unknown",
        viLabel = "Không rõ",
        enLabel = "Unknown",
    );

    /** Instruction theo ngôn ngữ override, null = dùng EKYCErrorResult.language */
    fun instruction(language: String? = null): String {
        val lang = resolveLang(language)
        // Only a resolved "en" picks English and every other code gives Vietnamese, e.g.
        // instruction("EN") returns the English text while instruction("fr") returns the
        // Vietnamese one.
        return if (lang == "en") enInstruction else viInstruction
    }

    /** Label ngắn gọn theo ngôn ngữ override */
    fun label(language: String? = null): String {
        val lang = resolveLang(language)
        // Same rule as instruction: LEFT.label("en") gives "Left", and LEFT.label() follows
        // EKYCErrorResult.language; the label property shares this name and calls it with no
        // override.
        return if (lang == "en") enLabel else viLabel
    }

    /** Shorthand: value = instruction (default language) */
    val value: String get() = instruction()

    /** Shorthand: label = label (default language) */
    val label: String get() = label()

    /**
     * True for the three eye-based entries only; every other entry returns false.
     */
    fun isInstant(): Boolean = this == BLINK || this == WINK_LEFT || this == WINK_RIGHT

    /**
     * selectableActions holds eleven entries, every one except START, GOOD, PROCESSING, COMPLETED
     * and UNKNOWN, and actionLabels keys each by its enum name, e.g. "LEFT" to "Trái" when
     * Vietnamese resolves.
     */
    companion object {
        const val SUCCESS_PREFIX = "✅"

        /**
         * An explicit override wins even when EKYCErrorResult.language is set; the chosen value is
         * lowercased, and when both are null let receives null, which fails the "en" test and
         * yields "vi".
         */
        private fun resolveLang(override: String?): String =
            (override ?: EKYCErrorResult.language)?.lowercase().let {
                if (it == "en") "en" else "vi"
            }

        /** Các lệnh action có thể chọn */
        val selectableActions: List<SDKFaceDetectStatus> = listOf(
            SDKFaceDetectStatus.LEFT,
            SDKFaceDetectStatus.RIGHT,
            SDKFaceDetectStatus.UP,
            SDKFaceDetectStatus.DOWN,
            SDKFaceDetectStatus.STRAIGHT,
            SDKFaceDetectStatus.SMILE,
            SDKFaceDetectStatus.BLINK,
            SDKFaceDetectStatus.WINK_LEFT,
            SDKFaceDetectStatus.WINK_RIGHT,
            SDKFaceDetectStatus.MOVE_AWAY,
            SDKFaceDetectStatus.MOVE_CLOSER,
        )

        /** Map action name → label */
        fun actionLabels(language: String? = null): Map<String, String> =
            selectableActions.associate { it.name to it.label(language) }
    }
}
