package finos.sdk.core.util

/**
 * SDK-side debug flag, used to gate verbose logs on debug builds.
 *
 * Defaults to `false` (release).
 */
var isDebugBuild: Boolean = false
    /**
     * Only code in this file can assign the flag; everywhere else it is read-only.
     */
    private set
