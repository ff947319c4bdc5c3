/*
 * Turns a tap offset into navigation: goToWeb runs only if the tapped character carries a "URL"
 * annotation.
 */
package ui.session

import androidx.compose.ui.text.AnnotatedString

internal class GdprLinkClickHandler(private val text: AnnotatedString, private val goToWeb: () -> Unit) {
    val logic: (Int) -> Unit = { offset ->
        if (text.getStringAnnotations("URL", offset, offset).firstOrNull() != null) {
            goToWeb()
        }
    }
}
