package finos.sdk.core.security

import androidx.annotation.Keep
import finos.sdk.core.constant.NativeConfig
import finos.sdk.core.constant.SDKFinOS
import kotlin.io.encoding.Base64
import kotlinx.serialization.json.Json

/**
 * Static holder for the [EKRiskSignalsProvider] implementation and the HMAC
 * shared secret used to sign the [HEADER_SIGNALS] payload.
 *
 * Headers are added only when [SDKFinOS.enableSecurityRequest] is true.
 *
 * The provider is consulted on every request.
 */
@Keep
object EKRiskSignalsRegistry {

    const val HEADER_SIGNALS = "X-FinOS-Risk-Signals"
    const val HEADER_TIMESTAMP = "X-FinOS-Risk-Timestamp"
    const val HEADER_SIGNATURE = "X-FinOS-Risk-Signature"

    private val json = Json {
        // Default-valued fields are still written, so they are covered by the signature.
        encodeDefaults = true
        ignoreUnknownKeys = true
    }

    var provider: EKRiskSignalsProvider? = null

    /**
     * Hosts that form the FinOS.asia telemetry allow-list — i.e. the SDK base URLs
     * the KYC client already talks to, including the SMS OTP host.
     */
    private val finosHosts: Set<String> by lazy {
        // Computed once on first use; later changes to the base URLs are not seen.
        listOf(
            NativeConfig.baseURLTest,
            NativeConfig.baseURLStag,
            NativeConfig.baseURLUat,
            NativeConfig.baseURLProd,
            NativeConfig.baseURLSmsOtp,
        ).mapNotNull(::hostOf).toSet()
    }

    private fun hostOf(url: String): String? {
        val withoutScheme = url.substringAfter("://", url)
        val hostPort = withoutScheme.substringBefore('/')
        val host = hostPort.substringBefore(':').lowercase()
        // Blank hosts become null so unset base URLs drop out of the allow-list instead of adding
        // "".
        return host.ifBlank { null }
    }

    /**
     * Returns true if [host] is part of the FinOS.asia allow-list — i.e. matches the
     * SDK base URL hosts or any `*.finos.asia` subdomain.
     */
    fun isTelemetryHost(host: String?): Boolean {
        val lowered = host?.lowercase()?.trim().orEmpty()
        if (lowered.isEmpty()) return false
        // The leading dot makes the suffix match only whole labels, so "xfinos.asia" is not
        // accepted here.
        if (lowered == "finos.asia" || lowered.endsWith(".finos.asia")) return true
        return lowered in finosHosts
    }

    /**
     * HMAC-SHA256 shared secret.
     * Optional — when null or blank, only the signals payload is sent (no HMAC).
     */
    var signingSecret: String? = null

    /** Encodes [signals] to JSON, then base64s it. */
    fun encodePayload(signals: EKRiskSignals): String {
        val jsonText = json.encodeToString(EKRiskSignals.serializer(), signals)
        return Base64.encode(jsonText.encodeToByteArray())
    }

    /** HMAC-SHA256(secret, "$signalsBase64.$timestampMs") as hex. */
    fun signature(payloadBase64: String, timestampMs: Long, secret: String): String {
        // The timestamp is part of the signed message, so it cannot be changed without breaking
        // the signature.
        val message = "$payloadBase64.$timestampMs".encodeToByteArray()
        return Sha256.hmacHex(secret.encodeToByteArray(), message)
    }

    /**
     * Builds the headers to attach to an outgoing request. Returns an empty
     * map when [enabled] is false, when [host] is given but not on the telemetry
     * allow-list, or when no provider or signals are available.
     *
     * A null [host] skips the allow-list check.
     */
    fun headers(
        nowMs: Long,
        enabled: Boolean = SDKFinOS.enableSecurityRequest,
        host: String? = null,
    ): Map<String, String> {
        if (!enabled) return emptyMap()
        if (host != null && !isTelemetryHost(host)) return emptyMap()
        val signals = provider?.currentRiskSignals() ?: return emptyMap()
        val payload = encodePayload(signals)
        // Insertion order keeps signals, timestamp, signature in that order.
        val out = LinkedHashMap<String, String>(3)
        out[HEADER_SIGNALS] = payload
        out[HEADER_TIMESTAMP] = nowMs.toString()
        // A null or blank secret still sends signals and timestamp, just without the signature
        // header.
        signingSecret?.takeIf { it.isNotBlank() }?.let { secret ->
            out[HEADER_SIGNATURE] = signature(payload, nowMs, secret)
        }
        return out
    }
}
