/*
 * Maps each MedicineForm to a string resource id naming its dose category and to the DosageUnit
 * values a dose of that form can be counted in. It also maps each DosageUnit to a Plural of string
 * resource ids. Every when covers each constant without an else branch, so adding a MedicineForm
 * or DosageUnit constant stops these functions compiling until a branch is added.
 */
package core

import cz.belrorex.lekarna.R

import shared.Plural

/**
 * Returns an R.string resource id, not text, one per form.
 */
fun MedicineForm.getCategoryName(): Int = when (this) {
    MedicineForm.DEFAULT -> R.string.medicine_calendar_dose_category_default
    MedicineForm.SUP -> R.string.medicine_calendar_dose_category_sup
    MedicineForm.INH -> R.string.medicine_calendar_dose_category_inh
    MedicineForm.INJ -> R.string.medicine_calendar_dose_category_inj
    MedicineForm.CPS -> R.string.medicine_calendar_dose_category_cps
    MedicineForm.NAS -> R.string.medicine_calendar_dose_category_nas
    MedicineForm.UNG -> R.string.medicine_calendar_dose_category_ung
    MedicineForm.GRA -> R.string.medicine_calendar_dose_category_gra
    MedicineForm.EMP -> R.string.medicine_calendar_dose_category_emp
    MedicineForm.SIR -> R.string.medicine_calendar_dose_category_sir
    MedicineForm.TBL -> R.string.medicine_calendar_dose_category_tbl
    MedicineForm.GTT -> R.string.medicine_calendar_dose_category_gtt
}

/**
 * The units a dose of this form is counted in, the usual one first; never empty.
 */
fun MedicineForm.getDosageUnits(): List<DosageUnit> = when (this) {
    // A unit can serve several forms: DROP appears under both NAS and GTT, and ML under both INJ
    // and SIR.
    MedicineForm.DEFAULT -> listOf(DosageUnit.DOSAGE, DosageUnit.UNIT, DosageUnit.PACK)
    MedicineForm.SUP -> listOf(DosageUnit.SUPPOSITORY)
    MedicineForm.INH -> listOf(DosageUnit.INHALATIONS)
    MedicineForm.INJ -> listOf(DosageUnit.ML, DosageUnit.UNIT)
    MedicineForm.CPS -> listOf(DosageUnit.CAPSULE)
    MedicineForm.NAS -> listOf(DosageUnit.SPRAY, DosageUnit.DROP)
    MedicineForm.UNG -> listOf(DosageUnit.DOSAGE)
    MedicineForm.GRA -> listOf(DosageUnit.PACK, DosageUnit.DOSAGE)
    MedicineForm.EMP -> listOf(DosageUnit.PLASTER)
    // SIR offers four units with ML first, so millilitres are the usual unit for this form.
    MedicineForm.SIR -> listOf(DosageUnit.ML, DosageUnit.SPOON, DosageUnit.TEA_SPOON, DosageUnit.MEASURING_CUP)
    MedicineForm.TBL -> listOf(DosageUnit.PILL)
    MedicineForm.GTT -> listOf(DosageUnit.DROP)
}

/**
 * Each Plural gets the ids ending in _one, _few and _other, in that order, for the count forms
 * those resources name.
 */
fun DosageUnit.getPlural(): Plural = when (this) {
    DosageUnit.DOSAGE -> Plural(R.string.unit_default_one, R.string.unit_default_few, R.string.unit_default_other)
    DosageUnit.UNIT -> Plural(R.string.unit_unit_one, R.string.unit_unit_few, R.string.unit_unit_other)
    DosageUnit.SUPPOSITORY -> Plural(R.string.unit_sup_one, R.string.unit_sup_few, R.string.unit_sup_other)
    DosageUnit.INHALATIONS -> Plural(R.string.unit_inhl_one, R.string.unit_inhl_few, R.string.unit_inhl_other)
    DosageUnit.CAPSULE -> Plural(R.string.unit_capsule_one, R.string.unit_capsule_few, R.string.unit_capsule_other)
    DosageUnit.SPRAY -> Plural(R.string.unit_spray_one, R.string.unit_spray_few, R.string.unit_spray_other)
    DosageUnit.PACK -> Plural(R.string.unit_package_one, R.string.unit_package_few, R.string.unit_package_other)
    DosageUnit.PLASTER -> Plural(R.string.unit_plaster_one, R.string.unit_plaster_few, R.string.unit_plaster_other)
    // ML passes the same resource id three times, so millilitres read the same at any count.
    DosageUnit.ML -> Plural(R.string.unit_ml, R.string.unit_ml, R.string.unit_ml)
    DosageUnit.SPOON -> Plural(R.string.unit_spoon_one, R.string.unit_spoon_few, R.string.unit_spoon_other)
    DosageUnit.TEA_SPOON -> Plural(R.string.unit_spoon_small_one, R.string.unit_spoon_small_few, R.string.unit_spoon_small_other)
    DosageUnit.MEASURING_CUP -> Plural(R.string.unit_measure_one, R.string.unit_measure_few, R.string.unit_measure_other)
    DosageUnit.PILL -> Plural(R.string.unit_pill_one, R.string.unit_pill_few, R.string.unit_pill_other)
    DosageUnit.DROP -> Plural(R.string.unit_drop_one, R.string.unit_drop_few, R.string.unit_drop_other)
}
