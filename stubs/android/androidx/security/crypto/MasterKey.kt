/*
 * Stand-in for MasterKey of androidx.security:security-crypto, which no package registry here
 * serves. The real key lives in the Android Keystore, which neither a device-less host nor
 * Robolectric has; this one is an AES-256 key made once and kept in the app's private preferences.
 * Only the members that the SDK calls are here.
 */
package androidx.security.crypto

import android.content.Context
import java.util.Base64
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class MasterKey internal constructor(internal val key: SecretKey) {

    enum class KeyScheme { AES256_GCM }

    class Builder(private val context: Context) {
        /** AES256_GCM is the only scheme, so there is nothing to record. */
        fun setKeyScheme(keyScheme: KeyScheme): Builder = this

        fun build(): MasterKey {
            val store = context.getSharedPreferences(KEY_STORE_FILE, Context.MODE_PRIVATE)
            val encoded = store.getString(KEY_ALIAS, null) ?: run {
                val generator = KeyGenerator.getInstance("AES").apply { init(256) }
                Base64.getEncoder().encodeToString(generator.generateKey().encoded)
                    .also { store.edit().putString(KEY_ALIAS, it).commit() }
            }
            return MasterKey(SecretKeySpec(Base64.getDecoder().decode(encoded), "AES"))
        }
    }

    private companion object {
        const val KEY_STORE_FILE = "androidx_security_master_key_stand_in"
        const val KEY_ALIAS = "_androidx_security_master_key_"
    }
}
