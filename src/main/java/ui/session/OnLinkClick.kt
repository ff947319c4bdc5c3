/*
 * Click handler for annotated text that calls goToWeb only when a URL-tagged annotation covers the
 * clicked offset.
 */
package ui.session

import androidx.compose.ui.text.AnnotatedString

internal class OnLinkClick(
    val text: AnnotatedString,
    val goToWeb: () -> Unit,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Start and end are both the offset, and the annotation's value is ignored.
        text.getStringAnnotations(
            tag = "URL",
            start = p1,
            end = p1,
        )
            .firstOrNull()
            ?.let { goToWeb() }
    }
}
