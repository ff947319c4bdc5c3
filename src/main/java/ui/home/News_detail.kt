/*
 * Shows the detail of one news item. It first asks for the item with a width derived from the
 * screen. It then draws one of three states read through select: the content, a failure view, or a
 * shimmer placeholder laid out like the content while loading. The content has an optional image,
 * a title and text whose URLs are clickable. A click opens the URL with an ACTION_VIEW intent, and
 * if no activity can handle it a flag shows an alert that its OK button clears. TextWithLinks
 * finds and hit-tests the URLs for both the real and the placeholder text.
 */
package ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import core.NewsMsg
import cz.belrorex.lekarna.R
import kotlin.math.min
import shared.Content
import shared.Failure
import shared.Loading
import shared.SendEffect
import shared.base
import shared.mutable
import shared.select
import shared.verticalScroll
import ui.common.BenuAlert
import ui.common.BenuFailure
import ui.common.BenuImage
import ui.common.ColumnToolbar
import ui.common.MessageScreen
import ui.common.Text_Title1Blue
import ui.common.shimmerko
import ui.theme.green
import ui.theme.rounded16
import ui.theme.subheadlineGrayDark
import core.NewId

@Composable
fun NewsDetailScreen(newId: NewId) {
    base {
        ColumnToolbar(stringResource(R.string.news_toolbar_title), scrollable = false) {

            val status = select { newDetail }
            val browserErrorAlert = mutable(false)
            // The screen width in dp is converted to pixels at the current density, e.g. 411 dp at
            // density 2.625 gives about 1079 px.
            val maxWidthPx = with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp.toPx() }

            // The width sent with the item's id is capped at 500, so the 1079 px example requests
            // 500 while a 320 px screen requests 320.
            SendEffect(NewsMsg.GetNewDetail(newId, min(maxWidthPx.toInt(), 500)))

            // A null status, or any other status type, draws nothing here, though the alert check
            // below still runs.
            when (status) {
                is Content -> {
                    // A Content whose value is null means there is no item to show, so an
                    // empty-state message is drawn instead.
                    if (status.value != null) {
                        Column(
                            modifier = Modifier
                                .verticalScroll()
                                .padding(16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The image is drawn only when there is a path and decoding that file
                            // yields a bitmap; a missing or unreadable file just leaves the image
                            // out.
                            status.value.imagePath?.let { img -> BitmapFactory.decodeFile(img) }?.let { bmp ->
                                BenuImage(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(200.dp)
                                        .clip(rounded16),
                                    contentScale = ContentScale.FillWidth,
                                    bitmap = bmp
                                )
                            }
                            Text_Title1Blue(
                                status.value.title,
                                Modifier.padding(top = 24.dp)
                            )

                            // The url passed here already carries an http or https scheme, added
                            // by TextWithLinks when needed.
                            TextWithLinks(Modifier.padding(top = 16.dp), status.value.desc) { url ->
                                try {
                                    // If no app can handle the view intent,
                                    // ActivityNotFoundException is caught and the alert flag is
                                    // set rather than letting the exception propagate.
                                    context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
                                } catch (ex: ActivityNotFoundException) {
                                    browserErrorAlert.value = true
                                }
                            }
                        }
                    } else {
                        MessageScreen(
                            R.drawable.ic_empty_coupons,
                            message = stringResource(R.string.news_toolbar_no_new)
                        )
                    }
                }
                is Failure -> {
                    BenuFailure(status.value)
                }
                is Loading -> {
                    // The placeholder repeats the content sizes (200 dp box, 24 dp and 16 dp top
                    // paddings) so the shimmer fills the same space; its texts only give the
                    // shapes a size.
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .clip(rounded16)
                                .shimmerko(true),
                            contentAlignment = Alignment.TopStart
                        ) {
                        }
                        Text_Title1Blue(
                            "Lorem ipsum",
                            Modifier
                                .padding(top = 24.dp)
                                .shimmerko(true)
                        )
                        TextWithLinks(
                            Modifier
                                .padding(top = 16.dp)
                                .shimmerko(true), "Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum Lorem ipsum"
                        ) { url ->
                            try {
                                context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
                            } catch (ex: ActivityNotFoundException) {
                                browserErrorAlert.value = true
                            }
                        }
                    }
                }
                null -> {}
                else -> {}
            }

            // The alert stays up until the user confirms, which resets the flag.
            if (browserErrorAlert.value) {
                BenuAlert(
                    message = stringResource(R.string.error_browser),
                    okText = stringResource(R.string.global_ok),
                    onConfirm = { browserErrorAlert.value = false },
                )
            }
        }
    }
}


@Composable
private fun TextWithLinks(modifier: Modifier, text: String, onUrlClick: (String) -> Unit) {
    val urlPattern = Regex(
        "\\b(?:https?://|www\\.)\\S+\\b"
    )

    val annotatedString = buildAnnotatedString {
        // The whole text is appended first, so indices from findAll on the same string map
        // directly onto the annotated string.
        append(text)
        urlPattern.findAll(text).forEach { matchResult ->
            val start = matchResult.range.first
            // range.last is inclusive while addStyle and addStringAnnotation take an exclusive
            // end, so a match over 4..21 is marked from 4 to 22.
            val end = matchResult.range.last + 1

            addStyle(
                style = SpanStyle(
                    color = green,
                    textDecoration = TextDecoration.Underline
                ),
                start = start,
                end = end
            )
            // The matched text is stored under the "URL" tag, which the click handler looks up by
            // offset.
            addStringAnnotation(
                tag = "URL",
                annotation = matchResult.value,
                start = start,
                end = end
            )
        }
    }

    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = subheadlineGrayDark,
        onClick = { offset ->
            annotatedString.getStringAnnotations("URL", offset, offset)
                .firstOrNull()?.let { annotation ->
                    onUrlClick(if (!annotation.item.startsWith("http://") && !annotation.item.startsWith("https://")) "http://${annotation.item}" else annotation.item)
                }
        }
    )
}
