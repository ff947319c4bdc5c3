/*
 * Shows the save button only while contentChange is true; tapping it hides the keyboard and
 * submits the form with the inbox id.
 */
package ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import java.util.UUID
import ui.common.BenuTextButton
import ui.theme.body

@Composable
internal fun RowScope.SaveButton(
    contentChange: MutableState<Boolean>,
    keyboardController: SoftwareKeyboardController?,
    model: PersonalInfoUI,
    inbox: UUID,
) {
    // When the flag is false, nothing is composed in the row.
    if (contentChange.value) {
        // A fresh SubmitOnClick is built on each recomposition because it is not wrapped in
        // remember.
        BenuTextButton(
            stringResource(R.string.personal_info_save_btn),
            Modifier.padding(horizontal = 8.dp),
            style = body,
            onClick = SubmitOnClick(keyboardController, model, inbox),
        )
    }
}
