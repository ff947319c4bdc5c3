package core

/**
 * Enum of medicine forms.
 *
 */
enum class MedicineForm {
    /**
     * DEFAULT is declared first, so it has ordinal 0.
     */
    DEFAULT,
    SUP,
    INH,
    INJ,
    CPS,
    NAS,
    UNG,
    GRA,
    EMP,
    SIR,
    TBL,
    GTT
}
