/*
 * Lays out a full-screen page: a fixed-height toolbar row with an optional back button, a one-line
 * title and caller actions, then the caller's content in a column that fills the rest and can
 * scroll vertically. Everything sits in a Box, so children are stacked in order and the loading
 * scrim, added last, is drawn above both the toolbar and the content. Callers pass their own
 * modifier and arrangement for the content column only; the toolbar row ignores them.
 */
package ui.common

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import shared.conditional
import shared.sensitive
import ui.theme.blue
import ui.theme.h6toolbar

/**
 * The scrollState default is remembered per call site, so a caller passes its own state only to
 * read or restore the position; the state is unused when scrollable is false.
 */
@Composable
fun ColumnToolbar(
    title: String = "",
    modifier: Modifier = Modifier,
    goBack: (() -> Unit)? = null,
    isLoading: Boolean = false,
    showBack: Boolean = true,
    sensitive: Boolean = false,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    scrollable: Boolean = true,
    scrollState: ScrollState = rememberScrollState(),
    shadow: Boolean = true,
    actions: @Composable (RowScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // propagateMinConstraints forces each child to at least the Box's minimum size, so the column
    // and the scrim both cover the whole screen.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        /*TOOLBAR*/
        Column(
            modifier = Modifier.statusBarsPadding().fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val activity = (LocalContext.current as? Activity)
            // A caller's goBack replaces the default; when the context is not an Activity,
            // activity is null and the default back press does nothing.
            val backAction: () -> Unit = goBack ?: { activity?.onBackPressed() }
            Row(
                Modifier.height(56.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // With the button hidden, the title's start padding grows from 4.dp to 16.dp so it
                // keeps a margin from the edge.
                if (showBack)
                    BenuIconButton(R.drawable.ic_back_left_arrow, backAction)
                // weight(1f) lets the title take the remaining width and pushes actions to the
                // end. Long titles are cut to one ellipsized line.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(start = if (showBack) 4.dp else 16.dp, end = 16.dp)
                        .weight(1f)
                        .conditional(sensitive) {
                            sensitive()
                        },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = h6toolbar.copy(
                        color = blue
                    )
                )
                // Actions are placed after the weighted title, so they always end up at the end of
                // the row.
                if (actions != null)
                    actions()
            }
            /*CONTENT*/
            Box(Modifier.fillMaxSize()) {
                // The caller's modifier comes after verticalScroll, so its padding or background
                // is part of the scrolled content rather than fixed around it.
                Column(
                    modifier = (
                        if (scrollable)
                            Modifier.fillMaxSize()
                                .verticalScroll(scrollState)
                                .then(modifier)
                                .imePadding()
                        else
                            Modifier.fillMaxSize()
                                .then(modifier)
                                .imePadding()
                        ),
                    verticalArrangement = verticalArrangement,
                    horizontalAlignment = horizontalAlignment
                ) {
                    content()
                }
                // Placed after the content column in the same Box, this 10.dp separator is drawn
                // over the top edge of the content.
                if (shadow) {
                    Separator(
                        Color.Transparent,
                        height = 10.dp
                    )
                }
            }
        }
        /*LOADING*/
        LoadingScrim(isLoading)
    }
}
