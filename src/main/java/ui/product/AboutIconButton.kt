/*
 * Shows a gray about icon button that runs the given callback when tapped.
 */
package ui.product

import androidx.compose.runtime.Composable
import cz.belrorex.lekarna.R
import ui.common.BenuIconButton
import ui.theme.gray

@Composable
fun AboutIconButton(otcSheet: () -> Unit) {
    BenuIconButton(icon = R.drawable.ic_about, onClick = otcSheet, tint = gray)
}
