/*
 * Lists the pharmacy service categories. Each one is paired with a string resource for its label,
 * a drawable for its icon and the name the API uses for it. Pharmacy parcels a category by its
 * Kotlin constant name, not by apiName.
 */
package core

import cz.belrorex.lekarna.R

/**
 * apiName is always the constant name with a cat prefix, e.g. NonStop maps to catNonStop, and each
 * string resource name follows the same pattern.
 */
enum class PharmacyCategory(val nameRes: Int, val iconRes: Int, val apiName: String) {
    Bezbarier(R.string.branch_attribute_catBezbarier, R.drawable.ic_bezbarierovy_pristup, "catBezbarier"),
    Dermo(R.string.branch_attribute_catDermo, R.drawable.ic_dermokosmetika, "catDermo"),
    GiveUpSmoke(R.string.branch_attribute_catGiveUpSmoke, R.drawable.ic_odvykani_koureni, "catGiveUpSmoke"),
    Homeo(R.string.branch_attribute_catHomeo, R.drawable.ic_homeopatie, "catHomeo"),
    MedConsul(R.string.branch_attribute_catMedConsul, R.drawable.ic_lekove_poradenstvi, "catMedConsul"),
    MedPrepare(R.string.branch_attribute_catMedPrepare, R.drawable.ic_priprava_leku, "catMedPrepare"),
    Diabetes(R.string.branch_attribute_catDiabetes, R.drawable.ic_mereni_cukru, "catDiabetes"),
    HealthFood(R.string.branch_attribute_catHealthFood, R.drawable.ic_zdrava_vyziva, "catHealthFood"),
    Shoes(R.string.branch_attribute_catShoes, R.drawable.ic_zdravotni_obuv, "catShoes"),
    Veterinary(R.string.branch_attribute_catVeterinary, R.drawable.ic_veterina, "catVeterinary"),
    MedicalSupplies(R.string.branch_attribute_catMedicalSupplies, R.drawable.ic_zdravotni_potreby, "catMedicalSupplies"),
    Academy(R.string.branch_attribute_catAcademy, R.drawable.ic_benu_akadamia, "catAcademy"),
    Alzheimer(R.string.branch_attribute_catAlzheimer, R.drawable.ic_alzheimer, "catAlzheimer"),
    NonStop(R.string.branch_attribute_catNonStop, R.drawable.ic_nonstop, "catNonStop"),
    /**
     * Praxis, VeterinaryConsul and MedConsul share one icon, so iconRes alone cannot identify a
     * category.
     */
    Praxis(R.string.branch_attribute_catPraxis, R.drawable.ic_lekove_poradenstvi, "catPraxis"),
    VeterinaryConsul(R.string.branch_attribute_catVeterinaryConsul, R.drawable.ic_lekove_poradenstvi, "catVeterinaryConsul"),
    Cholesterol(R.string.branch_attribute_catCholesterol, R.drawable.ic_mereni_cholesterol, "catCholesterol"),
    BloodPressure(R.string.branch_attribute_catBloodPressure, R.drawable.ic_mereni_tlaku, "catBloodPressure")
}
