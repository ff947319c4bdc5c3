/*
 * Holds ready-built composable lambdas for the cart screen as fields of one object, so each lambda
 * is created once and then reused wherever it is passed. Five of them draw fixed content under
 * shimmerko with isLoading = true: two rows with a name, a description, a green line and a price
 * on the right, one CartProductItem, and two section headers for delivery and payment. The sixth
 * fills a modal sheet that explains a delivery change and closes that sheet through the
 * ModalSheetState it is given. The only state any of them keeps is the coroutine scope remembered
 * inside the sheet content.
 */
package ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import kotlinx.coroutines.launch
import ui.common.BenuIconButton
import ui.common.BenuIcon
import ui.common.BenuImage
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.common.Text_BodyGrayDark
import ui.common.Text_HeadlineBlue
import ui.common.Text_Styled
import ui.common.Separator
import ui.common.shimmerko
import ui.common2.ModalSheetState
import ui.theme.bodyGrayDark
import ui.theme.body
import ui.theme.green
import ui.theme.largeTitleBlue
import ui.theme.spacedBy4
import ui.theme.title2Blue

object CartComposableSingletons {
	/**
	 * Lays out a row with a column of texts at the start and a price at the end; every text gets
	 * shimmerko with isLoading = true, and each of the three column lines may wrap to at most
	 * three lines.
	 */
	val lambda1: @Composable () -> Unit =
		{
			Row(
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.Start,
				modifier = Modifier
					.fillMaxWidth()
			) {
				// The 8 dp start padding indents the texts from the row edge, and spacedBy4 sets
				// the gap between the three lines.
				Column(
					verticalArrangement = spacedBy4,
					horizontalAlignment = Alignment.Start,
					modifier = Modifier
						.padding(8.dp, 0.dp, 0.dp, 0.dp)
				) {
					Text_BodyBlue(
						text = "Random text",
						modifier = Modifier.shimmerko(
							isLoading = true
						),
						maxLines = 3
					)
					Text_BodyGrayDark(
						text = "Random text Random text Random text",
						modifier = Modifier.shimmerko(
							isLoading = true
						),
						maxLines = 3
					)
					Text_Styled(
						text = "Random text",
						style = body.copy(
							color = green
						),
						modifier = Modifier.shimmerko(
							isLoading = true
						),
						maxLines = 3
					)
				}
				// weight(1f) gives the spacer all the width left after the column and the price
				// are measured, which pushes the price to the right edge of the row.
				Spacer(
					modifier = Modifier
						.weight(1f)
						.padding(16.dp, 0.dp, 0.dp, 0.dp)
				)
				Text_HeadlineBlue(
					text = "2111 Kc",
					modifier = Modifier.shimmerko(
						isLoading = true
					)
				)
			}
		}

	/**
	 * Builds the same row as lambda1, with the same texts, styles and modifiers, as a separate
	 * lambda instance.
	 */
	val lambda2: @Composable () -> Unit =
		{
			Row(
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.Start,
				modifier = Modifier
					.fillMaxWidth()
			) {
				Column(
					verticalArrangement = spacedBy4,
					horizontalAlignment = Alignment.Start,
					modifier = Modifier
						.padding(8.dp, 0.dp, 0.dp, 0.dp)
				) {
					Text_BodyBlue(
						text = "Random text",
						modifier = Modifier.shimmerko(
							isLoading = true
						),
						maxLines = 3
					)
					Text_BodyGrayDark(
						text = "Random text Random text Random text",
						modifier = Modifier.shimmerko(
							isLoading = true
						),
						maxLines = 3
					)
					Text_Styled(
						text = "Random text",
						style = body.copy(
							color = green
						),
						modifier = Modifier.shimmerko(
							isLoading = true
						),
						maxLines = 3
					)
				}
				Spacer(
					modifier = Modifier
						.weight(1f)
						.padding(16.dp, 0.dp, 0.dp, 0.dp)
				)
				Text_HeadlineBlue(
					text = "2111 Kc",
					modifier = Modifier.shimmerko(
						isLoading = true
					)
				)
			}
		}

