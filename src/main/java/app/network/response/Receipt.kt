package app.network.response

/**
 * The transaction outcome of a subscription state response: the next transaction's status and the
 * payment gateway's answer.
 */
data class Receipt(val status: String, val gatewayResponse: String)
