/*
 * Builds a notification-permission prompt as a composable lambda on a Base receiver, which
 * supplies the context and navigateBack used here. Composition creates the permission launcher,
 * saves in preferences that the prompt was shown, then lays out a title block, an illustration
 * taking the spare height, and two buttons. Either button ends by navigating back, directly or
 * through the permission result callback.
 */
package ui.home

import android.Manifest
import android.os.Build

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import cz.belrorex.lekarna.R

import core.setNotificationRequestShown

import shared.Base
import shared.getPreferences
import shared.navigateBack
import shared.paddingH

import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.ColumnToolbar
import ui.common.SubmitButton
import ui.theme.largeTitleBlue
import ui.theme.spacedBy8
import ui.theme.subheadlineGrayDark

internal object ComposableSingletons_Notification_permissionKt {

    /**
     * The launcher is remembered across recompositions, and its result callback ignores the
     * granted flag, so grant and denial both navigate back. The effect keyed on Unit writes the
     * preference when the screen enters composition, not on recomposition, so the prompt counts as
     * shown even if the user leaves without pressing either button.
     */
    internal var lambda_1: @Composable Base.() -> Unit = {
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
        ) { navigateBack() }

        LaunchedEffect(key1 = Unit) { getPreferences(context).setNotificationRequestShown() }

        ColumnToolbar {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = spacedBy8,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.notification_permission_title),
                    style = largeTitleBlue,
                )
                Text(
                    text = stringResource(R.string.notification_permission_description),
                    style = subheadlineGrayDark,
                )
            }
            // weight(1f) gives this box the height left after the text and button columns, which
            // pushes the buttons to the bottom of the toolbar column.
            Box(
                modifier = Modifier.fillMaxSize().weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                BenuImage(R.drawable.img_notification_request)
            }
            Column(
                modifier = Modifier.paddingH(16.dp),
                verticalArrangement = spacedBy8,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SubmitButton(
                    text = stringResource(R.string.notification_permission_allow_btn),
                    onClick = {
                        // The runtime permission exists only from Android 13 on
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        else navigateBack()
                    },
                )
                // Dismisses without requesting anything; the shown flag was already saved on
                // entry.
                BenuTextButton(
                    text = stringResource(R.string.notification_permission_later_btn),
                    onClick = { navigateBack() },
                )
            }
        }
    }
}
