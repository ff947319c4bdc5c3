/*
 * Maps each medicine icon constant to a drawable resource ID held in iconId.
 */
package core

import cz.belrorex.lekarna.R

/**
 * Enum of application's Medicine icon IDs.
 *
 */
enum class MedicineIcon(val iconId: Int) {
    /**
     * The number in an entry's name does not follow declaration order, so ordinal differs from
     * that number; for example, MEDICINE_ICON_10 has ordinal 1.
     */
    MEDICINE_ICON_DEFAULT(R.drawable.ic_medicine_default),
    MEDICINE_ICON_10(R.drawable.ic_tablet),
    MEDICINE_ICON_4(R.drawable.ic_medicine),
    MEDICINE_ICON_11(R.drawable.ic_drop),
    MEDICINE_ICON_9(R.drawable.ic_sirup),
    MEDICINE_ICON_2(R.drawable.ic_inhalator),
    MEDICINE_ICON_3(R.drawable.ic_injection),
    MEDICINE_ICON_5(R.drawable.ic_nose_tablet),
    MEDICINE_ICON_6(R.drawable.ic_oilment),
    MEDICINE_ICON_7(R.drawable.ic_pack),
    MEDICINE_ICON_8(R.drawable.ic_plaster),
    MEDICINE_ICON_1(R.drawable.ic_cipek)
}
