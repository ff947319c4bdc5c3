/*
 * A default icon plus eleven numbered icons; the declaration order is not numeric, so ordinals do
 * not follow the numbers.
 */
package core

enum class OldAppMedicineIcon {
    MEDICINE_ICON_DEFAULT,
    MEDICINE_ICON_10,
    MEDICINE_ICON_4,
    MEDICINE_ICON_11,
    MEDICINE_ICON_9,
    MEDICINE_ICON_2,
    MEDICINE_ICON_3,
    MEDICINE_ICON_5,
    MEDICINE_ICON_6,
    MEDICINE_ICON_7,
    MEDICINE_ICON_8,
    MEDICINE_ICON_1,
}
