package finos.sdk.core.constant

import finos.sdk.core.define.EKYCErrorResult
import finos.sdk.core.model.sdk.config.EKYCConfigSDK
import finos.sdk.core.model.sdk.config.mergedWith
import finos.sdk.core.util.SdkLock
import finos.sdk.core.util.randomUuid

object SDKFinOS {
    private enum class TransactionIdSource {
        AUTO_UUID, SETTER, CONFIG_ADOPTED
    }

    // Default is TEST; STAG/UAT/PROD must be set explicitly.
    private var _sdkEnv: SDKEnv = SDKEnv.TEST
    var sdkEnv: SDKEnv
        get() = _sdkEnv
        set(value) { _sdkEnv = value }

    /**
     * Legacy boolean flag.
     * Prefer [sdkEnv] or [setEnv] so STAG and UAT are not collapsed into a single non-prod flag.
     *
     * - `SDKFinOS.isProd = true`  → equivalent to `setEnv(SDKEnv.PROD)`
     * - `SDKFinOS.isProd = false` → switches to TEST only when the current env is PROD
     * - Reading returns true only when the current env is PROD.
     */
    @Deprecated("Use sdkEnv or setEnv(SDKEnv) so STAG and UAT are preserved")
    var isProd: Boolean
        get() = _sdkEnv == SDKEnv.PROD
        set(value) {
            // Setting false only moves PROD to TEST. STAG and UAT are left as they are.
            if (value) setEnv(SDKEnv.PROD) else if (_sdkEnv == SDKEnv.PROD) setEnv(SDKEnv.TEST)
        }

    fun setEnv(env: SDKEnv): SDKEnv {
        _sdkEnv = env
        return _sdkEnv
    }

    // Stored in GeneratedDevConfig.
    var enableSecurityRequest: Boolean
        get() = GeneratedDevConfig.enableSecurityRequest
        set(value) {
            GeneratedDevConfig.enableSecurityRequest = value
        }

    // Holds the entire SDK config.
    private var _ekycConfigSDK: EKYCConfigSDK = EKYCConfigSDK()
    /** Current SDK config. Options live under [ekycConfigSDK].optionConfig. */
    var ekycConfigSDK: EKYCConfigSDK
        get() = _ekycConfigSDK
        /**
         * Writes go through setConfig/updateConfig so the error-message language is always
         * re-applied with the new config.
         */
        private set(value) { _ekycConfigSDK = value }

    /** Replace the entire SDK config at once.
     *  Also applies language from option config to error messages. */
    fun setConfig(newConfig: EKYCConfigSDK) {
        _ekycConfigSDK = newConfig
        EKYCErrorResult.language = newConfig.optionConfig?.language
    }

    /** Merge a partial update into the current config, then apply the resulting
     *  option config language to error messages. */
    fun updateConfig(newConfig: EKYCConfigSDK) {
        _ekycConfigSDK = _ekycConfigSDK.mergedWith(newConfig)
        // Language is read after merging, so it reflects the combined config rather than only the
        // partial update.
        EKYCErrorResult.language = _ekycConfigSDK.optionConfig?.language
    }

    // Reset back to empty defaults.
    fun resetConfig() = setConfig(EKYCConfigSDK())

    // --- Transaction ID for API calls ---
    // The session transaction id is a generated UUID unless the customer sets one via
    // setTransactionId() or a server-issued id is adopted. Once adopted or resolved, the id is
    // locked until a new session starts via resetSession().
    val defaultTransactionId: String get() = ensureSessionTransactionId()

    /** Generate/retain the session transactionId without sending any network request.
     *  Auto-generated UUIDs can later be replaced by a server-issued transactionId,
     *  which is then locked. */
    fun initDefaultTransactionId(): String = ensureSessionTransactionId()

    fun setTransactionId(transactionId: String?): String {
        // Null or blank input never clears the id. It returns the current one, or a fresh UUID
        // when none exists yet.
        if (transactionId.isNullOrBlank()) {
            return initDefaultTransactionId()
        }
        // Once locked, a non-blank customer id is silently ignored and the current session id is
        // returned instead.
        if (_transactionIdLocked) {
            return ensureSessionTransactionId()
        }
        _transactionIdSource = TransactionIdSource.SETTER
        // Manual setter uses the exact value supplied by the customer, without trimming.
        _sessionTransactionId = transactionId
        return _sessionTransactionId
    }

    /**
     * A server id always wins: it overwrites even a locked or customer-set id and locks it. A
     * blank id is ignored and changes nothing.
     */
    fun updateTransactionIdFromServer(transactionId: String) {
        if (transactionId.isBlank()) return
        _sessionTransactionId = transactionId
        _transactionIdSource = TransactionIdSource.CONFIG_ADOPTED
        _transactionIdLocked = true
    }

    fun resolveTransactionId(transactionId: String?): String {
        val provided = transactionId?.trim()?.takeIf { it.isNotEmpty() }
        if (!_transactionIdLocked) {
            if (provided != null && _transactionIdSource != TransactionIdSource.SETTER) {
                _sessionTransactionId = provided
                _transactionIdSource = TransactionIdSource.CONFIG_ADOPTED
            } else {
                ensureSessionTransactionId()
            }
            // The first resolve locks the id whether or not one was supplied, so every later call
            // returns this same value until resetSession().
            _transactionIdLocked = true
        }
        return ensureSessionTransactionId()
    }

    private fun ensureSessionTransactionId(): String {
        // An empty id means no session id yet (initially or after resetSession), so a UUID is
        // minted and marked AUTO_UUID, which a later resolve may still replace.
        if (_sessionTransactionId.isBlank()) {
            _sessionTransactionId = randomUuid()
            _transactionIdSource = TransactionIdSource.AUTO_UUID
        }
        return _sessionTransactionId
    }

    private var _transactionIdLocked: Boolean = false

    private var _sessionTransactionId: String = ""

    private var _transactionIdSource: TransactionIdSource = TransactionIdSource.AUTO_UUID

    // --- One-id-per-transaction requestId ---------------------------------
    // Lazily minted on first use, retained for the whole transaction, and
    // cleared by [resetRequestId] / [resetSession].
    @Volatile private var _sharedRequestId: String? = null

    private val _requestIdLock = SdkLock()

    /** Returns the transaction-level request id, minting one if this is the
     *  first call in the transaction. Every caller gets the SAME value until
     *  [resetRequestId] / [resetSession]. */
    fun getOrCreateRequestId(): String {
        // Fast path: already minted this transaction — no lock needed.
        _sharedRequestId?.let { return it }
        // Slow path: mint under a lock so concurrent first calls can't each
        // mint a different id. The double-check inside the lock keeps it that way.
        return _requestIdLock.withLock {
            _sharedRequestId ?: randomUuid().also { _sharedRequestId = it }
        }
    }

    /** Drop the transaction's shared requestId so the next transaction
     *  mints a fresh one. */
    fun resetRequestId() {
        _requestIdLock.withLock { _sharedRequestId = null }
    }

    /**
     * Environment and config are kept. Only the transaction id, its lock and the request id start
     * over.
     */
    fun resetSession() {
        _sessionTransactionId = ""
        _transactionIdLocked = false
        _transactionIdSource = TransactionIdSource.AUTO_UUID
        resetRequestId()
    }

}
