/*
 * Robolectric tests for the risk-signal headers of EKRiskSignalsRegistry, the device fingerprint
 * and the TLS pin set used by KtorClientFactory. The registry and the fingerprint cache are
 * process-wide, and one test stops Koin. For that reason tearDown clears both and restarts Koin
 * with the default setup after every test.
 */
package finos.sdk.core

import android.content.Context
import android.os.Build
import org.robolectric.RuntimeEnvironment
import finos.sdk.core.constant.TlsPinConfig
import finos.sdk.core.di.initKoin
import finos.sdk.core.http.KtorClientFactory
import finos.sdk.core.security.EKRiskSignals
import finos.sdk.core.security.EKRiskSignalsProvider
import finos.sdk.core.security.EKRiskSignalsRegistry
import finos.sdk.core.security.getOrCreateDeviceFingerprint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class SecurityTest {
    /**
     * Only tampered is true, so the encoded payload can be checked for that one flag.
     */
    private val signals = EKRiskSignals("android", "2.0.7", rooted = false, hooked = false, tampered = true, emulator = false,
        debugging = false, virtualCamera = false, microTremorSuspicious = false, dynamicAnalysis = false, collectedAtMs = 1_000L)

    @After fun tearDown() {
        EKRiskSignalsRegistry.provider = null
        EKRiskSignalsRegistry.signingSecret = null
        forgetFingerprint()
        // Koin must be stopped before initKoin runs again, since only one global Koin context can
        // be started at a time.
        stopKoin()
        initKoin()
    }

    @Test
    fun riskSignalHeadersAreSignedForFinosHosts() {
        EKRiskSignalsRegistry.provider = object : EKRiskSignalsProvider {
            override fun currentRiskSignals() = signals
        }
        EKRiskSignalsRegistry.signingSecret = "shared-secret"
        // The host is matched without regard to case.
        val headers = EKRiskSignalsRegistry.headers(42L, enabled = true, host = "api.FINOS.asia")
        val payload = headers.getValue(EKRiskSignalsRegistry.HEADER_SIGNALS)
        // The signals header is the Base64 of the signals as JSON.
        assertEquals(true, String(Base64.getDecoder().decode(payload)).contains("\"tampered\":true"))
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("shared-secret".toByteArray(), "HmacSHA256")) }
        // The signature is the lowercase hex HMAC-SHA256 of the payload, a dot and the timestamp,
        // keyed with the shared secret.
        val expected = mac.doFinal("$payload.42".toByteArray()).joinToString("") { "%02x".format(it) }
        // Exactly three headers come back, in the order signals, timestamp, signature.
        assertEquals(listOf(payload, "42", expected), headers.values.toList())

        assertEquals(emptyMap<String, String>(), EKRiskSignalsRegistry.headers(42L, enabled = false))
        // xfinos.asia ends with the same text but is a different domain, so it gets no headers.
        assertEquals(emptyMap<String, String>(), EKRiskSignalsRegistry.headers(42L, enabled = true, host = "xfinos.asia"))
        EKRiskSignalsRegistry.signingSecret = " "
        // A blank secret drops the signature and leaves two headers; here the host is left at its
        // default.
        assertEquals(2, EKRiskSignalsRegistry.headers(42L, enabled = true).size)
    }

    @Test
    fun deviceFingerprintWithAndWithoutAContextInKoin() {
        stopKoin()
        forgetFingerprint()
        // Without a Context in Koin, the fingerprint is the SHA-256 hex of "ephemeral:" followed
        // by brand, model, device and hardware joined by a bar.
        val hardware = Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE + "|" + Build.HARDWARE
        val ephemeral = MessageDigest.getInstance("SHA-256").digest("ephemeral:$hardware".toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(ephemeral, getOrCreateDeviceFingerprint())

        forgetFingerprint()
        val context: Context = RuntimeEnvironment.getApplication()
        initKoin { modules(module { single<Context> { context } }) }
        val stored = getOrCreateDeviceFingerprint()
        // With a Context, the fingerprint is no longer derived from the hardware alone.
        assertNotEquals(ephemeral, stored)
        forgetFingerprint()
        // After the cache is dropped the same value comes back, so it is read from storage rather
        // than made again.
        assertEquals(stored, getOrCreateDeviceFingerprint())
        val file = context.getSharedPreferences("finos_sdk_device_identity", Context.MODE_PRIVATE).all
        assertEquals(1, file.size)
        // The one stored key is not the plain name device_uuid, so key names are stored
        // transformed.
        assertFalse(file.keys.single() == "device_uuid")
    }

    @Test
    fun clientBuildsWhileEveryHostKeepsItsPins() {
        KtorClientFactory.create().close()
        // Four hosts are enforced and allPins holds six entries, while each host lists exactly two
        // pins in the sha256/ form.
        assertEquals(4, TlsPinConfig.enforcedHosts.size)
        assertEquals(6, TlsPinConfig.allPins.size)
        assertEquals(true, TlsPinConfig.pinsByHost.values.all { pins -> pins.size == 2 && pins.all { it.startsWith("sha256/") } })
    }

    /** The fingerprint is cached for the process; the tests drop it to compute it anew. */
    private fun forgetFingerprint() {
        // The field is static, so set takes null as its receiver. A renamed field or file breaks
        // this lookup only at run time.
        Class.forName("finos.sdk.core.security.DeviceFingerprint_androidKt").getDeclaredField("cachedFingerprint")
            .apply { isAccessible = true }.set(null, null)
    }
}
