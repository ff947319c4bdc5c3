/*
 * Two stages of a payment flow, starting at INIT before PROCESS.
 */
package ui.payu

enum class PaymentState {
    INIT,
    PROCESS
}
