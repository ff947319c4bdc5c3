/*
 * Builds the profile section's About screen: a toolbar column with five menu entries, then a
 * footer holding a maker credit and a version label. Two entries call navigation callbacks
 * supplied by the caller, one hands off to goRate, and three taps (terms, privacy, maker credit)
 * open a web address in an outside app through ACTION_VIEW. The terms and privacy addresses are
 * read from remoteConfig inside the click handlers, so the lookup runs on each tap rather than
 * once at composition.
 */
package ui.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.remoteConfig
import cz.belrorex.lekarna.R
import shared.Base
import shared.base
import shared.goRate
import ui.common.ColumnToolbar
import ui.common.Text_BodyGrayDark

/**
 * The caller owns navigation through the two callbacks; this function only invokes them on tap and
 * keeps no state of its own.
 */
@Composable
internal fun AboutScreen(
    goToContact: () -> Unit,
    goToUsedLibraries: () -> Unit,
) {
    base {
        ColumnToolbar(
            title = stringResource(R.string.about_title)
        ) {
            MenuItem(
                icon = R.drawable.ic_about_conditions,
                text = stringResource(R.string.about_conditions_btn),
                onClick = {
                    try {
                        // If no installed app can handle the view intent, startActivity throws
                        // ActivityNotFoundException, which is caught and dropped, so the tap does
                        // nothing instead of crashing.
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(remoteConfig("terms_of_use_url")))
                        )
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            )
            MenuItem(
                icon = R.drawable.ic_about_contact,
                text = stringResource(R.string.about_contact),
                onClick = { goToContact() }
            )
            MenuItem(
                icon = R.drawable.ic_about_security,
                text = stringResource(R.string.about_security),
                onClick = {
                    try {
                        // Works like the terms entry, using the privacy key.
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(remoteConfig("privacy_policies_url")))
                        )
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            )
            // goRate receives the context and decides what is opened.
            MenuItem(
                icon = R.drawable.ic_about_rate,
                text = stringResource(R.string.about_rate_btn),
                onClick = { goRate(context) }
            )
            MenuItem(
                icon = R.drawable.ic_about_libraries,
                text = stringResource(R.string.about_used_libraries_btn),
                onClick = { goToUsedLibraries() }
            )
            // weight(1f) gives this spacer all leftover height in the column, pushing the footer
            // row to the bottom.
            Spacer(Modifier.weight(1f))
            // SpaceBetween places the credit at the start and the version at the end of the
            // full-width row.
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text_BodyGrayDark(
                    text = stringResource(R.string.about_made_by),
                    modifier = Modifier.clickable {
                        // Unlike the menu entries, this address is a fixed literal, not a
                        // remoteConfig value; a missing handler is ignored the same way.
                        try {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse("https://www.studio.example/"))
                            )
                        } catch (e: ActivityNotFoundException) {
                        }
                    },
                )
                // The version text is a literal here, not read from build data.
                Text_BodyGrayDark(
                    text = "2.10.0",
                )
            }
        }
    }
}
