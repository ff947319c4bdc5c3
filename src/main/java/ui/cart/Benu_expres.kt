/*
 * Two Compose screens for choosing a delivery slot: the first collects a five-digit zip code, and
 * the second lists days with their time slots and returns the chosen DeliveryId. The zip screen
 * sends CartMsg.BenuExpressSlots with the zip and its inbox, then calls goToSlotList only when a
 * Navigate message reaches that inbox. The list screen sends no request of its own. It reads the
 * same benuExpressSlot state, so it draws a body only once that state holds Content. Both the
 * selected day and the selected time live in saveable state.
 */
package ui.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.send
import core.BenuExpressDateSlot
import core.CartMsg
import core.DeliveryId
import cz.belrorex.lekarna.R
import shared.ApiError
import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.UiMsg
import shared.base
import shared.events2
import shared.horizontalScroll
import shared.isLoading
import shared.paddingH
import shared.saveable
import shared.select
import shared.sensitive
import shared.showErrorDialog
import shared.text
import shared.value
import ui.common.BenuRadioButton
import ui.common.ColumnToolbar
import ui.common.Input
import ui.common.InputField
import ui.common.InputType
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.common.Text_Styled
import ui.common.coloredShadow
import ui.common.message
import ui.theme.body
import ui.theme.bodyGrayDark
import ui.theme.footnote
import ui.theme.green
import ui.theme.greenLight
import ui.theme.grayMedium
import ui.theme.rounded8
import ui.theme.spacedBy2
import ui.theme.spacedBy24
import ui.theme.spacedBy8
import ui.theme.white

@Composable
fun BenuExpressZipScreen(goToSlotList: (zip: String) -> Unit) {
    base {

        // This is the same benuExpressSlot state the list screen reads, so the loading flag here
        // reflects the request sent from the submit button.
        val state: GrState<ErrorWithMsg, List<BenuExpressDateSlot>>? = select { benuExpressSlot }
        val inputZip = rememberSaveable { Input(type = InputType.Zip) }


        // Errors of type ApiError.LocalMessage are shown inline under the zip field. Any other
        // error opens a dialog that uses the zip-specific unknown-error text.
        val processError: (UiMsg.ShowError) -> Unit = {
            if (it.error is ApiError.LocalMessage) {
                inputZip.error(text(it.error.message(context)))
            } else showErrorDialog(
                it.error,
                text(R.string.cart_benu_express_zip_unknown_error)
            )
        }

        // The zip is read again when navigation arrives, so the value passed on is whatever the
        // field holds at that moment.
        val inputAccepted: (UiMsg.Navigate) -> Unit = {
            goToSlotList(inputZip())
        }

        // Inbox id that receives the error and navigation messages for this screen
        val inbox = events2(processError, onNavigate = inputAccepted)

        ColumnToolbar(title = stringResource(id = R.string.cart_benu_express_zip_title)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = spacedBy24,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.padding(top = 16.dp),
                    text = stringResource(R.string.cart_benu_express_zip_description),
                    style = bodyGrayDark
                )
                // The field is disabled while the request is loading, which keeps the zip from
                // changing before the Navigate message reads it.
                InputField(
                    modifier = Modifier.sensitive(),
                    label = stringResource(R.string.cart_benu_express_zip_input),
                    input = inputZip,
                    enabled = !state.isLoading
                )

                // The button is enabled only for exactly five characters. For example, "12345"
                // enables it, while "1234" and "123456" do not.
                SubmitButton(
                    text = stringResource(id = R.string.cart_benu_express_zip_submit_btn),
                    loading = state.isLoading,
                    enabled = inputZip().length == 5,
                    onClick = {
                        if (inputZip().length != 5) {
                            // This branch repeats the length rule as a guard and shows the format
                            // error instead of sending the request.
                            inputZip.error(text(R.string.error_invalid_format))
                        } else send(CartMsg.BenuExpressSlots(inputZip(), inbox))
                    }
                )
            }
        }
    }
}

