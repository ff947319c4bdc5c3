/*
 * Twelve medicine colour constants declared in numeric order, so each ordinal equals its number
 * minus one.
 */
package core

enum class OldAppMedicineColor {
    MEDICINE_COLOR_1,
    MEDICINE_COLOR_2,
    MEDICINE_COLOR_3,
    MEDICINE_COLOR_4,
    MEDICINE_COLOR_5,
    MEDICINE_COLOR_6,
    MEDICINE_COLOR_7,
    MEDICINE_COLOR_8,
    MEDICINE_COLOR_9,
    MEDICINE_COLOR_10,
    MEDICINE_COLOR_11,
    MEDICINE_COLOR_12,
}
