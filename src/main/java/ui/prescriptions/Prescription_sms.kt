/*
 * Implements a screen that guides the user through copying an e-prescription SMS, then watches the
 * clipboard for a prescription code. On every resume it reads the clipboard and parses it with
 * getPrescription. A valid code opens a bottom sheet that shows the barcode and any expiration
 * date. Confirming the sheet sends a search message, shows a loading overlay while the search
 * runs, and navigates to reservations once content arrives. getPrescription normalises the text,
 * extracts a 12-character code and validates it with checkBase32CheckSum.
 */
package ui.prescriptions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import cz.belrorex.lekarna.R
import java.util.Locale
import app.send
import core.PrescriptionMsg
import shared.OnLifecycleEvent
import shared.base
import shared.events2
import shared.contentOrNull
import shared.isLoading
import shared.log
import shared.mutable
import shared.openMessagingApp
import shared.paddingH
import shared.rememberLaunch
import shared.select
import shared.sensitive
import ui.common.BenuIconButton
import ui.common.BenuImage
import ui.common.ColumnToolbar
import ui.common.ModalSheet
import ui.common.ModalType
import ui.common.ScreenLoading
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.common.Text_CalloutGrayDark
import ui.common.Text_FootnoteGrayDark
import ui.common.Text_HeadlineBlue
import ui.common.rememberModalState
import ui.theme.grayMedium
import ui.theme.spacedBy10
import ui.theme.spacedBy8

@Composable
fun PrescriptionSms(goToReservations: () -> Unit) = base {
    val inbox = events2()

    ColumnToolbar(
        title = stringResource(R.string.prescription_clipboardWalkthrough_title),
        scrollable = false
    ) {
        StepByStep()

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            SubmitButton(
                text = stringResource(R.string.prescription_clipboardWalkthrough_button_openMessages),
                modifier = Modifier.align(Alignment.BottomCenter).padding(horizontal = 16.dp, vertical = 32.dp),
                onClick = {
                    context.openMessagingApp()
                }
            )
        }
    }

    val clipboardPrescription: MutableState<ClipboardPrescription?> = mutable(null)
    val clipboardManager = LocalClipboardManager.current
    // Keeping the latest lifecycle event in state lets the effect below re-run on each change.
    // Starting at ON_CREATE means the clipboard is not read until the first resume.
    val lifecycleEvent: MutableState<Lifecycle.Event> = mutable(Lifecycle.Event.ON_CREATE)
    LaunchedEffect(lifecycleEvent.value) {
        if (lifecycleEvent.value == Lifecycle.Event.ON_RESUME) {
            // If the clipboard has no text, the previous parse result is kept. Text that fails to
            // parse sets null, which hides the sheet.
            clipboardManager.getText()?.text?.let { clipboardText ->
                clipboardPrescription.value = getPrescription(clipboardText)
            }
        }
    }

    OnLifecycleEvent { event ->
        lifecycleEvent.value = event
    }

    val modalState = rememberModalState()
    val launch = rememberLaunch()

    // Keyed on the parse result, so the sheet's visibility follows it. Clearing the value
    // anywhere, such as after the add button, closes the sheet.
    LaunchedEffect(clipboardPrescription.value) {
        if (clipboardPrescription.value != null) {
            launch { modalState.show() }
        } else {
            launch { modalState.hide() }
        }
    }

    ModalSheet(
        state = modalState,
        type = ModalType.ONLY_FULL_EXPAND,
    ) {
        Box(modifier = Modifier.padding(top = 8.dp)) {
            BenuIconButton(
                icon = R.drawable.ic_cancel,
                onClick = { launch { modalState.hide() } },
                modifier = Modifier.align(Alignment.TopEnd)
            )

            Column(
                modifier = Modifier.paddingH(16.dp, 24.dp),
                verticalArrangement = spacedBy10,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    verticalArrangement = spacedBy8,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text_FootnoteGrayDark(stringResource(R.string.prescription_clipboard_code_title))
                    Text_CalloutGrayDark(
                        text = clipboardPrescription.value?.barcode.orEmpty(),
                        modifier = Modifier.sensitive()
                    )
                }

                // The date block appears only when an expiration was found; a barcode alone still
                // shows the sheet.
                clipboardPrescription.value?.expiration?.let {
                    Column(
                        verticalArrangement = spacedBy8,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text_FootnoteGrayDark(stringResource(R.string.prescription_clipboard_date_title))
                        Text_CalloutGrayDark(clipboardPrescription.value?.expiration.orEmpty())
                    }
                }

                SubmitButton(
                    text = stringResource(R.string.prescription_clipboard_button_add),
                    modifier = Modifier.padding(vertical = 16.dp),
                    onClick = {
                        send(PrescriptionMsg.Search(clipboardPrescription.value?.barcode.orEmpty(), inbox))
                        clipboardPrescription.value = null
                    }
                )
            }
        }
    }

    // Only the loading state draws anything here; the semi-transparent white overlay covers the
    // screen while the search is pending.
    val searchResult = select { prescriptionSearch }
    when {
        searchResult.isLoading -> {
            ScreenLoading(
                modifier = Modifier.fillMaxSize().background(Color.White.copy(alpha = 0.4f)),
            )
        }
    }

    // Runs each time the search result changes. Once content is present, it navigates away and
    // then clears the stored result, so returning to this screen does not navigate again.
    LaunchedEffect(searchResult) {
        searchResult.contentOrNull?.let {
            goToReservations()
            send(PrescriptionMsg.ClearSearchResult)
        }
    }
}

