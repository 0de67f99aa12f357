package finos.sdk.core.model.response

import kotlinx.serialization.Serializable

/**
 * Data class representing the wrapper for a list of transactions.
 *
 * Contains details of all the transactions returned by the API (including meta parameters)
 *
 * @property requestId Identifier of the request
 * @property result A nested data class containing the transactions result.
 * @property status Response status
 * @property statusCode Response status code
 */
@Serializable
data class SDKListTransactionResponse(
    val requestId: String? = null,
    val result: ResultWrapper? = null,
    val status: String? = null,
    val statusCode: String? = null,
) {
    /**
     * Data class representing the result wrapper for the list of transactions.
     *
     * Contains the details of the transactions.
     *
     * @property details A nested data class containing the transactions details.
     */
    @Serializable
    data class ResultWrapper(
        val details: Details? = null,
    ) {
        /**
         * Data class representing the details of the transactions.
         *
         * Contains the details of transactions (including meta parameters)
         *
         * @property transactions A nested data class containing the list of transactions.
         */
        @Serializable
        data class Details(
            val transactions: Transactions? = null,
        ) {
            /**
             * Data class representing the list of transactions.
             *
             * Contains all the details about the list of transactions, including the page number, size, total elements and total pages.
             *
             * @property page Current page
             * @property size Current page size
             * @property totalElements Total elements count
             * @property totalPages Total pages count
             * @property elements SDKTransactionResponse items list
             * @property hasMore Indicator if there are more elements
             * @property hasPrevious Indicator if have a previous page
             */
            @Serializable
            data class Transactions(
                val page: Int? = null,
                val size: Int? = null,
                val totalElements: Int? = null,
                val totalPages: Int? = null,
                val elements: List<SDKTransactionResponse>? = null,
                val hasMore: Boolean? = null,
                val hasPrevious: Boolean? = null,
            )
        }
    }
}
