package finos.sdk.core.security

/**
 * Returns a stable, hashed identifier of this device installation.
 */
expect fun getOrCreateDeviceFingerprint(): String
