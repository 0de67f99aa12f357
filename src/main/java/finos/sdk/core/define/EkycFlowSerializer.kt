/*
 * Writes an EkycFlow as its value string and reads it back from either that value or the constant
 * name.
 */
package finos.sdk.core.define

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Keep
internal object EkycFlowSerializer : KSerializer<EkycFlow> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("EkycFlow", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: EkycFlow) {
        encoder.encodeString(value.value)
    }
    override fun deserialize(decoder: Decoder): EkycFlow {
        val s = decoder.decodeString()
        // The exact value is tried first (e.g. "QR_CODE"). Failing that, the name is matched
        // ignoring case, so "qrcode" finds qrCode. Any other string throws SerializationException.
        return EkycFlow.entries.find { it.value == s }
            ?: EkycFlow.entries.find { it.name.equals(s, ignoreCase = true) }
            ?: throw SerializationException("Unknown EkycFlow: $s")
    }
}