	/**
	 * Draws one CartProductItem for dummyCartItem with isLoading = true and passes null as the
	 * first argument; updateItem, removeItem and goToProduct are empty, so any action on the item
	 * does nothing.
	 */
	val lambda3: @Composable LazyItemScope.(Int) -> Unit =
		{
			CartProductItem(
				null,
				item = dummyCartItem,
				updateItem = {},
				removeItem = {},
				goToProduct = {},
				isLoading = true
			)
		}

	/**
	 * The LazyItemScope receiver is required because animateItem is only available inside
	 * a lazy list item.
	 */
	val lambda4: @Composable LazyItemScope.() -> Unit =
		{
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				// With both fade specs set to null, animateItem keeps only the placement animation
				// when the item moves, so the header never fades in or out; shimmerko comes after
				// it and covers the padded row.
				Row(
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.Start,
					modifier = Modifier
						.fillMaxWidth()
						.padding(16.dp)
						.animateItem(fadeInSpec = null, fadeOutSpec = null)
						.shimmerko(
							isLoading = true
						)
				) {
					Text(
						text = "#Způsob doručení",
						style = title2Blue
					)
					// The weighted spacer pushes the chevron icon to the right edge, whatever the
					// length of the title.
					Spacer(
						modifier = Modifier
							.weight(1f)
					)
					BenuIcon(
						icon = R.drawable.ic_chevron_down,
						tint = green
					)
				}
				Separator()
			}
		}

	/**
	 * Uses the same header layout as lambda4 and changes only the title text.
	 */
	val lambda5: @Composable LazyItemScope.() -> Unit =
		{
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				Row(
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.Start,
					modifier = Modifier
						.fillMaxWidth()
						.padding(16.dp)
						.animateItem(fadeInSpec = null, fadeOutSpec = null)
						.shimmerko(
							isLoading = true
						)
				) {
					Text(
						text = "#Způsob platby",
						style = title2Blue
					)
					Spacer(
						modifier = Modifier
							.weight(1f)
					)
					BenuIcon(
						icon = R.drawable.ic_chevron_down,
						tint = green
					)
				}
				Separator()
			}
		}

	/**
	 * Builds the sheet content that explains a change of delivery; isReservation chooses between
	 * the reservation wording and the order wording.
	 */
	val lambda6: @Composable (PaddingValues, ModalSheetState, Boolean) -> Unit =
		{ _, sheetState, isReservation ->
			val coroutineScope = rememberCoroutineScope()
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.CenterHorizontally,
				modifier = Modifier
					.padding(16.dp)
					.navigationBarsPadding()
			) {
				// offset(8.dp, -8.dp) shifts the close icon 8 dp right and 8 dp up, so inside the
				// 16 dp padding it ends 8 dp from the top-right edge; the offset does not change
				// the space the icon takes up in the column.
				BenuIconButton(
					icon = R.drawable.ic_cancel,
					onClick = {
						coroutineScope.launch { sheetState.hide() }
					},
					modifier = Modifier
						.align(Alignment.End)
						.offset(8.dp, (-8).dp)
				)
				Spacer(
					modifier = Modifier
						.height(16.dp)
				)
				BenuImage(
					image = R.drawable.img_reservation_info
				)
				Spacer(
					modifier = Modifier
						.height(24.dp)
				)
				// When isReservation is true, the title and the message both use the reservation
				// strings; when it is false, they both use the order strings. Both texts are
				// centred.
				Text(
					text = if (isReservation)
						stringResource(
							id = R.string.cart_delivery_change_reservation_title)
					else
						stringResource(
							id = R.string.cart_delivery_change_order_title),
					style = largeTitleBlue
						.copy(
							textAlign = TextAlign.Center
						)
				)
				Spacer(
					modifier = Modifier
						.height(4.dp)
				)
				Text(
					text = if (isReservation)
						stringResource(
							id = R.string.cart_delivery_change_reservation_message)
					else
						stringResource(
							id = R.string.cart_delivery_change_order_message),
					style = bodyGrayDark
						.copy(
							textAlign = TextAlign.Center
						)
				)
				Spacer(
					modifier = Modifier
						.height(50.dp)
				)
				// The confirm button closes the sheet in the same way as the close icon, so the
				// two actions cannot be told apart.
				SubmitButton(
					text = stringResource(id = R.string.global_understand),
					onClick = {
						coroutineScope.launch { sheetState.hide() }
					}
				)
			}
		}
}
