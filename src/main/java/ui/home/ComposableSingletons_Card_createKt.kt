/*
 * Defines four composable lambdas as fields of one singleton object. Each renders a different
 * registration-card string resource as blue body text with an 8 dp start padding. Because an
 * object is initialized once, every read of a field returns the same lambda instance.
 */
package ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import cz.belrorex.lekarna.R

import ui.common.Text_BodyBlue

internal object CardCreateComposableSingletons {

    internal var lambda_1: @Composable () -> Unit = {
        Text_BodyBlue(
            text = stringResource(R.string.registration_card_man),
            modifier = Modifier.padding(start = 8.dp),
        )
    }

    internal var lambda_2: @Composable () -> Unit = {
        Text_BodyBlue(
            text = stringResource(R.string.registration_card_woman),
            modifier = Modifier.padding(start = 8.dp),
        )
    }

    internal var lambda_3: @Composable () -> Unit = {
        Text_BodyBlue(
            text = stringResource(R.string.registration_card_email),
            modifier = Modifier.padding(start = 8.dp),
        )
    }

    /**
     * Same layout as the other three lambdas; only the string resource differs.
     */
    internal var lambda_4: @Composable () -> Unit = {
        Text_BodyBlue(
            text = stringResource(R.string.registration_card_email_phone),
            modifier = Modifier.padding(start = 8.dp),
        )
    }
}
