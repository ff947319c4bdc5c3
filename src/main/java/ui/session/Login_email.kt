/*
 * Shows the email-entry step of sign-in and hands the typed address to whichever screen the
 * session flow picks next. EntryScreen keeps the email in a saveable Input field and registers
 * handlers with events2, which returns an inbox id. Submitting a well-formed address sends
 * SessionMsg.CheckEmail carrying that id. A Navigate reply then calls the callback for its screen,
 * and a ShowError reply opens an error dialog. KeyboardScrollableLayout pins the form to the
 * bottom of the screen and gives the block above it only the height that remains.
 */
package ui.session

import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import core.gdprDialog
import core.SessionMsg
import app.send
import shared.UiMsg
import shared.RunEffect
import shared.base
import shared.events2
import shared.isLoading
import shared.isNotBlank
import shared.logException
import shared.mutable
import shared.saveable
import shared.select
import shared.sensitive
import shared.showDialog
import shared.showErrorDialog
import shared.text
import ui.Screen
import ui.common.BenuTextButton
import ui.common.Done
import ui.common.Input
import ui.common.InputField
import ui.common.InputType
import ui.common.SubmitButton
import ui.common.validEmail
import ui.theme.blue
import ui.theme.caption1
import ui.theme.gray
import ui.theme.largeTitle

