/*
 * Holds the serializable SDK configuration, where each optional sub-config turns a feature on
 * simply by being non-null, and flowSDK orders the OCR, NFC and liveness steps. setFlowOrder
 * validates and stores an order, while effectiveFlow checks it again on every read. An empty or
 * repeating flowSDK reads as an empty list, so nextStep, hasNext and indexOf then see no steps at
 * all. mergedWith lays a second config over this one, and the second config's set values win.
 */
package finos.sdk.core.model.sdk.config

import androidx.annotation.Keep
import finos.sdk.core.define.AppIDType
import finos.sdk.core.define.EkycFlow
import finos.sdk.core.define.EkycFlowSerializer
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class EKYCConfigSDK(
    var appKey: AppKeyConfig? = null,
    @Serializable(with = EkycFlowSerializer::class)
    var sdkType: EkycFlow? = null,
    var livenessConfig: LivenessConfig? = null,
    var nfcConfig: NfcConfig? = null,
    var c06Config: C06Config? = null,
    var faceServiceConfig: FaceServiceConfig? = null,
    var ocrConfig: OcrConfig? = null,
    var optionConfig: OptionConfig? = null,
    var styleConfig: StyleConfig? = null,
    var appIDType: AppIDType = AppIDType.FINOS,
    var flowSDK: List<@Serializable(with = EkycFlowSerializer::class) EkycFlow> = emptyList()
) {

    /**
     * Each is*Enable flag only checks whether the matching sub-config object is present and never
     * inspects its contents.
     */
    val isNfcEnable: Boolean get() = nfcConfig != null

    val isLivenessEnable: Boolean get() = livenessConfig != null

    val isQRCodeEnable: Boolean get() = sdkType == EkycFlow.qrCode

    val isC06Enable: Boolean get() = c06Config != null

    val isFaceServiceEnable: Boolean get() = faceServiceConfig != null

    val isOcrEnable: Boolean get() = ocrConfig != null

    /**
     * A qrCode sdkType is reported as nfc, while any other value, including null, passes through
     * unchanged.
     */
    val getEkycFlow: EkycFlow? get() = if (isQRCodeEnable) EkycFlow.nfc else sdkType

    val effectiveFlow: List<EkycFlow>
        get() = when {
            flowSDK.isEmpty() -> emptyList()
            // Duplicates are found by comparing the set size with the list size. For example,
            // [ocr, nfc, ocr] gives 2 against 3, so the whole flow becomes empty instead of being
            // deduplicated.
            flowSDK.toSet().size != flowSDK.size -> emptyList()
            else -> flowSDK
        }

    fun setFlowOrder(vararg steps: EkycFlow): EKYCConfigSDK {
        // Validation runs before assignment, so a rejected order throws IllegalArgumentException
        // and leaves flowSDK as it was.
        validateOrder(steps.toList())
        flowSDK = steps.toList()
        return this
    }

    fun setFlowOrder(steps: List<EkycFlow>): EKYCConfigSDK {
        validateOrder(steps)
        // toList stores a new list, so later changes to the caller's list do not reach flowSDK.
        flowSDK = steps.toList()
        return this
    }

    private fun validateOrder(steps: List<EkycFlow>) {
        require(steps.isNotEmpty()) { "Flow order must not be empty." }
        require(steps.toSet().size == steps.size) { "Flow order contains duplicated steps: $steps" }
        // Only ocr, nfc and liveness are accepted, so a qrCode step is rejected here.
        require(steps.all { it == EkycFlow.ocr || it == EkycFlow.nfc || it == EkycFlow.liveness }) {
            "Flow only supports OCR, NFC, LIVENESS. Invalid: $steps"
        }
    }

    /**
     * The argument is the current step's position in effectiveFlow. With [ocr, nfc, liveness],
     * index 1 gives liveness and index 2 gives null. An index of -1, as indexOf returns for an
     * absent step, yields the first step, ocr.
     */
    fun nextStep(currentIndex: Int): EkycFlow? {
        val flow = effectiveFlow
        val next = currentIndex + 1
        return if (next in flow.indices) flow[next] else null
    }

    fun indexOf(step: EkycFlow): Int = effectiveFlow.indexOf(step)

    fun hasNext(currentIndex: Int): Boolean = nextStep(currentIndex) != null

    /**
     * TÓM TẮT SAFE cho EKYCConfigSDK
     * KHÔNG PRINT nội dung các config
     * GHI 1 DÒNG: flowSDK order, sdkType, appIDType, có appKey hay không (boolean),
     *             có OCR/NFC/liveness/c06/faceService hay không
     */
    override fun toString(): String {
        return "EKYCConfigSDK(" +
                "flowSDK=$flowSDK, " +
                "sdkType=$sdkType, " +
                "appIDType=$appIDType, " +
                "hasAppKey=${appKey != null}, " +
                "hasOcr=${ocrConfig != null}, " +
                "hasNfc=${nfcConfig != null}, " +
                "hasLiveness=${livenessConfig != null}, " +
                "hasC06=${c06Config != null}, " +
                "hasFaceService=${faceServiceConfig != null})"
    }
}

// Values from [other] take precedence; option configs present on both sides are merged.
fun EKYCConfigSDK.mergedWith(other: EKYCConfigSDK): EKYCConfigSDK {
    // copy keeps this object's values wherever other's are null. FINOS counts as unset for
    // appIDType, so other cannot switch a non-FINOS value back to FINOS, and an empty flowSDK in
    // other keeps this one's order.
    return copy(
        appKey = other.appKey ?: this.appKey,
        sdkType = other.sdkType ?: this.sdkType,
        livenessConfig = other.livenessConfig ?: this.livenessConfig,
        nfcConfig = other.nfcConfig ?: this.nfcConfig,
        c06Config = other.c06Config ?: this.c06Config,
        faceServiceConfig = other.faceServiceConfig ?: this.faceServiceConfig,
        ocrConfig = other.ocrConfig ?: this.ocrConfig,
        optionConfig = when {
            // When both sides have option configs, they are combined by OptionConfig.mergedWith
            // with this config's value as the receiver.
            this.optionConfig != null && other.optionConfig != null -> this.optionConfig!!.mergedWith(other.optionConfig!!)
            other.optionConfig != null -> other.optionConfig
            else -> this.optionConfig
        },
        styleConfig = other.styleConfig ?: this.styleConfig,
        appIDType = if (other.appIDType != AppIDType.FINOS) other.appIDType else this.appIDType,
        flowSDK = if (other.flowSDK.isEmpty()) this.flowSDK else other.flowSDK
    )
}
