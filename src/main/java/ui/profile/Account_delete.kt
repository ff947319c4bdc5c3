/*
 * Three account-deletion screens share one private layout, DeleteAccountContent. The request
 * screen sends SessionMsg.DeleteAccount with the id returned by events. It moves to the
 * check-email screen only when a Navigate to Screen.DeleteAccEmail arrives. The final screen sends
 * FinalDeleteAccount with the email token and goes to login on Screen.LoginEmail. Each submit
 * button's loading state is read with select from the session's running actions, not kept as a
 * local flag.
 */
package ui.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.send
import cz.belrorex.lekarna.R
import core.RunningAction
import core.SessionMsg
import shared.UiMsg
import shared.base
import shared.events
import shared.select
import shared.showErrorDialog
import shared.text
import ui.Screen
import ui.common.BenuTextButton
import ui.common.ColumnToolbar
import ui.common.SubmitButton
import ui.common.Text_BodyGrayDark

@Composable
fun RequestAccountDeleteScreen(
    goToCheckEmail: () -> Unit,
) {
    base {
        // ShowText and ShowCart are ignored. Only navigation to DeleteAccEmail is handled, and any
        // other screen throws IllegalStateException, so a new target reached from this flow needs
        // its own branch here.
        val inboxId = events { event ->
            when (event) {
                is UiMsg.ShowError -> showErrorDialog(event.error)

                is UiMsg.ShowText -> Unit
                is UiMsg.ShowCart -> Unit

                is UiMsg.Navigate -> when (val screen = event.screen) {
                    is Screen.DeleteAccEmail -> goToCheckEmail()

                    else -> throw IllegalStateException("Invalid navigation from entry: $screen")
                }
            }
        }

        // True while the running actions contain AccountDeleteRequest, so the button shows loading
        // until the session removes that action.
        val formLoading = select { actions.contains(RunningAction.AccountDeleteRequest) }

        val request = stringResource(R.string.account_delete_request_title)
        val warning = stringResource(R.string.account_delete_request_desc)
        val buttonTitle = stringResource(R.string.account_delete_request_btn)

        // No textButtonTitle is passed, so this screen shows only the submit button.
        DeleteAccountContent(
            toolbarTitle = request,
            upperText = warning,
            buttonTitle = buttonTitle,
            onButtonClick = { send(SessionMsg.DeleteAccount(inboxId)) },
            isLoading = formLoading
        )
    }
}

@Composable
fun AccountDeleteCheckEmailScreen() {
    // The context is read during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val ctx = LocalContext.current

    val toolbar = stringResource(R.string.account_delete_request_sent_title)
    val warning = stringResource(R.string.account_delete_request_sent_desc)
    val buttonTitle = stringResource(R.string.account_delete_request_sent_desc_btn)

    // isLoading stays false because this screen sends nothing to the session.
    DeleteAccountContent(
        toolbarTitle = toolbar,
        upperText = warning,
        buttonTitle = buttonTitle,
        onButtonClick = {
            try {
                // ACTION_MAIN with CATEGORY_APP_EMAIL opens an email app itself rather than a
                // compose-message screen.
                val intent = Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_APP_EMAIL)
                // This throws ActivityNotFoundException when no app matches, and the catch turns
                // the click into a no-op in that case.
                ctx.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // no e-mail app available, nothing to open
            }
        },
        isLoading = false
    )
}

@Composable
fun AccountDeleteFinal(
    emailToken: String,
    goToLogin: () -> Unit,
    goToUserEdit: () -> Unit
) {
    base {
        val ctx = LocalContext.current

        // Errors are shown with a generic error text as the second argument. Only navigation to
        // LoginEmail is accepted, and any other screen throws.
        val inboxId = events { event ->
            when (event) {
                is UiMsg.ShowError -> showErrorDialog(event.error, text(ctx.getString(R.string.error_generic)))

                is UiMsg.ShowText -> Unit
                is UiMsg.ShowCart -> Unit

                is UiMsg.Navigate -> when (val screen = event.screen) {
                    is Screen.LoginEmail -> goToLogin()

                    else -> throw IllegalStateException("Invalid navigation from entry: $screen")
                }
            }
        }

        // Loading follows AccountDeleteConfirm, a different action from the one on the request
        // screen.
        val formLoading = select { actions.contains(RunningAction.AccountDeleteConfirm) }

        val request = stringResource(R.string.account_delete_final_positive_title)
        val warning = stringResource(R.string.account_delete_final_positive_desc)
        val buttonTitle = stringResource(R.string.account_delete_final_positive_btn)

        // The caller's emailToken is sent unchanged with the confirm message. The negative text
        // button only calls goToUserEdit and sends nothing.
        DeleteAccountContent(
            toolbarTitle = request,
            upperText = warning,
            buttonTitle = buttonTitle,
            onButtonClick = { send(SessionMsg.FinalDeleteAccount(inboxId, emailToken)) },
            textButtonTitle = stringResource(R.string.account_delete_final_negative_btn),
            onTextButtonClick = goToUserEdit,
            isLoading = formLoading
        )
    }
}

/**
 * SpaceBetween in the toolbar column places the description at the top and the button group at the
 * bottom.
 */
@Composable
private fun DeleteAccountContent(
    toolbarTitle: String,
    upperText: String,
    buttonTitle: String,
    onButtonClick: () -> Unit,
    textButtonTitle: String? = null,
    onTextButtonClick: (() -> Unit)? = null,
    isLoading: Boolean
) = ColumnToolbar(
    title = toolbarTitle,
    modifier = Modifier
        .padding(horizontal = 16.dp, vertical = 24.dp),
    verticalArrangement = Arrangement.SpaceBetween
) {

    // Int.MAX_VALUE lets the description wrap over as many lines as it needs.
    Text_BodyGrayDark(text = upperText, maxLines = Int.MAX_VALUE)

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SubmitButton(
            text = buttonTitle,
            loading = isLoading,
            onClick = onButtonClick
        )

        // The text button is drawn only when a title is given. With a title but no handler, it
        // falls back to an empty lambda, so the button renders but does nothing.
        if (textButtonTitle != null) {
            BenuTextButton(
                text = textButtonTitle,
                modifier = Modifier.padding(top = 12.dp),
                onClick = onTextButtonClick ?: {}
            )
        }
    }
}
