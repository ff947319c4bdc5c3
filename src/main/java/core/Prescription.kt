package core

/**
 * isSuklApproved is computed once, at construction. An empty medications list counts as approved.
 */
data class Prescription(
        val id: ErpId,
        val barcode: String,
        val state: PrescriptionState?,
        val expiration: String?,
        val pharmacyId: PharmacyId?,
        val erpSource: Int,
        val medications: List<PrescriptionMedication>
) {
        // Not approved as soon as any medication carries the ATC code X10XX10
        val isSuklApproved = medications.none { it.productAtc.contains("X10XX10") }
}
