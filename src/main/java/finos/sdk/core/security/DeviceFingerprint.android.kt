/*
 * Derives a device fingerprint by hashing a per-installation UUID joined with build brand, model,
 * device and hardware strings, and caches it in memory after the first call. The UUID is read from
 * encrypted shared preferences, or created and stored there if absent. If that setup or read
 * throws, a separate plain preferences file holds the UUID instead. Without a Context in the Koin
 * root scope, only the hardware string, prefixed "ephemeral:", is hashed, so the value is shared
 * by devices of the same model.
 */
package finos.sdk.core.security

import android.content.Context
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import finos.sdk.core.util.randomUuid
import org.koin.core.context.GlobalContext

@Volatile
private var cachedFingerprint: String? = null

private const val PREFS_NAME = "finos_sdk_device_identity"
private const val KEY_DEVICE_UUID = "device_uuid"

actual fun getOrCreateDeviceFingerprint(): String {
    cachedFingerprint?.let { return it }

    val context = GlobalContext.getOrNull()?.scopeRegistry?.rootScope?.getOrNull<Context>()
    
    // Non-IMEI hardware characteristics mixed into the fingerprint
    val hwInfo = Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE + "|" + Build.HARDWARE
    
    // The ephemeral hash is cached too, so later calls return it even after a Context becomes
    // available.
    if (context == null) {
        val combined = "ephemeral:$hwInfo"
        return Sha256.hashHex(combined).also { cachedFingerprint = it }
    }

    val uuid = try {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
            
        val encryptedPrefs = EncryptedSharedPreferences.create(
            context,
            PREFS_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        
        val existing = encryptedPrefs.getString(KEY_DEVICE_UUID, null)
        if (existing != null) {
            existing
        } else {
            val newUuid = randomUuid()
            encryptedPrefs.edit().putString(KEY_DEVICE_UUID, newUuid).apply()
            newUuid
        }
    } catch (e: Exception) {
        // Fallback to standard SharedPreferences
        val prefs = context.getSharedPreferences("${PREFS_NAME}_fallback", Context.MODE_PRIVATE)
        val existing = prefs.getString(KEY_DEVICE_UUID, null)
        if (existing != null) {
            existing
        } else {
            val newUuid = randomUuid()
            prefs.edit().putString(KEY_DEVICE_UUID, newUuid).apply()
            newUuid
        }
    }

    // Combine unique per-installation UUID with hardware characteristics, then hash
    val combinedIdentity = "$uuid:$hwInfo"
    return Sha256.hashHex(combinedIdentity).also { cachedFingerprint = it }
}
