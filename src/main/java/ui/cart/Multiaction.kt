/*
 * Bottom-sheet dialogs and screen composables for the multi-action cart flow. MultiActionInfoModal
 * and ThankingModal each build a FullscreenBottomSheet and hand back the callback it returns,
 * while their close and navigation buttons hide the sheet through a coroutine scope remembered
 * with the composition. Item draws one round product tile with an optional badge, a checkmark and
 * a gift caption, using alpha rather than conditional composition so tiles keep the same size.
 * Multiaction places MultiactionContent inside a non-scrolling toolbar column within base.
 */
package ui.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import core.CartMessage
import core.MultiAction

import cz.belrorex.lekarna.R

import kotlinx.coroutines.launch

import shared.base
import shared.paddingH

import ui.common.BenuIconButton
import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.ColumnToolbar
import ui.common.RemoteImage
import ui.common.SubmitButton
import ui.common.Text_Styled
import ui.common.coloredShadow
import ui.common2.FullscreenBottomSheet
import ui.common2.ModalSheetState
import ui.theme.bodyGrayDark
import ui.theme.caption2White
import ui.theme.footnoteBlue
import ui.theme.gray
import ui.theme.grayLight
import ui.theme.green
import ui.theme.largeTitleBlue
import ui.theme.red
import ui.theme.spacedBy24
import ui.theme.spacedBy8
import ui.theme.white

@Composable
internal fun MultiActionInfoModal(goToCart: () -> Unit): (List<CartMessage>) -> Unit {
    // Coroutine scope bound to this composition, needed because hiding the sheet is started from
    // click lambdas.
    val scope = rememberCoroutineScope()

    // The content lambda's third parameter is the message list shown below; the function returned
    // here takes a list of the same type.
    return FullscreenBottomSheet<List<CartMessage>> { padding, state, cartMessages ->
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = spacedBy24,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.multiaction_info_title),
                    style = largeTitleBlue,
                )
                // The weighted spacer takes all free width, which keeps the close button at the
                // end even when the title is short.
                Spacer(Modifier.weight(1f))
                BenuIconButton(
                    R.drawable.ic_cancel,
                    { scope.launch { state.hide() } },
                )
            }
            Column(
                modifier = Modifier.padding(vertical = 16.dp),
                verticalArrangement = spacedBy8,
                horizontalAlignment = Alignment.Start,
            ) {
                // Renders one banner per message in list order; an empty list leaves this inner
                // column with no children.
                cartMessages.forEach { msg ->
                    CartBanner(msg)
                }
            }
            SubmitButton(
                text = stringResource(R.string.beforecart_navigate_cart_btn),
                onClick = {
                    scope.launch {
                        // Both calls run in one coroutine, so navigation starts only after hide()
                        // has returned.
                        state.hide()
                        goToCart()
                    }
                },
            )
            // Only this last button takes the sheet's bottom padding, so the whole column clears
            // the bottom inset.
            BenuTextButton(
                text = stringResource(R.string.beforecart_dismiss_btn),
                modifier = Modifier.padding(bottom = padding.calculateBottomPadding()),
                onClick = { scope.launch { state.hide() } },
            )
        }
    }
}

