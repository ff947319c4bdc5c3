/*
 * Models a payment outcome as a closed set of cases: a plain success, or one of three warnings
 * that each carry a redirect URL. The sealed hierarchy lets a when over it be exhaustive without
 * an else branch.
 */
package core

sealed class PaymentStatus {

    /**
     * As a singleton object, Success compares by identity, so every reference to it is equal.
     */
    object Success : PaymentStatus()

    class WarningContinue3DS(val redirectUrl: String) : PaymentStatus() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The check is on this exact subclass, so a WarningContinueCvv with the same URL is
            // not equal, though it hashes the same.
            if (other !is WarningContinue3DS) return false

            if (redirectUrl != other.redirectUrl) return false

            return true
        }

        override fun hashCode(): Int {
            return redirectUrl.hashCode()
        }

        override fun toString(): String {
            return "WarningContinue3DS(redirectUrl=$redirectUrl)"
        }
    }

    class WarningContinueCvv(val redirectUrl: String) : PaymentStatus() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WarningContinueCvv) return false

            if (redirectUrl != other.redirectUrl) return false

            return true
        }

        override fun hashCode(): Int {
            return redirectUrl.hashCode()
        }

        override fun toString(): String {
            return "WarningContinueCvv(redirectUrl=$redirectUrl)"
        }
    }

    class WarningContinueRedirect(val redirectUrl: String) : PaymentStatus() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WarningContinueRedirect) return false

            if (redirectUrl != other.redirectUrl) return false

            return true
        }

        override fun hashCode(): Int {
            return redirectUrl.hashCode()
        }

        override fun toString(): String {
            return "WarningContinueRedirect(redirectUrl=$redirectUrl)"
        }
    }

}
