package finos.sdk.core.model.sdk.config

import finos.sdk.core.define.AppIDType

// Values from [other] take precedence; option configs present on both sides are merged.
fun EKYCConfigSDK.mergedWith(other: EKYCConfigSDK): EKYCConfigSDK {
    // Nullable fields take other's value only when it is non-null. For appIDType, FINOS in other
    // counts as unset; for flowSDK, an empty value does. Neither can therefore replace a value
    // already on this side.
    return copy(
        appKey = other.appKey ?: this.appKey,
        sdkType = other.sdkType ?: this.sdkType,
        livenessConfig = other.livenessConfig ?: this.livenessConfig,
        nfcConfig = other.nfcConfig ?: this.nfcConfig,
        c06Config = other.c06Config ?: this.c06Config,
        faceServiceConfig = other.faceServiceConfig ?: this.faceServiceConfig,
        ocrConfig = other.ocrConfig ?: this.ocrConfig,
        optionConfig = when {
            this.optionConfig != null && other.optionConfig != null -> this.optionConfig!!.mergedWith(other.optionConfig!!)
            other.optionConfig != null -> other.optionConfig
            else -> this.optionConfig
        },
        styleConfig = other.styleConfig ?: this.styleConfig,
        appIDType = if (other.appIDType != AppIDType.FINOS) other.appIDType else this.appIDType,
        flowSDK = if (other.flowSDK.isEmpty()) this.flowSDK else other.flowSDK
    )
}
