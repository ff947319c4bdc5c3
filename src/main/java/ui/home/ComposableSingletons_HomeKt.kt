/*
 * Keeps one composable lambda in a singleton object that draws the app-bar card icon as a fixed 40
 * dp square.
 */
package ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import cz.belrorex.lekarna.R

internal object HomeComposableSingletons {

    /**
     * A null content description marks the image as decorative for accessibility services.
     */
    internal var lambda_1: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_benu_card_appbar),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )
    }
}
