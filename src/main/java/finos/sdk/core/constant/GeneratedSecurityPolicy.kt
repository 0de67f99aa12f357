/*
 * Holds reference data for detecting root, hooking frameworks and virtual cameras: su file paths,
 * package names, memory-map and thread-name substrings, a port, and a sampling interval. Every
 * list is a read-only List built once with the object.
 */
package finos.sdk.core.constant

import androidx.annotation.Keep

@Keep
object GeneratedSecurityPolicy {

    val SU_BINARY_PATHS: List<String> = listOf(
        "/system/app/Superuser.apk",
        "/sbin/su",
        "/system/bin/su",
        "/system/xbin/su",
        "/data/local/xbin/su",
        "/data/local/bin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/su/bin/su",
    )

    val ROOT_PACKAGES: List<String> = listOf(
        "com.noshufou.android.su",
        "com.noshufou.android.su.elite",
        "eu.chainfire.supersu",
        "com.koushikdutta.superuser",
        "com.thirdparty.superuser",
        "com.yellowes.su",
        "com.topjohnwu.magisk",
    )

    /**
     * Any text containing "frida-agent.so" also contains "frida". A check that stops at the first
     * hit in this order will therefore report "frida".
     */
    val HOOK_MAPS_SUBSTRINGS: List<String> = listOf(
        "frida",
        "gum-js",
        "gadget",
        "frida-agent.so",
        "xposed",
    )

    val HOOK_THREAD_SUBSTRINGS: List<String> = listOf(
        "frida",
        "gmain",
        "gdbus",
        "gum-js-loop",
    )

    val XPOSED_PACKAGES: List<String> = listOf(
        "de.robv.android.xposed.installer",
        "org.lsposed.manager",
        "com.saurik.substrate",
    )

    val VIRTUAL_CAMERA_PACKAGES: List<String> = listOf(
        "com.obs.camera",
        "com.manycam",
        "com.fakecamera",
        "com.vcam",
        "com.wireguard.vcam",
        "com.camera.fake",
        "com.dev.fakecam",
    )

    /**
     * A single port, held in a list.
     */
    val FRIDA_PORTS: List<Int> = listOf(27042)

    /**
     * An interval of 2,000 ms gives 30 samples per minute.
     */
    val DYNAMIC_ANALYSIS_SAMPLING_INTERVAL_MS: Int = 2_000
}
