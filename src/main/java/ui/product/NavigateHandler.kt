/*
 * Handles navigation messages from the product screen by opening a PDF with its title and file.
 * Any other destination throws an IllegalStateException instead of being ignored.
 */
package ui.product

import android.net.Uri
import shared.UiMsg
import ui.Screen

internal class NavigateHandler(
    val goToPdf: (String, Uri) -> Unit
) : Function1<UiMsg.Navigate, Unit> {
    override fun invoke(
        action: UiMsg.Navigate
    ) {
        val screen = action.screen
        if (screen is Screen.Pdf) {
            goToPdf(
                screen.title,
                screen.file,
            )
        } else {
            throw IllegalStateException("Unknown destination from order detail: $screen")
        }
    }
}