@Composable
fun BenuExpressListScreen(zip: String, goBackToCart: (DeliveryId) -> Unit) {

    base {

        val state: GrState<ErrorWithMsg, List<BenuExpressDateSlot>>? = select { benuExpressSlot }




        // This stays null until a time slot is tapped. The submit button depends on it becoming
        // non-null.
        var selectedTime: DeliveryId? by saveable(null)

        // Screen width in dp, used to size the day chips.
        val w = LocalConfiguration.current.screenWidthDp.dp
        // Two 32dp margins are removed and the rest is split into 4.5 parts. For example, a 360dp
        // screen gives (360 − 64) / 4.5 ≈ 65.8dp per chip, so about four and a half chips fit
        // across before the row scrolls.
        val sizeOfSmall = (w - 32.dp - 32.dp) / 4.5f

        ColumnToolbar(title = stringResource(id = R.string.cart_benu_express_zip_title), scrollable = false) {

            // Only Content with at least one day draws a body. Other states show just the toolbar.
            when (state) {

                is Content -> if (state.value.isNotEmpty()) {
                    // Restored across recreation by saveable, and defaults to the first day.
                    // An empty list draws no body, because first() throws on an empty
                    // list.
                    var selectedDate: BenuExpressDateSlot by saveable(state.value.first())

                    Text(
                        modifier = Modifier
                            .paddingH(16.dp, 16.dp, 32.dp)
                            .sensitive(),
                        text = stringResource(R.string.cart_benu_express_zip_slot_description, zip),
                        style = bodyGrayDark
                    )

                    // Day chips scroll horizontally, and the 16dp spacers at each end inset the
                    // first and last chip.
                    Row(
                        modifier = Modifier.horizontalScroll(),
                        horizontalArrangement = spacedBy8,
                        verticalAlignment = Alignment.Top
                    ) {
                        Spacer(modifier = Modifier.width(16.dp))
                        state.value.forEach { day: BenuExpressDateSlot ->
                            val isItemSelected = selectedDate.date == day.date

                            val modifier = if (isItemSelected) {
                                // The selected chip has no clickable, so tapping it again does
                                // nothing.
                                Modifier
                                    .width(sizeOfSmall)
                                    .background(green, rounded8)
                                    .coloredShadow(green)
                                    .padding(vertical = 12.dp)
                            } else {
                                // clip comes before clickable so the press indication stays inside
                                // the rounded shape.
                                Modifier
                                    .width(sizeOfSmall)
                                    .background(greenLight, rounded8)
                                    .clip(rounded8)
                                    .clickable {
                                        // Changing the day keeps selectedTime. A time chosen on
                                        // another day still enables the submit button, even though
                                        // no radio button on this day shows as selected.
                                        selectedDate = day
                                    }
                                    .padding(vertical = 12.dp)
                            }

                            Column(
                                modifier,
                                spacedBy2,
                                Alignment.CenterHorizontally
                            ) {
                                // The first line shows the weekday text resolved with the context,
                                // and the second line shows the raw date string. Both turn white
                                // on the selected chip.
                                Text_Styled(
                                    day.day.value(context),
                                    footnote.copy(color = if (isItemSelected) white else green)
                                )
                                Text_Styled(
                                    day.date,
                                    footnote.copy(color = if (isItemSelected) white else green)
                                )
                            }
                        }
                        Spacer(modifier = Modifier.width(16.dp))
                    }

                    LazyColumn(contentPadding = PaddingValues(vertical = 20.dp)) {
                        // This assumes selectedDate is equal to an element of the current list.
                        // The predicate form of first matches by equals, not by date.
                        val items = state.value.first { it == selectedDate }.timeSlots
                        items(items) { item ->
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // A row shows as selected when its deliveryId matches the stored
                                // one. Tapping a row replaces any earlier choice, which keeps the
                                // rows acting as a single-choice group.
                                val selected = selectedTime == item.deliveryId
                                BenuRadioButton(
                                    selected = selected,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
                                    onClick = { selectedTime = item.deliveryId }
                                ) {
                                    Column(
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {

                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(start = 8.dp),
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text_BodyBlue(item.time)
                                            // The weighted spacer pushes the price to the row's
                                            // right end.
                                            Spacer(modifier = Modifier.weight(1f))
                                            val price = item.price.value(context)
                                            Text_Styled(price, body.copy(color = green))
                                        }
                                    }
                                }

                                // The divider is drawn under every slot, including the last one.
                                Divider(
                                    modifier = Modifier
                                        .height(1.dp)
                                        .fillMaxWidth()
                                        .padding(horizontal = 16.dp),
                                    color = grayMedium
                                )
                            }
                        }
                    }
                    // Because the toolbar column is not scrollable, this weighted spacer pushes
                    // the submit button to the bottom of the screen.
                    Spacer(
                        modifier = Modifier.weight(1f)
                    )
                    // The button stays disabled until some time is picked. Then it hands that
                    // DeliveryId to goBackToCart, and the let call skips the callback if
                    // selectedTime is null.
                    SubmitButton(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = stringResource(R.string.cart_benu_express_zip_slot_submit_btn),
                        enabled = selectedTime != null,
                        onClick = {
                            selectedTime?.let(goBackToCart)
                        }
                    )
                }
                else -> Unit

            }
        }

    }
}
