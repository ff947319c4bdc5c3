/*
 * Turns a navigate message from the order detail into the invoice PDF callback, passing the
 * screen's title and file.
 */
package ui.profile

import android.net.Uri

import shared.UiMsg

import ui.Screen

internal class ShowPdfFromInbox(
    private val goInvoicePdf: (String, Uri) -> Unit
) : (UiMsg.Navigate) -> Unit {
    override fun invoke(it: UiMsg.Navigate) {
        if (it.screen is Screen.Pdf) {
            goInvoicePdf(it.screen.title, it.screen.file)
        } else {
            // Any other destination throws an IllegalStateException.
            error("Unknown destination from order detail: ${it.screen}")
        }
    }
}
