/*
 * A cancel icon button that calls removeItem only when no load is in progress; a tap during
 * loading does nothing.
 */
package ui.cart

import androidx.compose.runtime.Composable

import cz.belrorex.lekarna.R

import ui.common.BenuIconButton

@Composable
private fun CartItemCancelIcon(isLoading: Boolean, removeItem: () -> Unit) {
  BenuIconButton(
    R.drawable.ic_cancel,
    { if (!isLoading) removeItem() },
  )
}
