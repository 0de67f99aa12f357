package finos.sdk.core.define

import finos.sdk.core.constant.SDKEnv

/**
 * The flow is a List, not a Set, so stage order is kept and a stage can repeat.
 */
interface FinOSeKYCInterface {
    /**
     * Starts the eKYC flow.
     *
     * @param flow The ordered list of verification stages to run.
     * @param language Language code for SDK UI strings (e.g. `"th"`, `"en"`).
     * @param env SDK environment: [SDKEnv.TEST], [SDKEnv.STAG], [SDKEnv.UAT], or [SDKEnv.PROD].
     */
    fun quickStart(flow: List<EkycFlow>, language: String, env: SDKEnv)
}
