/*
 * Bundles a medicine dosage with its day, item id and display settings for showing it.
 */
package core

import java.time.LocalDate

data class UIDosage(
    val dosage: MedicineDosage,
    val dosageDay: LocalDate,
    val medicineItemId: Long,
    val name: String,
    val displayName: String?,
    val originalDosage: String?,
    val iconEnumName: String,
    val colorEnumName: String,
    val alarmEnabled: Boolean,
    val isOutgoingNear: Boolean
)
