/*
 * Camera icon button whose click runs the goToScanner callback it receives.
 */
package ui.cart

import androidx.compose.runtime.Composable
import cz.belrorex.lekarna.R
import ui.common.BenuIconButton

@Composable
internal fun ScannerIconButton(goToScanner: () -> Unit) = BenuIconButton(
    icon = R.drawable.ic_camera,
    onClick = goToScanner
)
