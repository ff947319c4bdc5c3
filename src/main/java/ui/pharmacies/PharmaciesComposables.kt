/*
 * Holds one reusable composable, `lambda-1`, that draws the current-position drawable as a 16 dp
 * BenuIcon, with no tint or click handling set here.
 */
package ui.pharmacies

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import ui.common.BenuIcon

object PharmaciesComposables {
    internal val `lambda-1`: @Composable () -> Unit = {
        BenuIcon(
            icon = R.drawable.ic_current_position,
            modifier = Modifier.size(16.dp)
        )
    }
}
