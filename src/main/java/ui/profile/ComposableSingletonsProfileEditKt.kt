/*
 * Holds two composable lambdas as values of a single object, each drawing one localized consent
 * label in the body style, so each is created once and reused.
 */
package ui.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R
import ui.theme.body

object ComposableSingletons_Profile_editKt {

    // Consent labels shown inside the BenuCheck rows of the profile edit screen
    internal val `lambda-1`: @Composable ColumnScope.() -> Unit =
        @Composable fun ColumnScope.() {
            Text(text = stringResource(R.string.personal_info_marketing_consent), style = body)
        }

    /**
     * Same shape as `lambda-1`, but it shows the personal-consent string.
     */
    internal val `lambda-2`: @Composable ColumnScope.() -> Unit =
        @Composable fun ColumnScope.() {
            Text(text = stringResource(R.string.personal_info_personal_consent), style = body)
        }

}