@Composable
private fun Step(
    number: Int,
    @StringRes text: Int,
    @DrawableRes img: Int
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.size(34.dp).border(2.dp, grayMedium, CircleShape).clip(CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text_HeadlineBlue(number.toString())
        }
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Int.MAX_VALUE lets the step text wrap without truncation.
            Text_BodyBlue(stringResource(text), maxLines = Int.MAX_VALUE)
            BenuImage(
                image = img,
                modifier = Modifier.padding(top = 16.dp, bottom = 56.dp)
            )
        }
    }
}


@Composable
private fun StepByStep() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Step(1, R.string.prescription_clipboardWalkthrough_firstStep_title, R.drawable.ic_sms_illustration_1)
        Step(2, R.string.prescription_clipboardWalkthrough_secondStep_title, R.drawable.ic_sms_illustration_2)
        Step(3, R.string.prescription_clipboardWalkthrough_thirdStep_title, R.drawable.ic_sms_illustration_3)
    }
}

/**
 * Returns null unless a checksum-valid code is found; the expiration is optional.
 */
fun getPrescription(clipboardText: String): ClipboardPrescription? {
    // Dropping spaces and hyphens and uppercasing lets codes typed in groups or in lower case
    // match the regexes below.
    val text = clipboardText
        .replace(Regex(" "), "")
        .replace("-", "")
        .uppercase(Locale.getDefault())
        .also { log(it) }

    // Matches P plus 11 more characters, 12 in all. find takes only the first match, so if that
    // match fails the checksum, later candidates are never tried.
    val barcode = Regex("P[A-X2-9a-x]{11}")
        .find(text)
        ?.value
        ?.takeIf(::checkBase32CheckSum)
        .also { log(it) }

    val expiration = if (barcode != null) {
        // The date must directly follow the literal prefix once spaces are removed. Without the
        // prefix, the empty fallback makes the next find return null.
        val expirationRaw = Regex("PLATNYDO\\d{1,2}\\.\\d{1,2}\\.\\d{4}")
            .find(text)
            ?.value
            ?: ""

        // Strips the prefix, keeping only the day.month.year part, for example 5.3.2024.
        Regex("\\d{1,2}\\.\\d{1,2}\\.\\d{4}")
            .find(expirationRaw)
            ?.value
    } else {
        null
    }

    return if (barcode != null) {
        ClipboardPrescription(
            barcode = barcode,
            expiration = expiration
        )
    } else {
        null
    }
}

// The sum of the alphabet indices of all characters but the last, modulo 32,
// must equal the alphabet index of the last character.
private fun checkBase32CheckSum(barcode: String): Boolean {
    val alphabet: List<Char> = ('A'..'X') + listOf('8', '9', '2', '3', '4', '5', '6', '7')
    var sum = 0
    barcode.toCharArray().dropLast(1).forEach {
        sum += if (alphabet.contains(it)) {
            alphabet.indexOf(it)
        } else {
            // A character outside the alphabet adds its code offset from 'A' instead of an index.
            it - 'A'
        }
    }
    val check = sum % 32
    // indexOf returns -1 for a last character outside the alphabet, which a non-negative check
    // value never equals.
    return check == alphabet.indexOf(barcode.last())
}
