/*
 * Lists mock run outcomes: disabled, two success cases and three failure cases. Each value is the
 * string written to JSON and returned by toString.
 */
package finos.sdk.core.define

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable(with = MockScenarioSerializer::class)
@Keep
enum class MockScenario(val value: String) {
    disabled("DISABLED"),
    successFullNfc("SUCCESS_FULL_NFC"),
    successOcrOnly("SUCCESS_OCR_ONLY"),
    failedExpiredId("FAILED_EXPIRED_ID"),
    failedLivenessSpoof("FAILED_LIVENESS_SPOOF"),
    failedNfcChipTampered("FAILED_NFC_CHIP_TAMPERED");

    override fun toString(): String = value
}
