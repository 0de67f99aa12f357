package finos.sdk.core.domain

import finos.sdk.core.define.EkycFlow
import finos.sdk.core.define.SDKStepType
import finos.sdk.core.model.sdk.config.EKYCConfigSDK

/**
 * The provider is called on every resolve, so the steps always follow the current config.
 */
class EkycFlowManager(private val configProvider: () -> EKYCConfigSDK?) {

    /**
     * Resolve phases (UI step types) dựa vào config.flowSDK.
     * Thứ tự phase theo config, RESULT luôn ở cuối.
     */
    fun resolveSteps(): List<SDKStepType> {
        // With no config the list is empty, without even RESULT.
        val config = configProvider() ?: return emptyList()
        // An empty flow list falls back to OCR only.
        val flows = config.flowSDK.ifEmpty { listOf(EkycFlow.ocr) }
        val steps = mutableListOf<SDKStepType>()

        flows.forEach { flow ->
            when (flow) {
                // A phase is left out when its config section is null. QR_CODE has no such check.
                // A repeated flow adds its steps again.
                EkycFlow.ocr -> if (config.ocrConfig != null) {
                    steps += SDKStepType.OCR_FRONT
                    steps += SDKStepType.OCR_BACK
                }
                EkycFlow.nfc -> if (config.nfcConfig != null) {
                    steps += SDKStepType.NFC
                }
                EkycFlow.liveness -> if (config.livenessConfig != null) {
                    steps += SDKStepType.LIVENESS
                }
                EkycFlow.faceService -> {
                    // Không có step UI riêng.
                }
                EkycFlow.c06 -> {
                    // Không có step UI riêng.
                }
                EkycFlow.qrCode -> { steps += SDKStepType.QR_CODE }
                EkycFlow.livenessPassive -> { /* no separate UI step */ }
            }
        }

        // Added even when no phase resolved, so a config with no usable phases gives just
        // [RESULT].
        steps += SDKStepType.RESULT // đảm bảo result luôn cuối
        return steps
    }

    fun isStepInFlow(step: SDKStepType): Boolean {
        return resolveSteps().contains(step)
    }
}
