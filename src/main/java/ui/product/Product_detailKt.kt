/*
 * Turns parsed jsoup nodes into Compose content inside a column. textAndNonTextGroups splits the
 * nodes into groups. Text groups go to HtmlText as a whole. Element groups are handled one element
 * at a time by tag name, and p, div and some headings recurse back into HtmlContent. Image URLs
 * are made absolute and shown only while isLoading is false. Tables are passed to HtmlTable as one
 * row list, with header rows first.
 */
package ui.product

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.jsoup.nodes.Comment
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import ui.theme.headlineBlue

// Renders parsed HTML nodes as Compose content: text runs, lists, headings,
// tables, images and block containers.
@Composable
private fun ColumnScope.HtmlContent(
    nodes: List<Node>,
    isLoading: MutableState<Boolean>,
    onImageClick: (String) -> Unit
) {
    // Create a list of groups of nodes, where texts and non-texts are grouped separately
    textAndNonTextGroups(nodes).forEach { group ->
        if (group.isNotEmpty()) {
            // Only the first node is checked, so the whole group is treated as either text or
            // elements.
            if (isText(group[0])) {
                HtmlText(group)
            }
            else {
                // After comments are dropped, every remaining node is cast to Element. Tags not
                // matched below produce no output.
                group.filter { it !is Comment }.forEach {
                    when ((it as Element).tagName()) {
                        "br" -> Spacer(modifier = Modifier.height(8.dp))
                        "img" -> {
                            var src = it.attr("src")
                            if (src.startsWith("//")) {
                                src = "https:$src"
                            } else if (!src.startsWith("http://") && !src.startsWith("https://")) {
                                src = "https://www.shop.example" + (if (src.startsWith("/")) "" else "/") + src
                            }
                            // While loading, no image is composed at all, so it takes no space in
                            // the column.
                            if (!isLoading.value) {
                                Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .padding(vertical = 8.dp)
                                    .clickable { onImageClick(src) }.let {
                                        // The click handler captures the resolved URL, so
                                        // onImageClick receives the absolute form, not the raw
                                        // attribute.
                                        AsyncImage(
                                            model = ImageRequest.Builder(LocalContext.current)
                                                .data(src)
                                                .crossfade(300)
                                                .build(),
                                            contentDescription = null,
                                            modifier = it
                                        )
                                    }
                            }
                        }
                        "h1", "h2", "h3", "h4", "h5", "h6" -> {
                            // childrenSize and child(0) count only element children. A heading
                            // with only text therefore falls to the styled Text branch, while one
                            // led by a non-text element is rendered recursively without the
                            // headline style.
                            if (it.childrenSize() != 0 && !isText(it.child(0))) {
                                HtmlContent(it.childNodes(), isLoading, onImageClick)
                            }
                            else {
                                Text(it.text(), style = headlineBlue)
                            }
                        }
                        "p", "div" -> {
                            // Paragraphs and divs add no styling of their own, only an 8dp gap
                            // after their content.
                            HtmlContent(it.childNodes(), isLoading, onImageClick)
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        "ul" -> {
                            it.childNodes().forEach { child ->
                                if ((child as? Element)?.tagName() == "li") {
                                    // Only li children get a bullet. Text nodes and other elements
                                    // directly under the ul are ignored.
                                    HtmlText(child.childNodes(), preAdd = "\u2022 ")
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                            }
                        }
                        "ol" -> {
                            // Number only the list items, not the whitespace nodes between them
                            it.childNodes().filter { child -> (child as? Element)?.tagName() == "li" }
                                .forEachIndexed { index, child ->
                                    HtmlText(child.childNodes(), preAdd = "${index + 1}. ")
                                    // An index of 0 gives the prefix "1. ".
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                        }
                        "table" -> {
                            // Only the first thead and tbody are read, and select("tr") gathers
                            // the rows within each.
                            val head = it.getElementsByTag("thead").firstOrNull()?.select("tr")
                            val body = it.getElementsByTag("tbody").firstOrNull()?.select("tr")
                            // A table with no rows under its tbody renders nothing, even if its
                            // thead has rows.
                            if (!body.isNullOrEmpty()) {
                                HtmlTable((head?.toList() ?: emptyList()) + body.toList())
                            }
                        }
                    }
                }
            }
        }
    }
}
