/*
 * Shows placeholder content in the cart list while the data loads. It adds five product
 * placeholders built from a shared lambda. The delivery and payment sections each show their title
 * and a loading indicator. A centred loading indicator stands in for the summary. The sections
 * appear in the same order the loaded cart screen uses, without messages, vouchers or coupon.
 */
package ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import cz.belrorex.lekarna.R

import ui.common.Loading
import ui.common.Text_HeadlineDark
import ui.common.Text_SearchOrBodyDark

internal object CartLoadingContent : (LazyListScope) -> Unit {
  override fun invoke(lazyColumn: LazyListScope) {
    // Items
    lazyColumn.items(count = 5, itemContent = CartComposableSingletons.lambda3)

    // Delivery
    lazyColumn.item {
      Column(modifier = Modifier.fillMaxWidth()) {
        Text_HeadlineDark(text = stringResource(id = R.string.cart_delivery_title))
        Text_SearchOrBodyDark(text = "")
        Loading()
      }
    }

    // Payment
    lazyColumn.item {
      Column(modifier = Modifier.fillMaxWidth()) {
        Text_HeadlineDark(text = stringResource(id = R.string.cart_payment_title))
        Text_SearchOrBodyDark(text = "")
        Loading()
      }
    }

    // Summary
    lazyColumn.item {
      // The summary placeholder centres its indicator on both axes.
      Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
      ) {
        Loading()
      }
    }
  }
}
