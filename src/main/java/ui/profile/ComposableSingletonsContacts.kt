/*
 * Composable for the Base receiver that builds a contact screen: a toolbar column titled from
 * string resources and holding ContactsMenu, with a snackbar host laid over it.
 */
package ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R
import shared.AnimatedSnackbarHost
import shared.Base
import ui.common.ColumnToolbar

val lambda1: @Composable Base.() -> Unit =
    base@{
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            ColumnToolbar(
                stringResource(R.string.contact_us_title),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = { ContactsMenu(this@base) }
            )
            // Declared after the toolbar, so Box draws it on top, and its own align(BottomCenter)
            // pins the snackbar to the bottom edge despite the outer TopStart alignment.
            Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                AnimatedSnackbarHost(
                    snack = snack
                )
            }
        }
    }
