/*
 * Adds four tappable contact rows and an opening-hours footnote to the enclosing Column. Each
 * row's click builds an implicit Intent from a value read through remoteConfig by key, then starts
 * it from base.context. When no app handles the Intent, email and phone failures show a snackbar
 * through base, while the two web links do nothing. Remote values are read during composition for
 * labels and read again at click time for the Intent.
 */
package ui.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.remoteConfig

import cz.belrorex.lekarna.R

import shared.Base
import shared.showSnack

import ui.theme.footnoteGrayDark

@Composable
internal fun ColumnScope.ContactsMenu(base: Base) {
    // ACTION_SENDTO with a bare "mailto:" URI limits the choice to email apps, and the recipient
    // goes in EXTRA_EMAIL as a one-element array.
    val sendEmail = {
        with(base.context) {
            val email = remoteConfig("benu_support_mail")
            try {
                startActivity(
                    Intent(Intent.ACTION_SENDTO)
                        .setData(Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                        .putExtra(Intent.EXTRA_SUBJECT, "")
                        .putExtra(Intent.EXTRA_TEXT, ""),
                )
            } catch (_: ActivityNotFoundException) {
                // The snackbar is shown inside a coroutine launched through base, so the click
                // handler returns right away.
                base.launch { showSnack(base, R.string.error_email) }
            }
        }
    }

    // The label shows the same remote value that the click handler uses as the recipient.
    MenuItem(
        icon = R.drawable.ic_about_contact,
        text = remoteConfig("benu_support_mail"),
        onClick = sendEmail
    )

    val performCall = {
        with(base.context) {
            val phone = remoteConfig("benu_support_phone")
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, so a value of "123"
                // becomes "tel:123" and no call is placed.
                startActivity(Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:$phone") })
            } catch (_: ActivityNotFoundException) {
                base.launch { showSnack(base, R.string.error_phone) }
            }
        }
    }

    MenuItem(
        icon = R.drawable.ic_contact_phone,
        text = remoteConfig("benu_support_phone"),
        onClick = performCall
    )

    val openConsultation = {
        with(base.context) {
            val consultationsUrl = remoteConfig("consultations_url")
            try {
                // If no app can open the URL, the exception is caught and the user sees no
                // message.
                startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(consultationsUrl)))
            } catch (_: ActivityNotFoundException) {
            }
        }
    }
    MenuItem(
        icon = R.drawable.ic_contact_poradna,
        text = stringResource(R.string.contact_us_consultations),
        onClick = openConsultation
    )

    val openContacts = {
        with(base.context) {
            val moreContactsUrl = remoteConfig("more_contacts_url")
            try {
                // Works like the consultation handler but reads its URL under a different remote
                // key.
                startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(moreContactsUrl)))
            } catch (_: ActivityNotFoundException) {
            }
        }
    }

    MenuItem(
        icon = R.drawable.ic_contact_other,
        text = stringResource(R.string.contact_us_more_contacts),
        onClick = openContacts
    )
    // The remote working-time value fills the format argument of the opening-hours string
    // resource.
    Text(
        text = stringResource(R.string.contacts_us_opening, remoteConfig("working_time")),
        style = footnoteGrayDark,
    )
}
