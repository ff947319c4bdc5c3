/*
 * Flattens a list of jsoup nodes into one styled string and shows it with an optional plain
 * prefix, and builds the OTC sheet's callback. HtmlText walks the nodes in order, giving text
 * nodes the base span style and elements a style chosen by tag name, and skips comments. Only the
 * first node passes through trimInvalidChars.
 */
package ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jsoup.nodes.Comment
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import ui.common2.FullscreenBottomSheet
import ui.theme.bodyGrayDark

// The HTML text composable renders parsed nodes as styled text; a helper trims leading
// invalid characters; the OTC information sheet is shown from the product detail screen.

private val htmlStyle =
    SpanStyle(color = bodyGrayDark.color, fontWeight = FontWeight.W500, fontSize = 15.sp)



/**
 * nodeList may hold only TextNode, Comment or Element; any other Node subtype fails the cast. A
 * non-null style sets the text alignment.
 */
@Composable
fun HtmlText(nodeList: List<Node>, style: TextAlign? = null, preAdd: String? = null) {


    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The prefix is a separate Text in the Row, so it is never trimmed and never gets the span
        // styles.
        preAdd?.let { it1 -> Text(text = it1, style = bodyGrayDark) }
        val detailText = buildAnnotatedString {
            nodeList.forEachIndexed { index, node ->
                if (node is TextNode) {
                    withStyle(style = htmlStyle) {
                        // Only the first node is trimmed, so leading junk such as "\n - Hello"
                        // becomes "Hello". Later nodes keep their leading spaces, which keeps
                        // words apart.
                        if (index == 0)
                            append(node.wholeText.trimInvalidChars())
                        else append(node.wholeText)
                    }
                } else if (node !is Comment) {
                    node as Element
                    // wholeText() flattens an element's children, so only the outer tag's style
                    // applies: in <b>a<i>c</i></b> all of "ac" is bold and none of it italic.
                    val eleStyle = when (node.tagName()) {
                        "strong" -> htmlStyle.copy(fontWeight = FontWeight.Bold)
                        "th" -> htmlStyle.copy(fontWeight = FontWeight.Bold)
                        "b" -> htmlStyle.copy(fontWeight = FontWeight.Bold)
                        "i" -> htmlStyle.copy(fontStyle = FontStyle.Italic)
                        "sup" -> htmlStyle.copy(
                            fontSize = 12.sp,
                            baselineShift = BaselineShift.Superscript
                        )
                        else -> htmlStyle
                    }
                    withStyle(style = eleStyle) {
                        if (index == 0) append(node.wholeText().trimInvalidChars())
                        else append(node.wholeText())
                    }
                }
            }
        }
        ClickableText(
            text = detailText,
            style = if (style == null) TextStyle.Default else TextStyle.Default.copy(textAlign = style),
            // Clicks are ignored
            onClick = { },
        )

    }

}

/**
 * Returns the suffix that starts at the first '*', '%', letter or digit, so "- 50%" gives "50%". A
 * string with none of these, including an empty one, gives "".
 */
private fun String.trimInvalidChars(): String {

    forEachIndexed { index, ch ->

        if (ch == '*' || ch == '%' || ch.isLetterOrDigit()) {
            return substring(index, length)
        }

    }

    return ""
}


/**
 * Returns the () -> Unit that FullscreenBottomSheet builds around a fixed content lambda. The
 * caller decides when to invoke it.
 */
@Composable
internal fun OtcInfoSheet(): () -> Unit =
    FullscreenBottomSheet(content = ComposableSingletons_Product_detailKt.lambda_1)
