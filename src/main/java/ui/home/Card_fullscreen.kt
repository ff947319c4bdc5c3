/*
 * Builds two card screens: one shows an active card code as a large QR code and text, and the
 * other offers to pair or create a card when none is paired. The active screen calls
 * BrightnessEffect first, so the window stays at full brightness while the code is shown and
 * reverts when the screen leaves composition. The unpaired screen reads the session from appState
 * when a button is clicked. It sends each button either to login or registration, or to the card
 * actions, and a local flag controls the alert.
 */
package ui.home

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import cz.belrorex.lekarna.R

import app.appState

import shared.base
import shared.mutable
import shared.navigateBack
import shared.select
import shared.sensitive
import shared.paddingH
import shared.isContent
import shared.contentOrNull

import ui.common.BenuAlert
import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.ColumnToolbar
import ui.common.QrCode
import ui.common.SubmitButton
import ui.common.Text_Title3Blue
import ui.common.coloredShadow
import ui.profile.PointsTransformingButton
import ui.theme.gray
import ui.theme.rounded16
import ui.theme.white

// Full screen brightness while shown; -1 hands brightness back to the system on dispose.
@Composable
fun BrightnessEffect() {
    val context = LocalContext.current as Activity
    val windowRef = context.window
    val windowAttr = context.window.attributes
    // This is set in the composable body rather than inside the effect, so full brightness is
    // applied again on each recomposition. The attributes object has to be assigned back to the
    // window for the change to apply.
    windowAttr.screenBrightness = 1f
    windowRef.attributes = windowAttr
    // Because the key is Unit, the dispose callback is registered once and runs only when this
    // composable leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            val disposeWindow = context.window
            val disposeAttr = context.window.attributes
            disposeAttr.screenBrightness = -1f
            disposeWindow.attributes = disposeAttr
        }
    }
}


@Composable
fun BenuPlusActiveScreen(code: String) = base {
    BrightnessEffect()

    ColumnToolbar {
        BenuImage(
            image = R.drawable.benu_plus_logo,
            modifier = Modifier
                .padding(top = 24.dp, bottom = 16.dp)
                .align(CenterHorizontally)
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp, CenterVertically),
            horizontalAlignment = CenterHorizontally,
        ) {
            // A weight with fill set to false lets the QR box shrink to leave room for the text
            // and buttons. It does not force the box to take up all the spare height.
            Box(Modifier.weight(1f, false)) {
                Box(
                    modifier = Modifier
                        .coloredShadow(
                            color = gray,
                            alpha = 0.5f
                        )
                        .background(white, rounded16)
                        .padding(16.dp)
                ) {
                    QrCode(
                        code = code,
                        size = 800,
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }
            Text_Title3Blue(
                code,
                Modifier
                    .padding(bottom = 16.dp)
                    .sensitive()
            )
            // The button appears only when the profile content is present and its
            // pointsTransforming flag is true. A missing profile or a null flag hides it.
            if (select { profile.contentOrNull?.pointsTransforming == true }) {
                PointsTransformingButton()
            }
        }
        SubmitButton(
            modifier = Modifier.padding(16.dp),
            text = stringResource(R.string.benu_card_detail_paired_btn_close)
        ) {
            // Closing only navigates back. The brightness is reset by BrightnessEffect's dispose
            // once this screen leaves composition.
            navigateBack()
        }
    }
}


@Composable
fun BenuPlusUnpairedScreen(
    goToLogin: () -> Unit,
    goToRegistration: () -> Unit,
    goToCreateCard: () -> Unit,
    goToPairCard: () -> Unit,
) = base {
    ColumnToolbar(
        title = stringResource(R.string.benu_card_detail_not_paired_title),
        modifier = Modifier
            .background(white)
    ) {
        // This local flag drives the sign-in alert. Confirming the alert starts the login route
        // and then clears the flag.
        var showDialog by mutable(false)
        if (showDialog) {
            BenuAlert(
                title = stringResource(R.string.benu_card_detail_not_paired_dialog_title),
                message = stringResource(R.string.benu_card_detail_not_paired_dialog_message),
                okText = stringResource(R.string.global_ok),
                onConfirm = {
                    goToLogin()
                    showDialog = false
                }
            )
        }
        BenuImage(
            image = R.drawable.benu_plus_card_full,
            modifier = Modifier
                .weight(1f)
                .align(CenterHorizontally)
        )
        SubmitButton(
            modifier = Modifier.paddingH(16.dp, bottom = 16.dp),
            text = stringResource(R.string.benu_card_detail_not_paired_btn_pair),
        ) {
            // The session is checked when the button is clicked, not when the screen is composed.
            // Pairing is reached only when the session has content, and otherwise the alert
            // leading to login is shown.
            if (!appState.value().session.isContent) {
                showDialog = true
            } else {
                goToPairCard()
            }
        }
        BenuTextButton(
            text = stringResource(R.string.benu_card_detail_not_paired_btn_create),
            modifier = Modifier
                .align(CenterHorizontally)
                .offset(y = (-8).dp)
                .padding(bottom = 36.dp),
            onClick = {
                if (!appState.value().session.isContent) {
                    // Without a session, card creation goes straight to registration with no
                    // alert.
                    goToRegistration()
                } else {
                    goToCreateCard()
                }
            }
        )
    }
}
