/*
 * Turns an HTML string into Compose UI inside a column. Jsoup parses the string, and the body's
 * top-level elements are walked recursively, with each tag matched to a composable. Paragraphs and
 * headings have their child nodes split by textAndNonTextGroups, and each run goes to HtmlText.
 * Tables go to HtmlTable, which sizes its columns from the widest row. A clicked image reports its
 * source through goToGallery, and a tag with no branch is skipped along with everything inside it.
 */
package ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import shared.horizontalScroll
import ui.common.RemoteImage
import ui.theme.grayLight

// ════════════════════════════════════════════════════════════════════════════
// HTML → Compose parsing
// ════════════════════════════════════════════════════════════════════════════

// Parse HTML and emit the body's children into this column.
@Composable
fun ColumnScope.ParseHtmlToCompose(
    html: String,
    full: MutableState<Boolean>,
    goToGallery: (String) -> Unit
) {
    val doc = Jsoup.parse(html)
    // children() returns only element nodes, so text lying directly in body is not passed on. Text
    // nodes are reached only through the childNodes() of div and blockquote.
    val children: List<Node> = doc.body().children()
    HtmlContent(this, children, full, goToGallery)
}

// Recursively walks the parsed DOM, emitting composables into `scope`.
@Composable
private fun HtmlContent(
    scope: ColumnScope,
    nodes: List<org.jsoup.nodes.Node>,
    full: MutableState<Boolean>,
    goToGallery: (String) -> Unit
) {
    // Nodes are emitted in document order, and the first branch whose name test fits decides how
    // each one is shown.
    for (node in nodes) {
        val tag = node.nodeName()
        when {
            node is TextNode || tag == "br" -> {
                // Each bare text node or br becomes its own text block.
                HtmlText(listOf(node), TextAlign.Justify)
            }
            // Both the inline-text runs and the other runs, such as an img inside a paragraph, go
            // to HtmlText rather than the img branch. Example: text, b, img, text gives three
            // HtmlText calls.
            tag == "p" || tag in listOf("h1", "h2", "h3", "h4", "h5", "h6") -> {
                // group consecutive text/phrase children together
                for (group in textAndNonTextGroups(node.childNodes())) {
                    HtmlText(group, TextAlign.Justify)
                }
            }
            tag == "img" -> {
                val attrs = node.attributes()
                // data-src is used only when src is missing or empty; with neither, the image and
                // both spacers are skipped.
                val src = attrs.getIgnoreCase("src").ifEmpty { attrs.getIgnoreCase("data-src") }
                if (src.isNotEmpty()) {
                    with(scope) { Spacer(Modifier.height(8.dp)) }
                    RemoteImage(src, Modifier.clickable { goToGallery(src) }, contentScale = ContentScale.Fit)
                    with(scope) { Spacer(Modifier.height(8.dp)) }
                }
            }
            tag == "table" -> {
                with(scope) { Spacer(Modifier.height(8.dp)) }
                // select matches tr at any depth below the table, so rows under thead or tbody are
                // found too.
                val trs = (node as Element).select("tr")
                HtmlTable(rows = trs)
                with(scope) { Spacer(Modifier.height(8.dp)) }
            }
            tag == "div" -> {
                // A div adds no layout of its own; its child nodes, text included, are emitted
                // straight into the same column.
                HtmlContent(scope, node.childNodes(), full, goToGallery)
            }
            tag == "blockquote" -> {
                // The gray background, padded by 3dp under a white inner column, shows as a 3dp
                // gray frame around the quote, inset 16dp from the start.
                Box(
                    Modifier
                        .padding(vertical = 16.dp)
                        .padding(start = 16.dp)
                        .background(grayLight)
                        .padding(3.dp),
                ) {
                    Column(
                        Modifier.fillMaxWidth()
                            .background(Color.White)
                            .padding(horizontal = 16.dp)
                    ) {
                        HtmlContent(scope, node.childNodes(), full, goToGallery)
                    }
                }
            }
            tag == "figure" -> {
                // All children of a figure go to one centered HtmlText call, so an img inside a
                // figure never reaches RemoteImage.
                HtmlText(node.childNodes(), TextAlign.Center)
            }
            else -> {}
        }
    }
}

