/*
 * One prescription medication line; Prescription checks productAtc for approval.
 */
package core

data class PrescriptionMedication(
        val name: String,
        val quantity: Int,
        val individual: Boolean,
        val productAtc: String
)
