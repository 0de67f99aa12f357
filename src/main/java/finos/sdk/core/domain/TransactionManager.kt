package finos.sdk.core.domain

import finos.sdk.core.util.randomUuid

/**
 * Quản lý transaction identity theo session SDK.
 */
class TransactionManager {

    /**
     * Empty means unset. The first read fills it in with a UUID.
     */
    private var sessionTransactionId: String = ""
    private var transactionIdLocked: Boolean = false
    enum class TransactionIdSource {
        AUTO_UUID,
        SETTER,
        CONFIG_ADOPTED
    }
    private var transactionIdSource: TransactionIdSource = TransactionIdSource.AUTO_UUID

    /**
     * Transaction ID của session hiện tại.
     * Nếu chưa có thì auto-gen UUID.
     */
    fun getCurrentTransactionId(): String {
        // The first read fixes the ID until reset, or a blank setTransactionId before the lock.
        if (sessionTransactionId.isBlank()) {
            sessionTransactionId = randomUuid()
            transactionIdSource = TransactionIdSource.AUTO_UUID
        }
        return sessionTransactionId
    }

    /** @return true nếu transaction này đã lock (không thể adopt) */
    fun isLocked(): Boolean = transactionIdLocked

    /**
     * Set transaction ID từ caller.
     * ID đã set sẽ không bị thay bằng ID từ config.
     */
    fun setTransactionId(id: String?): String {
        // Once locked, the caller's id is ignored, even a null or blank one.
        if (transactionIdLocked) {
            return getCurrentTransactionId()
        }
        if (id.isNullOrBlank()) {
            // A null or blank id throws away the current ID and starts a new UUID.
            return initDefault() // Fallback
        }
        transactionIdSource = TransactionIdSource.SETTER
        return id.also { sessionTransactionId = it }
    }

    /**
     * Adopt ID từ backend/config nếu chưa set/lock, sau đó khóa transaction.
     */
    fun resolveTransactionId(providedId: String?): String {
        // Surrounding whitespace is trimmed, and a whitespace-only ID counts as absent.
        val normalizedProvided = providedId?.trim()?.takeIf { it.isNotEmpty() }

        return if (transactionIdLocked) {
            getCurrentTransactionId()
        } else {
            if (normalizedProvided != null && transactionIdSource != TransactionIdSource.SETTER) {
                sessionTransactionId = normalizedProvided
                transactionIdSource = TransactionIdSource.CONFIG_ADOPTED
            } else {
                // With nothing to adopt, make sure an ID exists before it gets locked.
                getCurrentTransactionId()
            }
            // Both branches lock, so later set and resolve calls return this ID until reset.
            transactionIdLocked = true
            getCurrentTransactionId()
        }
    }

    /**
     * Reset session.
     * Xoa khoa, cho phep adopt moi.
     */
    fun reset() {
        // Clearing the ID makes the next read generate a fresh UUID.
        sessionTransactionId = ""
        transactionIdLocked = false
        transactionIdSource = TransactionIdSource.AUTO_UUID
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    private fun initDefault(): String {
        sessionTransactionId = randomUuid()
        transactionIdSource = TransactionIdSource.AUTO_UUID
        return sessionTransactionId
    }
}
