/*
 * Renders the two outcomes of a payment. The success screen thanks the user and offers a way home,
 * plus a way to the order detail. The error screen offers a retry or a return home. Both wrap
 * their content in base, whose receiver supplies navigateBack to the success screen's home button.
 * The success screen branches on isOtc for its texts and for the order-detail button, which also
 * needs a session with content in appState. On the error screen, both the system back press and
 * the secondary button route to goHome, and only the button also sends CartMsg.LoadCart.
 */
package ui.cart

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import app.appState
import app.remoteConfig
import app.send

import core.CartMsg
import core.HomeMsg

import cz.belrorex.lekarna.R

import shared.base
import shared.contentOrNull
import shared.SendEffect
import shared.navigateBack
import shared.sensitive

import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.MessageScreen
import ui.common.SubmitButton
import ui.theme.green
import ui.theme.largeTitleBlue
import ui.theme.spacedBy8
import ui.theme.subheadlineGrayDark

@Composable
fun SuccessTransactionResult(
    email: String,
    isOtc: Boolean,
    goToOrderDetail: () -> Unit,
) {
    base {

        // Hands HomeMsg.GetDiscountCoupons to SendEffect while this screen is composed, so showing
        // the success result also requests coupon data.
        SendEffect(HomeMsg.GetDiscountCoupons)

        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier.padding(top = 64.dp),
                verticalArrangement = spacedBy8,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                BenuImage(R.drawable.img_order_confirmed)
                Spacer(Modifier.height(24.dp))
                Column(
                    verticalArrangement = spacedBy8,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // OTC orders get their own title and message, with no email or support phone
                    // shown.
                    if (isOtc) {
                        Text(
                            text = stringResource(R.string.order_thank_screen_otc_title),
                            style = largeTitleBlue.copy(textAlign = TextAlign.Center),
                            modifier = Modifier.padding(bottom = 8.dp),
                        )
                        Text(
                            text = stringResource(R.string.order_thank_screen_otc_message),
                            style = subheadlineGrayDark.copy(textAlign = TextAlign.Center),
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.order_thank_screen_title),
                            style = largeTitleBlue.copy(textAlign = TextAlign.Center),
                        )
                        // The description is stitched together from part1, then the email styled
                        // green, then part2 formatted with the remote-config support phone; the
                        // spaces around the email keep it apart from the neighbouring text.
                        Text(
                            text = buildAnnotatedString {
                                append(stringResource(R.string.order_thank_screen_description_part1))
                                withStyle(
                                    style = SpanStyle(color = green),
                                ) {
                                    append(" $email ")
                                }
                                append(
                                    stringResource(
                                        R.string.order_thank_screen_description_part2,
                                        remoteConfig("benu_support_phone"),
                                    ),
                                )
                            },
                            style = subheadlineGrayDark.copy(textAlign = TextAlign.Center),
                            modifier = Modifier.sensitive(),
                        )
                    }
                }
            }
            // The weighted spacer takes up all leftover height, which pushes the button column to
            // the bottom of the screen.
            Spacer(Modifier.weight(1f))
            Column(
                modifier = Modifier.padding(bottom = 24.dp),
                verticalArrangement = spacedBy8,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The home button calls navigateBack on base's receiver rather than on a passed-in
                // callback, unlike the order-detail button below.
                SubmitButton(
                    text = stringResource(R.string.order_thank_screen_go_home_btn),
                    onClick = {
                        this@base.navigateBack()
                    },
                )
                // The order-detail button needs both a session whose contentOrNull is non-null and
                // a non-OTC order; in every other case only the home button is shown.
                if (appState.value().session.contentOrNull != null) {
                    if (!isOtc) {
                        BenuTextButton(
                            text = stringResource(R.string.order_thank_screen_go_order_detail_btn),
                            onClick = goToOrderDetail,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a failed payment; repeatPayment drives the main action and goHome drives both the back
 * press and the secondary action.
 */
@Composable
fun ErrorTransactionResult(
    error: String?,
    goHome: () -> Unit,
    repeatPayment: () -> Unit,
) {
    base {
        // A system back press only calls goHome; unlike the secondary button, it does not send
        // CartMsg.LoadCart.
        BackHandler(onBack = goHome)
        MessageScreen(
            image = R.drawable.payment_error,
            title = stringResource(R.string.payment_error_title),
            message = error
                ?: stringResource(R.string.payment_error_text),
            actionText = stringResource(R.string.payment_error_action),
            onClick = repeatPayment,
            secondaryText = stringResource(R.string.payment_errot_back_home),
            secondaryClick = {
                goHome()
                send(CartMsg.LoadCart)
            },
        )
    }
}
