/*
 * Holds seven optional strings for serialization, each bound to a key spelled like its property.
 * Every field defaults to null, so input that omits a key still decodes.
 */
package finos.sdk.core.model.response.nfc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class NfcInfo (
    @SerialName("sod")
    var sod : String? = null,
    @SerialName("com")
    var com : String? = null,
    @SerialName("dg1")
    var dg1 : String? = null,
    @SerialName("dg2")
    var dg2 : String? = null,
    @SerialName("dg13")
    var dg13: String? = null,
    @SerialName("dg14")
    var dg14: String? = null,
    @SerialName("dg15")
    var dg15: String? = null
)
