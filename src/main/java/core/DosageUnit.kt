/*
 * Fixed set of units that a Dosage value can be expressed in.
 */
package core

enum class DosageUnit {
    DOSAGE,UNIT, SUPPOSITORY,
    INHALATIONS,CAPSULE,SPRAY,PACK,PLASTER,
    ML, SPOON, TEA_SPOON, MEASURING_CUP, PILL, DROP
}
