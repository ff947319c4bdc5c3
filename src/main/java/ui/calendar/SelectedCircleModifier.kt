/*
 * Builds the selection ring: a 4 dp white circular border over an 8 dp circular shadow.
 * MedicineColorSwatch applies it through conditional to the swatch of the pager's current page.
 */
package ui.calendar

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

import ui.theme.white

object SelectedCircleModifier : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier) = Modifier
        .border(
            width = 4.dp,
            color = white,
            shape = CircleShape,
        )
        .shadow(
            elevation = 8.dp,
            shape = CircleShape,
        )
}