// Table rendering: one Row per <tr>, one cell Box per column.
@Composable
fun HtmlTable(
    rows: List<org.jsoup.nodes.Node>
) {
    // Widest row decides the column count; recomputed when the rows change.
    val maxColumns = remember(rows) {
        // Only td elements are counted, so th cells do not raise the column count. No rows gives
        // 0, and then the cell loop below emits nothing.
        rows.maxOfOrNull { (it as Element).select("td").size } ?: 0
    }
    BoxWithConstraints {
        // More than three columns switches to a fixed 152dp cell width with horizontal scrolling;
        // otherwise the width is split evenly. Example: 360dp across 3 columns gives 120dp per
        // cell, while 5 columns give 760dp of cells, scrolled.
        val shouldScroll = remember(maxColumns) { maxColumns > 3 }

        val availableWidth = maxWidth

        // IntrinsicSize.Max makes the column as wide as its widest row, so the fillMaxWidth
        // dividers match the table's width.
        Column(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .then(if (shouldScroll) Modifier.horizontalScroll() else Modifier)
                .width(IntrinsicSize.Max),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            for (i in 0 until rows.size) {
                // With the row height at IntrinsicSize.Max and every cell filling that height,
                // each cell in a row is as tall as the row's tallest cell.
                Row(
                    modifier = Modifier.height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    for (c in 0 until maxColumns) {
                        val cellPadding = Modifier
                            .fillMaxHeight()
                            .then(
                                Modifier.width(
                                    if (shouldScroll) 152.0.dp
                                    else availableWidth / maxColumns
                                )
                            )
                            .padding(horizontal = 0.dp, vertical = 8.dp)
                        // The first column sits at the start and the rest are centered, matching
                        // the TextAlign chosen for the cell text below.
                        Box(cellPadding, contentAlignment = if (c == 0) Alignment.CenterStart else Alignment.Center) {

                            // Cell at the row's child index; a missing cell stays empty.
                            val base = (rows.getOrNull(i) as? Element)?.children()?.getOrNull(c)

                         if (base != null) {
                            // For a header cell, the th element itself is passed, not its
                            // children.
                            if (base.nodeName() == "th") {
                                HtmlText(listOf(base), if (c == 0) TextAlign.Start else TextAlign.Center)
                            } else {
                                // Cell children; if the first child is a
                                // <div>, use ITS children.
                                var field = base.childNodes()
                                // An empty td draws nothing, but its Box still takes the full cell
                                // width.
                                if (field.isNotEmpty()) {
                                    if (field[0].nodeName() == "div") field = field[0].childNodes()
                                    HtmlText(field, if (c == 0) TextAlign.Start else TextAlign.Center)
                                }
                            }
                         }
                        }
                    }
                }
                // One divider follows every row, including the last.
                Divider(modifier = Modifier
                    .background(grayLight).fillMaxWidth())
            }
        }
    }
}

// Groups nodes into runs of uniform text-ness (text-like vs other).
fun textAndNonTextGroups(nodes: List<org.jsoup.nodes.Node>): List<List<org.jsoup.nodes.Node>> {
    val groups = mutableListOf<MutableList<org.jsoup.nodes.Node>>()
    var current = mutableListOf<org.jsoup.nodes.Node>()
    // The first node compares with itself, so it always joins the initial list; a new list starts
    // only when text-ness flips. Example: text, b, img, text gives [[text, b], [img], [text]].
    nodes.forEachIndexed { i, node ->
        val appendToLast = isText(node) == isText(nodes[(i - 1).coerceAtLeast(0)])
        if (appendToLast) current.add(node)
        else { groups.add(current); current = mutableListOf(node) }
    }
    // The open run is always added, so empty input returns one empty group and HtmlText is still
    // called once.
    groups.add(current)
    return groups
}

/**
 * Only text nodes and i, b, strong, a or sup elements count as text; any other element, even an
 * inline span, ends a text run.
 */
fun isText(node: org.jsoup.nodes.Node): Boolean {
    return node is TextNode || (node is Element && node.tagName() in setOf("i", "b", "strong", "a", "sup"))
}
