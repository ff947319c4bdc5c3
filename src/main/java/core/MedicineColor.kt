/*
 * Ties each of the twelve medicine color constants to a Compose Color defined in the theme, so
 * code can keep or pass the enum value and read the color to draw through its color property.
 */
package core

import androidx.compose.ui.graphics.Color
import ui.theme.medicine1
import ui.theme.medicine10
import ui.theme.medicine11
import ui.theme.medicine12
import ui.theme.medicine2
import ui.theme.medicine3
import ui.theme.medicine4
import ui.theme.medicine5
import ui.theme.medicine6
import ui.theme.medicine7
import ui.theme.medicine8
import ui.theme.medicine9

/**
 * Enum of application's Medicine colors.
 *
 */
enum class MedicineColor(val color: Color) {
    MEDICINE_COLOR_1(medicine1),
    MEDICINE_COLOR_2(medicine2),
    MEDICINE_COLOR_3(medicine3),
    MEDICINE_COLOR_4(medicine4),
    MEDICINE_COLOR_5(medicine5),
    MEDICINE_COLOR_6(medicine6),
    MEDICINE_COLOR_7(medicine7),
    MEDICINE_COLOR_8(medicine8),
    MEDICINE_COLOR_9(medicine9),
    MEDICINE_COLOR_10(medicine10),
    MEDICINE_COLOR_11(medicine11),
    MEDICINE_COLOR_12(medicine12)
}
