/*
 * Shows the camera drawable through the shared icon composable and calls the supplied callback
 * whenever the icon is clicked.
 */
package ui.cart

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import cz.belrorex.lekarna.R

import ui.common.BenuIcon

@Composable
fun CameraIcon(goToScanner: () -> Unit) {
    BenuIcon(
        icon = R.drawable.ic_camera,
        modifier = Modifier.clickable(onClick = goToScanner)
    )
}