/**
 * isLoading defaults to the session's loading flag read through select. While it is true, the
 * field and the skip button are disabled and the submit button shows its loading state.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EntryScreen(
    prefillEmail: String?,
    goToLogin: (String) -> Unit,
    goToRegister: (String) -> Unit,
    goToCreatePwd: (String) -> Unit,
    goToActivation: (String) -> Unit,
    goToHome: () -> Unit,
    isLoading: Boolean = select { session.isLoading },
    message: LogoutMessage? = null,
) = base {
    // The lambda is remembered per base scope, so RunEffect receives the same instance on every
    // recomposition rather than a fresh one.
    RunEffect(remember(this) { { gdprDialog(context) } })

    // imePadding shrinks the column by the keyboard height. Scrolling is switched on only while
    // the keyboard is visible, so the form can move above it.
    Column(
        modifier = Modifier
            .imePadding()
            .verticalScroll(
                rememberScrollState(),
                enabled = WindowInsets.isImeVisible
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null prefill becomes an empty field. rememberSaveable keeps the typed address across
        // configuration changes.
        val email = rememberSaveable { Input(InputType.Email, mutableStateOf(prefillEmail ?: "")) }

        // The inbox id is sent inside CheckEmail, so replies to that request come back to these
        // handlers. Every navigation callback receives the email as it is when the reply arrives.
        // A screen not listed makes error() throw IllegalStateException.
        val inboxId = events2(
            { it: UiMsg.ShowError ->
                this@base.showErrorDialog(it.error, text(R.string.login_check_error))
            },
            onNavigate = { msg: UiMsg.Navigate ->
                when (msg.screen) {
                    is Screen.LoginPassword -> goToLogin(email())
                    is Screen.Register -> goToRegister(email())
                    is Screen.MissingPassword -> goToCreatePwd(email())
                    is Screen.AccountNotActivated -> goToActivation(email())
                    else -> error("Invalid navigation from entry: ${msg.screen}")
                }
            }
        )

        // The flag is saveable, so the logout dialog appears at most once, even after the screen
        // is recreated.
        val dialogShown = saveable(false)
        LaunchedEffect(dialogShown.value) {
            if (!dialogShown.value) {
                // The flag is set before the dialog is shown. Changing it restarts the effect with
                // true, and the restarted run does nothing. With a null message the flag is still
                // set and no dialog appears.
                dialogShown.value = true
                when (message) {
                    LogoutMessage.TokenExpiration -> this@base.showDialog(
                        text(this@base.context.getString(R.string.autologout_title)),
                        text(this@base.context.getString(R.string.autologout_message))
                    )
                    LogoutMessage.ProfileDelete -> this@base.showDialog(
                        text(this@base.context.getString(R.string.account_delete_final_dialog_title)),
                        text(this@base.context.getString(R.string.account_delete_final_dialog_desc))
                    )
                    else -> {}
                }
            }
        }

        // The keyboard Done action and the Continue button share this handler. A malformed address
        // sends nothing and marks the field with an error instead.
        val onSubmit = {
            if (validEmail(email())) {
                send(SessionMsg.CheckEmail(email(), inboxId))
            } else {
                email.error(R.string.error_invalid_format)
            }
        }

        KeyboardScrollableLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            top = LoginEmailComposableSingletons.lambda_1,
            bottom = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Text(
                            text = stringResource(id = R.string.login_check_message),
                            modifier = Modifier
                                .padding(top = 15.dp, bottom = 16.dp),
                            style = largeTitle.copy(color = blue)
                        )

                    InputField(
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .sensitive(),
                        label = stringResource(id = R.string.login_check_email),
                        action = Done(onSubmit),
                        enabled = !isLoading,
                        input = email
                    )

                    // The button becomes enabled for any non-blank text. The format is checked
                    // only on click, inside onSubmit.
                    SubmitButton(
                        text = stringResource(R.string.global_continue),
                        loading = isLoading,
                        enabled = email().isNotBlank(),
                        onClick = onSubmit
                    )

                    // Both dividers have weight 1f, so they split the width left beside the
                    // centred label equally.
                    Row(
                        modifier = Modifier
                            .padding(top = 24.dp, bottom = 24.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Divider(
                            modifier = Modifier.weight(1f),
                            color = gray,
                            thickness = 0.6f.dp
                        )
                        Text(
                            text = stringResource(id = R.string.login_check_or),
                            style = caption1.copy(
                                color = gray,
                                textAlign = TextAlign.Center
                            ),
                            modifier = Modifier.padding(horizontal = 8.dp)
                        )
                        Divider(
                            modifier = Modifier.weight(1f),
                            color = gray,
                            thickness = 0.6f.dp
                        )
                    }

                    // Skipping calls goToHome directly and sends no email check.
                    BenuTextButton(
                        text = stringResource(id = R.string.login_check_skip),
                        modifier = Modifier
                            .padding(bottom = 24.dp),
                        enabled = !isLoading,
                        onClick = goToHome
                    )
                }
            }
        )
    }
}

// Places [top] in the space left above [bottom], which is pinned to the bottom of the screen;
// logs once when [bottom] alone is taller than the screen.
@Composable
private fun KeyboardScrollableLayout(
    modifier: Modifier,
    top: @Composable () -> Unit,
    bottom: @Composable () -> Unit
) {
    // The height comes from the display's metrics in pixels, not from the layout constraints.
    // Opening the keyboard therefore leaves screenHeight unchanged.
    val context = LocalContext.current
    val windowManager = context.getSystemService(WindowManager::class.java)
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    val screenHeight = displayMetrics.heightPixels

    // This flag keeps the oversize report to one per composition. The measure policy is remembered
    // against it.
    val logged = mutable(false)

    val measurePolicy =
        remember<MeasurePolicy>(screenHeight, logged) {
            // Index 0 is top and index 1 is bottom, matching the order in the Layout content. This
            // assumes each slot emits exactly one layout child.
            MeasurePolicy { measurables, constraints ->
                val bottomWant = measurables[1].minIntrinsicHeight(constraints.maxWidth)
                val topWant = measurables[0].minIntrinsicHeight(constraints.maxWidth)
                // Example: with screenHeight 2000 and bottomWant 1400, availableSpace is 600. A
                // negative value means the bottom block alone is taller than the screen.
                val availableSpace = screenHeight - bottomWant
                if (availableSpace < 0 && !logged.value) {
                    logged.value = true
                    logException(
                        LoginLayoutException(
                            "availableSpace: $availableSpace, " +
                                "screenHeight: $screenHeight, " +
                                "bottomWant: $bottomWant"
                        )
                    )
                }
                // The bottom block is forced to its exact intrinsic height and is never clipped to
                // the screen.
                val bottomH = bottomWant
                val bottomPlaceable =
                    measurables[1].measure(
                        constraints.copy(
                            minHeight = bottomH,
                            maxHeight = bottomH
                        )
                    )
                // The top block gets the smaller of what it wants and what is left, and never less
                // than 0. Example: with topWant 800 and 600 left, topH is 600. With a negative
                // availableSpace, topH is 0.
                val topH = minOf(topWant, availableSpace).coerceAtLeast(0)
                val topPlaceable =
                    measurables[0].measure(
                        constraints.copy(
                            minHeight = topH,
                            maxHeight = topH
                        )
                    )

                // Example: with screenHeight 2000, a 300-high top and a 1400-high bottom,
                // extraSpace is 300. The top is then placed at 300 / 1.3 = 230.77, truncated to
                // 230.
                val extraSpace = screenHeight - topPlaceable.height - bottomPlaceable.height

                // The layout reports the screen height as its own height, whatever
                // constraints.maxHeight allows.
                layout(constraints.maxWidth, screenHeight) {
                    topPlaceable.place(0, (extraSpace / 1.3f).toInt())
                    // The bottom edge lines up with the layout's bottom. When the bottom block is
                    // taller than the screen, y is negative and its top runs off-screen.
                    bottomPlaceable.place(0, screenHeight - bottomPlaceable.height)
                }
            }
        }

    // The order of top() and bottom() here sets the measurable indices that the measure policy
    // relies on.
    Layout(
        content = {
            top()
            bottom()
        },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}