@Composable
internal fun ThankingModal(goToCart: () -> Unit): () -> Unit {
    val scope = rememberCoroutineScope()

    return FullscreenBottomSheet { _, state ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Children of this Box are stacked in order: the celebration image first, with the
            // close button and the tag drawn over it.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart, // align the children to top-start
            ) {
                BenuImage(R.drawable.ic_celebration_img, Modifier.fillMaxWidth(), ContentScale.FillWidth)
                BenuIconButton(
                    R.drawable.ic_cancel,
                    { scope.launch { state.hide() } },
                    Modifier.align(Alignment.TopEnd)
                )
                // The 8 dp offset moves the tag below the image's bottom edge, and the 56 dp
                // padding inside a white circle background makes a round disc around the icon.
                BenuImage(
                    R.drawable.ic_multiaction_tag,
                    Modifier
                        .offset(y = 8.dp)
                        .align(Alignment.BottomCenter)
                        .background(white, CircleShape)
                        .padding(56.dp),
                )
            }
            Text_Styled(
                text = stringResource(R.string.multiaction_celebration_title),
                style = largeTitleBlue,
                modifier = Modifier.paddingH(16.dp, 32.dp)
            )
            Text(
                text = stringResource(R.string.multiaction_celebration_description),
                style = bodyGrayDark,
                textAlign = TextAlign.Center,
                modifier = Modifier.paddingH(16.dp, 8.dp)
            )
            // The order here is the reverse of the info modal: goToCart() runs first and the sheet
            // is hidden afterwards.
            SubmitButton(
                text = stringResource(R.string.multiaction_celebration_btn),
                modifier = Modifier.paddingH(16.dp, 36.dp, 24.dp),
                onClick = {
                    scope.launch {
                        goToCart()
                        state.hide()
                    }
                }
            )
        }
    }
}

/**
 * Each entry is an android.resource URI built from a drawable ID, so it can be passed wherever an
 * image URI string is expected; the list has three entries.
 */
internal val placeholders = listOf(
    "android.resource://cz.belrorex.lekarna/${R.drawable.ic_pill_placeholder}",
    "android.resource://cz.belrorex.lekarna/${R.drawable.ic_cream_placeholder}",
    "android.resource://cz.belrorex.lekarna/${R.drawable.ic_drugs_placeholder}",
)

/**
 * The checkmark, the badge and the dimming are controlled separately by check, selected and
 * completed, and a non-null giftName both switches the badge text and forces the badge to show.
 */
@Composable
internal fun Item(image: String?, check: Boolean = false, completed: Boolean = true, selected: Boolean, giftName: String? = null) {
    // The 74 dp width cap matches the image size, so a long gift name wraps instead of widening
    // the tile.
    Column(
        modifier = Modifier.widthIn(max = 74.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The badge is always laid out and shown only through alpha, so selected and unselected
        // tiles have the same height; the 12 dp downward offset with zIndex 1 draws it over the
        // top of the image.
        Text_Styled(
            text = stringResource(if (giftName != null) R.string.multiaction_gift_badge else R.string.multiaction_free_badge),
            style = caption2White,
            modifier = Modifier
                .offset(y = 12.dp)
                .alpha(if (selected || giftName != null) 1f else 0f)
                .zIndex(1f)
                .badge(red)
        )
        RemoteImage(
            image,
            modifier = Modifier
                .size(74.dp)
                .coloredShadow(gray, shape = CircleShape)
                .clip(CircleShape)
                .background(white, CircleShape)
                .then(
                    if (selected) {
                        // A 3 dp green ring marks the selected tile; unselected tiles add an empty
                        // Modifier, so the chain stays the same.
                        Modifier.border(3.dp, green, CircleShape)
                    } else {
                        Modifier
                    }
                )
                .alpha(if (completed) 1f else 0.4f)
        )
        // Shifted up by 12 dp, half its 24 dp size, so the checkmark is centred on the image's
        // bottom edge; when hidden it still takes its space.
        BenuImage(
            R.drawable.ic_multiaction_checkmark,
            Modifier
                .size(24.dp)
                .offset(y = -12.dp)
                .alpha(if (check) 1f else 0f)
        )
        if (giftName != null) {
            // The 16 dp upward offset pulls the caption up into the space left by the checkmark's
            // shift.
            Text_Styled(giftName, footnoteBlue.copy(textAlign = TextAlign.Center), Modifier.offset(y = -16.dp), 3)
        }
    }
}

@Composable
fun Multiaction(initAction: MultiAction, goToCart: () -> Unit) = base {
    ColumnToolbar(
        title = stringResource(R.string.multiaction_title),
        scrollable = false,
        modifier = Modifier.background(grayLight),
    ) {
        // The base receiver is passed on explicitly because this lambda runs inside
        // ColumnToolbar's scope.
        MultiactionContent(goToCart, initAction, this@base)
    }
}
