/*
 * Writes a MockScenario as its value string and reads it back from either that value or the
 * constant name.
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
internal object MockScenarioSerializer : KSerializer<MockScenario> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("MockScenario", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: MockScenario) {
        encoder.encodeString(value.value)
    }
    override fun deserialize(decoder: Decoder): MockScenario {
        val s = decoder.decodeString()
        // An exact value match wins first (e.g. "FAILED_EXPIRED_ID"). Otherwise the name is
        // matched ignoring case, so "FAILEDEXPIREDID" finds failedExpiredId. No match throws
        // SerializationException.
        return MockScenario.entries.find { it.value == s }
            ?: MockScenario.entries.find { it.name.equals(s, ignoreCase = true) }
            ?: throw SerializationException("Unknown MockScenario: $s")
    }
}
