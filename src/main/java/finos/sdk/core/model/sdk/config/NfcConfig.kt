/*
 * Plain serializable data: three required strings, then optional fields and flags whose defaults
 * apply when kotlinx.serialization input omits them.
 */
package finos.sdk.core.model.sdk.config

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class NfcConfig(
    val documentNumber: String,
    val expireDate: String,
    val birthDate: String,
    val transactionId: String? = null,
    val facePathStorage: String? = null,
    val documentNumberOld: String? = null,
    val optionalSOD: Boolean = false,
    val isCheckC06: Boolean = false,
    val readExtendedDataGroups: Boolean? = null,
)
