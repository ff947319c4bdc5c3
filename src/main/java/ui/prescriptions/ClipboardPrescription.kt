/*
 * Holds a barcode and an optional expiration text, the latter possibly absent.
 */
package ui.prescriptions

data class ClipboardPrescription(val barcode: String, val expiration: String?)
