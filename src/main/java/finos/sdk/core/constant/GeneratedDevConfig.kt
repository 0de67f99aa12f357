/*
 * Holds mutable, process-wide switches for logging, sandbox mode, the mock scenario, NFC data
 * groups and security requests. They are vars on a singleton, so any write is seen by every later
 * reader.
 */
package finos.sdk.core.constant

import androidx.annotation.Keep
import finos.sdk.core.define.MockScenario

@Keep
object GeneratedDevConfig {
    var enableNetworkLogging: Boolean = false
    var enableKoinLogging: Boolean = false
    var enableDebugLogging: Boolean = false
    var enableEventLogging: Boolean = true
    var enableSandboxMode: Boolean = false
    var mockScenario: MockScenario = MockScenario.successFullNfc
    var enableNfcExtendedDataGroups: Boolean = false
    var enableSecurityRequest: Boolean = true
    /**
     * Header names treated as sensitive for logging.
     */
    var maskedLogHeaders: Set<String> = setOf("Authorization", "X-FinOS-Api-Key", "X-Device-Fingerprint")
}
