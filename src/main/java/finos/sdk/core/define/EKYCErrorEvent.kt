package finos.sdk.core.define

import androidx.annotation.Keep

@Keep
enum class EKYCErrorEvent {
    SDK_START_ERROR,
    OCR_ERROR,
    LIVENESS_ERROR,
    FACE_ERROR,
    NFC_ERROR,
    C06_ERROR,
    SDK_DETAIL,
    SMS_OTP_ERROR,
    ESIGN_ERROR,
    USER_CANCEL,
    // Root / jailbreak
    DEVICE_JAILBROKEN,
    // Hooking framework
    DEVICE_HOOKED,
    // SDK file tampering
    SDK_TAMPERED,
    // Simulator / emulator runtime
    DEVICE_SIMULATOR,
    // Debugger attached
    DEVICE_DEBUGGING,
    // Virtual camera detected
    DEVICE_VIRTUAL_CAMERA,
    // Suspected virtual camera feed
    RISK_SUSPECTED_VIRTUAL_FEED
}
