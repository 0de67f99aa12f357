package finos.sdk.core.constant

/**
 * SSL/TLS public key pinning configuration shared across all platforms.
 *
 * Each backend hostname maps to a list of SPKI SHA-256 pin strings in
 * "sha256/BASE64" format — the same format OkHttp's CertificatePinner consumes.
 */
object TlsPinConfig {

    // ---- Host extraction -----------------------------------------------------

    private fun hostOf(url: String): String =
        url.substringAfter("://").substringBefore("/")

    // Derived from NativeConfig base URLs so there is a single source of truth.
    private val HOST_TEST  = hostOf(NativeConfig.baseURLTest)
    private val HOST_STAG  = hostOf(NativeConfig.baseURLStag)
    /**
     * If two base URLs share a host, mapOf keeps only the later entry's pins, and enforcedHosts
     * loses an item.
     */
    private val HOST_UAT   = hostOf(NativeConfig.baseURLUat)
    /**
     * These are read once, when TlsPinConfig is first accessed. Later NativeConfig changes are not
     * picked up.
     */
    private val HOST_PROD  = hostOf(NativeConfig.baseURLProd)

    // ---- Certificate SPKI SHA-256 pins --------------------------------------
    //
    // Format: "sha256/BASE64ENCODED"
    // Each host carries a primary pin and a backup pin.

    val pinsByHost: Map<String, List<String>> = mapOf(

        // Test environment
        HOST_TEST to listOf(
            "sha256/hpZwxPRlqDiKnXrCLFbRheZOVnitC11fNdQPLSQFf1M=",
            "sha256/nWN7PSep5XDQdge5zK24CnCRXHr3KvzhKEGxsdqCX9E=",
        ),

        // Staging environment
        HOST_STAG to listOf(
            "sha256/otd1ILyEzte/9B7pPekGayV8BLph86LyJC5WKH77F7A=",
            "sha256/oZigJSp2ku/5X8Lc56eo6Fa6eDJzcuxA3GwjpKuFn5g=",
        ),

        // UAT environment
        HOST_UAT to listOf(
            "sha256/MKzwyOfDID8Hu5wHczlwTEamR3MK6PIBVouskgVnwxA=",
            "sha256/nWN7PSep5XDQdge5zK24CnCRXHr3KvzhKEGxsdqCX9E=",
        ),

        // Production environment
        HOST_PROD to listOf(
            "sha256/H1CLHlePzipThYXyK83kceULlbb54+4iGKkap196iNc=",
            "sha256/nWN7PSep5XDQdge5zK24CnCRXHr3KvzhKEGxsdqCX9E=",
        ),
    )

    // ---- Derived properties --------------------------------------------------

    /** Ordered list of hostnames currently under pin enforcement. */
    val enforcedHosts: List<String> = pinsByHost.keys.toList()

    /**
     * Unique set of all SPKI SHA-256 pin strings across all environments.
     */
    val allPins: List<String> = pinsByHost.values.flatten().distinct()
}
