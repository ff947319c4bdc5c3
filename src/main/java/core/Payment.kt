/*
 * Holds an order id with an optional payment status, and compares, hashes and prints instances by
 * both values.
 */
package core

class Payment(
    val orderId: OrderId,
    val status: PaymentStatus?
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Payment) return false

        if (orderId != other.orderId) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = orderId.hashCode()
        // A null status adds 0, so the hash is then just 31 times the order id's hash.
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Payment(orderId=$orderId, status=$status)"
    }
}
