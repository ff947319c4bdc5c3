/*
 * Shows the result of a cart change in a full-screen bottom sheet. BeforeCartModal gives
 * FullscreenBottomSheet a content lambda and returns the (CartChange) -> Unit it gets back, so
 * callers open the sheet by passing it a change. The content shows an unavailable-product message
 * when the item's quantity is zero. Otherwise it shows banners, the item, any action gifts, and
 * buttons to go to the cart or dismiss. CartModalItem draws each item row, and badge styles the
 * gift label.
 */
package ui.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.CartItem
import core.quantityName

import cz.belrorex.lekarna.R

import kotlinx.coroutines.launch

import shared.CartChange
import shared.base
import shared.value

import ui.common.BenuIconButton
import ui.common.BenuTextButton
import ui.common.MessageScreenInline
import ui.common.RemoteImage
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.common.Text_HeadlineBlue
import ui.common.Text_Styled
import ui.common2.FullscreenBottomSheet
import ui.theme.caption2White
import ui.theme.largeTitleBlue
import ui.theme.magenta
import ui.theme.rounded8
import ui.theme.spacedBy16
import ui.theme.spacedBy24
import ui.theme.spacedBy8

@Composable
fun BeforeCartModal(goToCart: () -> Unit): (CartChange) -> Unit {

  // Click handlers are not coroutines, so every state.hide() call is launched in this scope.
  val scope = rememberCoroutineScope()
  return FullscreenBottomSheet { _, state, change ->
    Column(
      Modifier.padding(16.dp),
      spacedBy24,
      Alignment.CenterHorizontally
    ) {

      Row(
        Modifier.Companion.fillMaxWidth(),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically
      ) {

        // A null item counts as quantity 0, so the title is hidden in the same case that shows the
        // unavailable message below.
        if ((change.item?.quantity ?: 0) != 0)
          Text(stringResource(R.string.beforecart_title), style = largeTitleBlue)
        Spacer(Modifier.weight(1f))
        BenuIconButton(R.drawable.ic_cancel, { scope.launch { state.hide() } })
      }

      val item = change.item!!

      // Zero quantity replaces the banners, item rows and both buttons with a failure message,
      // leaving only the close icon to hide the sheet.
      if (item.quantity == 0) {
        MessageScreenInline(
          R.drawable.img_failed,
          stringResource(R.string.beforecart_title_product_unavailible),
          stringResource(R.string.beforecart_title_product_unavailible_description),
        )

      } else {

        Column(
          Modifier,
          spacedBy8,
          Alignment.Start
        ) {
          for (msg in change.messages) {
            CartBanner(msg)
          }
        }

        CartModalItem(item)

        val act = change.action
        if (act != null)
          // Gifts reuse the item row with isGift set, so each one gets the magenta badge and the
          // free label in place of its price.
          for (i in act.gifts) CartModalItem(i, isGift = true)

        Spacer(modifier = Modifier.height(16.dp))

        SubmitButton(
          text = stringResource(R.string.beforecart_navigate_cart_btn),
          onClick = {
            scope.launch {
              // Both calls run in the same coroutine, so goToCart starts only after hide returns.
              state.hide()
              goToCart()
            }
          }
        )

        BenuTextButton(
          stringResource(R.string.beforecart_dismiss_btn),
          modifier = Modifier.padding(bottom = 8.dp)
        ) { scope.launch { state.hide() } }

        // An empty box padded by the navigation bar insets keeps the buttons above the system
        // navigation bar.
        Box(Modifier.navigationBarsPadding())
      }

    }


  }
}

/**
 * Draws a row with a 64 dp image, a name column weighted to take the remaining width, and a price
 * at the end. For a gift, a badge appears above the name and the free string replaces the
 * formatted item price. That formatted price is resolved with the context available inside the
 * base block.
 */
@Composable
fun CartModalItem(item: CartItem, modifier: Modifier = Modifier.Companion, isGift: Boolean = false) =
  base {

    Row(
      Modifier.Companion
        .fillMaxWidth()
        .then(modifier),
      spacedBy16,
      Alignment.CenterVertically
    ) {
      RemoteImage(
        item.image,
        Modifier.Companion.size(64.dp),
      )

      Column(
        Modifier.Companion
          .weight(1f)
          .padding(end = 16.dp),
        Arrangement.Top,
        Alignment.Start
      ) {

        if (isGift)
          Text_Styled(
            text = stringResource(R.string.multiaction_precart_gift),
            style = caption2White,
            modifier = Modifier.Companion
              .padding(bottom = 8.dp)
              .badge(magenta),
          )

        Text_BodyBlue(item.quantityName(), maxLines = 3)
      }

      val price = if (isGift) stringResource(R.string.beforecart_free)
      else item.itemPrice.formatted().value(context)

      Text_HeadlineBlue(price)
    }

  }

/**
 * Padding is applied after the background, so the color also fills the 8 dp and 4 dp padding
 * around the content.
 */
fun Modifier.badge(color: Color, shape: Shape = rounded8) =
  background(color, shape).padding(horizontal = 8.dp, vertical = 4.dp)
