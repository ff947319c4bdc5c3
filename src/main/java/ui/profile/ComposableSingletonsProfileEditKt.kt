package ui.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R
import ui.theme.body

/**
 * Held in an object so each label lambda is created once, and every recomposition receives the
 * same instance.
 */
object `ComposableSingletons$Profile_editKt` {

    // Consent labels shown inside the BenuCheck rows of the profile edit screen
    internal val `lambda-1`: @Composable ColumnScope.() -> Unit = composableLambdaInstance(233280533, false,
        @Composable fun ColumnScope.() {
            Text(text = stringResource(R.string.personal_info_marketing_consent), style = body)
        }
    ) as @Composable ColumnScope.() -> Unit

    /**
     * Each lambda has its own numeric key, and false marks it as not tracked.
     */
    internal val `lambda-2`: @Composable ColumnScope.() -> Unit = composableLambdaInstance(1919862860, false,
        @Composable fun ColumnScope.() {
            Text(text = stringResource(R.string.personal_info_personal_consent), style = body)
        }
    ) as @Composable ColumnScope.() -> Unit

}
