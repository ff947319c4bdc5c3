/*
 * Builds the registration consent screen. RegistrationGdprScreen keeps three saveable checkbox
 * inputs, a modal sheet state and two saveable flags, and passes them to GdprColumnContent inside
 * a toolbar column. Results registered through events2 either show an error dialog or move on to
 * activation with the chosen news options. While loading, back presses and touches are blocked.
 * MandatoryLabel draws the footnote that explains the required-field asterisk.
 */
package ui.session

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.Registration
import cz.belrorex.lekarna.R
import shared.base
import shared.events2
import shared.saveable
import shared.select
import shared.showErrorDialog
import ui.common.BenuAlert
import ui.common.BenuIcon
import ui.common.BooleanInput
import ui.common.ColumnToolbar
import ui.common.ModalSheet
import ui.common.rememberModalState
import ui.theme.footnoteBlue
import ui.theme.footnoteRed
import ui.theme.green

@Composable
fun RegistrationGdprScreen(
    registration: Registration,
    goToWeb: () -> Unit,
    goToActivation: (Registration) -> Unit,
    goToCardCreate: ((Registration) -> Unit)?
) = base {
    val loading = select(IsLoadingSelector)
    // rememberSaveable keeps each checkbox state across recomposition and activity recreation, so
    // ticks are not lost on rotation.
    val gdpr = rememberSaveable { BooleanInput() }
    val news = rememberSaveable { BooleanInput() }
    val customNews = rememberSaveable { BooleanInput() }
    val sheetState = rememberModalState()
    val requestLaunch = saveable(true)
    val alertVisibility = saveable(false)

    // The first lambda handles a failure by showing its error. The second handles success by
    // copying registration with the news and customNews values read at that moment. The returned
    // id is passed to GdprColumnContent as inbox.
    val eventsId = events2(
        { this@base.showErrorDialog(it.error) }
    ) { _ ->
        goToActivation(registration.copy(news = news(), customNews = customNews()))
    }

    // The alert appears only while alertVisibility is true, and confirming it sets the flag back
    // to false. Keying remember on the state object reuses the same callback across
    // recompositions.
    if (alertVisibility.value)
        BenuAlert(
            message = stringResource(R.string.activation_failed),
            okText = stringResource(R.string.global_cancel),
            onConfirm = remember(alertVisibility) { { alertVisibility.value = false } }
        )

    // Back presses are swallowed while a request is running
    BackHandler(loading) { }

    Box {
        ColumnToolbar(
            title = stringResource(R.string.registration_another_things)
        ) {
            GdprColumnContent(
                gdpr = gdpr,
                news = news,
                customNews = customNews,
                goToWeb = goToWeb,
                isLoading = loading,
                modal = requestLaunch,
                thisBase = this@base,
                sheet = sheetState,
                goToCardCreate = goToCardCreate,
                registration = registration,
                inbox = eventsId
            )
        }
        // Overlay that consumes all touches while loading
        if (loading) Box(Modifier
            .fillMaxSize()
            .pointerInput(Unit) { detectTapGestures { } }) { }

        // ModalSheet is the last child of the Box, so it is drawn above both the column and the
        // loading overlay.
        ModalSheet(
            state = sheetState
        ) {
            // The sheet shares sheetState and requestLaunch with the column content, where
            // requestLaunch is passed as modal. The returned content is invoked with the sheet's
            // receiver scope.
            RegistrationGdprSheetContent(this@base, sheetState, requestLaunch, goToWeb)(this)
        }
    }
}

@Composable
internal fun MandatoryLabel(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BenuIcon(
            R.drawable.ic_info_badge,
            Modifier
                .padding(end = 10.dp)
                .size(20.dp),
            green
        )
        Text(text = stringResource(R.string.registration_gdpr_info_part1), style = footnoteBlue)
        // The asterisk sits between the two text parts and is the only red piece, which ties it to
        // the mandatory marker.
        Text(text = " * ", style = footnoteRed)
        Text(
            text = stringResource(R.string.registration_gdpr_info_part2),
            style = footnoteBlue
        )
    }
}
