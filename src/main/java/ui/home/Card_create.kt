/*
 * Collects birth date, phone, gender, contact preference and address for a loyalty card, checks
 * them, and hands a finished LoyaltyCard to the goToGdpr callback. The form values live in a
 * BenuInfoModel. The private validate function is called in two ways: per field with runActions
 * true when that field loses focus, so only that field shows an error, and for the whole form with
 * runActions false on every recomposition to enable or disable the continue button. Name and email
 * come from the Registration if given, else from the loaded profile, which is requested once if
 * missing. A popup date picker writes the birth date into the model.
 */
package ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.send
import core.LoyaltyCard
import core.Registration
import core.SessionMsg
import cz.belrorex.lekarna.R
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID
import shared.Validation
import shared.base
import shared.contentOrNull
import shared.events2
import shared.formatted
import shared.isLoading
import shared.isNotBlank
import shared.mutable
import shared.onLostFocus
import shared.paddingH
import shared.select
import shared.sensitive
import shared.str
import shared.text
import ui.calendar.DatePicker
import ui.calendar.PickerType
import ui.common.BenuRadioButton
import ui.common.ColumnToolbar
import ui.common.Done
import ui.common.InputField
import ui.common.SubmitButton
import ui.common.Text_HeadlineBlue
import ui.theme.gray
import ui.theme.headlineBlue
import ui.theme.rounded16
import ui.theme.white

/**
 * Runs each rule as its own block against the model and returns the combined result. filter names
 * one field ("date", "phone", "street", "city", "zip", "gender", "communication"), or null for
 * all; a block whose field does not match leaves isSuccess untouched. runActions false only
 * computes the result and sets no error text. Example: filter "zip" with zip "123" passes the
 * mandatory block, fails the length block (3 < 5), sets the invalid-zip error and returns false.
 */
private fun validate(model: BenuInfoModel, filter: String? = null, runActions: Boolean = true): Boolean {
    val validation = Validation(filter = filter, runActions = runActions)
    with(validation) {
        run {
            val condition = model.date.invoke().isNotBlank()
            if (filter == null || filter == "date") {
                if (!condition) {
                    isSuccess = false
                    if (runActions) {
                        model.date.error(text(R.string.error_mandatory))
                    }
                }
            }
        }
        run {
            val condition = model.phone.invoke().isNotBlank()
            if (filter == null || filter == "phone") {
                if (!condition) {
                    isSuccess = false
                    if (runActions) {
                        model.phone.error(text(R.string.error_mandatory))
                    }
                }
            }
        }
        run {
            val condition = model.street.invoke().isNotBlank()
            if (filter == null || filter == "street") {
                if (!condition) {
                    isSuccess = false
                    if (runActions) {
                        model.street.error(text(R.string.error_mandatory))
                    }
                }
            }
        }
        run {
            val condition = model.city.invoke().isNotBlank()
            if (filter == null || filter == "city") {
                if (!condition) {
                    isSuccess = false
                    if (runActions) {
                        model.city.error(text(R.string.error_mandatory))
                    }
                }
            }
        }
        run {
            val condition = model.zip.invoke().isNotBlank()
            if (filter == null || filter == "zip") {
                if (!condition) {
                    isSuccess = false
                    if (runActions) {
                        model.zip.error(text(R.string.error_mandatory))
                    }
                }
            }
        }
        // The length rule only runs for a non-blank zip, so a blank zip gets just the mandatory
        // error and not both messages.
        run {
            if (model.zip.invoke().isNotBlank()) {
                val condition = model.zip.invoke().length >= 5
                if (filter == null || filter == "zip") {
                    if (!condition) {
                        isSuccess = false
                        if (runActions) {
                            model.zip.error(text(R.string.error_invalid_zip))
                        }
                    }
                }
            }
        }
        run {
            // 0 means neither radio button has been picked yet; the buttons on the screen only
            // ever store 1 or 2.
            val condition = model.gender.value != 0
            if (filter == null || filter == "gender") {
                if (!condition) {
                    isSuccess = false
                    if (runActions) {
                    }
                }
            }
        }
        run {
            // Same rule as gender: 0 means no choice yet, 1 is email and 2 is SMS.
            val condition = model.communication.value != 0
            if (filter == null || filter == "communication") {
                if (!condition) {
                    isSuccess = false
                    if (runActions) {
                    }
                }
            }
        }
        // The format check is skipped for a blank phone, which already failed the mandatory rule
        // above.
        if (model.phone.invoke().isNotBlank()) {
            run {
                // The whole value must be a plus sign followed by exactly 12 digits, 13 characters
                // in all. "+123456789012" matches; "123456789012" (no plus) and "+12 3456789012"
                // (a space) do not.
                val condition = "^[+][0-9]{12}$".toRegex().matches(model.phone.invoke())
                if (filter == null || filter == "phone") {
                    if (!condition) {
                        isSuccess = false
                        if (runActions) {
                            model.phone.error(text(R.string.error_phone_format_invalid))
                        }
                    }
                }
            }
        }
    }
    return validation.isSuccess
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CreateCardScreen(registration: Registration?, goToGdpr: (Registration?, UUID, LoyaltyCard) -> Unit) {
    base {
        // The model is kept across recompositions with rememberSaveable, so typed values are not
        // lost when the screen redraws.
        val model = rememberSaveable { BenuInfoModel() }
        val profile = select { this.profile }
        var showingDatePicker by mutable(false)

        // inbox is passed to goToGdpr in its UUID position alongside the card.
        val inbox = events2()

        // Keyed on Unit, so this runs once when the screen enters composition and asks for the
        // profile only if none is loaded yet.
        LaunchedEffect(Unit) {
            if (profile == null) send(SessionMsg.GetProfile())
        }

        // Does nothing while the profile has no content. The birth date is stored as dd.MM.yyyy
        // and sent as yyyy-MM-dd, e.g. "05.03.1990" becomes "1990-03-05".
        val actionContinue: () -> Unit = {
            profile.contentOrNull?.let { content ->
                model.date.invoke().let { birth ->
                    val reformattedDate = LocalDate.parse(birth, DateTimeFormatter.ofPattern("dd.MM.yyyy")).run {
                        formatted("yyyy-MM-dd")
                    }
                    val birthReq = reformattedDate
                    // Any value other than 1 maps to "woman"; since the button is enabled only
                    // when gender is not 0, in practice 2 arrives here.
                    val genderReq = when (model.gender.value) {
                        1 -> "man"
                        else -> "woman"
                    }
                    // Likewise any value other than 1 maps to "sms".
                    val communicationReq = when (model.communication.value) {
                        1 -> "email"
                        else -> "sms"
                    }
                    val phoneReq = model.phone.invoke()
                    val streetReq = model.street.invoke()
                    val zipReq = model.zip.invoke()
                    val cityReq = model.city.invoke()
                    // Each field falls back to the profile on its own, so a Registration with a
                    // null email still gets the profile email.
                    val emailReq = registration?.email ?: content.email
                    val nameReq = registration?.name ?: content.firstname
                    val surnameReq = registration?.surname ?: content.lastname
                    goToGdpr(
                        registration,
                        inbox,
                        LoyaltyCard(
                            nameReq,
                            surnameReq,
                            emailReq,
                            birthReq,
                            genderReq,
                            communicationReq,
                            phoneReq,
                            streetReq,
                            cityReq,
                            zipReq,
                        )
                    )
                }
            }
        }

        // imePadding lifts the whole box above the keyboard. The submit button sits in this same
        // Box, aligned to its bottom, over the scrolling column.
        Box(
            modifier = Modifier.imePadding(),
            contentAlignment = Alignment.TopStart
        ) {
            ColumnToolbar(
                title = str(R.string.registration_card_title),
                isLoading = profile.isLoading,
            ) {
                // The lambda passed as turboStroj opens the date picker instead of typing the date
                // by hand.
                InputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .onLostFocus {
                            // Validates only the date field, so leaving it shows an error there
                            // without flagging fields the user has not reached.
                            validate(model, "date", true)
                        }
                        .sensitive(),
                    label = str(R.string.registration_card_birth),
                    turboStroj = {
                        showingDatePicker = true
                    },
                    input = model.date,
                )
                // Leaving the phone field runs both phone rules, mandatory and format, since both
                // use the "phone" filter.
                InputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .paddingH(16.dp, bottom = 32.dp)
                        .onLostFocus {
                            validate(model, "phone", true)
                        }
                        .sensitive(),
                    label = str(R.string.registration_card_phone),
                    input = model.phone,
                )
                Text(
                    text = str(R.string.registration_card_sex),
                    modifier = Modifier.paddingH(16.dp, bottom = 8.dp),
                    style = headlineBlue,
                )
                // Gender is stored as 1 for the first button and 2 for the second; these values
                // drive the mapping in actionContinue.
                BenuRadioButton(
                    selected = model.gender.value == 1,
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .sensitive(),
                    onClick = {
                        model.gender.value = 1
                    },
                ) {
                    Text(str(R.string.registration_gender_man))
                }
                BenuRadioButton(
                    selected = model.gender.value == 2,
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .sensitive(),
                    onClick = {
                        model.gender.value = 2
                    },
                ) {
                    Text(str(R.string.registration_gender_woman))
                }
                Text_HeadlineBlue(
                    str(R.string.registration_card_communication),
                    Modifier.paddingH(16.dp, 32.dp, 8.dp),
                )
                BenuRadioButton(
                    selected = model.communication.value == 1,
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .sensitive(),
                    onClick = {
                        model.communication.value = 1
                    },
                ) {
                    Text(str(R.string.registration_communication_email))
                }
                BenuRadioButton(
                    selected = model.communication.value == 2,
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .sensitive(),
                    onClick = {
                        model.communication.value = 2
                    },
                ) {
                    Text(str(R.string.registration_communication_sms))
                }
                Text_HeadlineBlue(
                    str(R.string.registration_card_address),
                    Modifier.paddingH(16.dp, 32.dp, 16.dp),
                )
                InputField(
                    modifier = Modifier
                        .paddingH(16.dp, bottom = 16.dp)
                        .onLostFocus {
                            validate(model, "street", true)
                        }
                        .sensitive(),
                    label = str(R.string.registration_card_street),
                    input = model.street,
                )
                InputField(
                    modifier = Modifier
                        .paddingH(16.dp, bottom = 16.dp)
                        .onLostFocus {
                            validate(model, "city", true)
                        }
                        .sensitive(),
                    label = str(R.string.registration_card_city),
                    input = model.city,
                )
                // The large bottom padding leaves room at the end of the column so the submit
                // button, aligned to the box bottom, does not cover the zip field.
                InputField(
                    modifier = Modifier
                        .paddingH(16.dp, bottom = 119.dp)
                        .onLostFocus {
                            validate(model, "zip", true)
                        }
                        .sensitive(),
                    label = str(R.string.registration_card_zip),
                    action = Done { },
                    input = model.zip,
                )
            }
            // enabled reruns all rules on every recomposition with runActions false, so the button
            // tracks the form without putting error text on untouched fields.
            SubmitButton(
                modifier = Modifier
                    .paddingH(16.dp, bottom = 24.dp)
                    .align(Alignment.BottomCenter),
                text = str(R.string.global_continue),
                enabled = validate(model, runActions = false),
                onClick = actionContinue,
            )
            // While the picker is shown, focus is cleared and the keyboard hidden on each
            // recomposition, so no text field stays active behind the popup.
            if (showingDatePicker) {
                LocalFocusManager.current.clearFocus(true)
                LocalSoftwareKeyboardController.current?.hide()
                // A half-transparent scrim whose pointer filter returns true consumes every touch,
                // so the form underneath cannot be used while the picker is open.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(gray.copy(alpha = 0.5f))
                        .pointerInteropFilter {
                            true
                        }
                )
                // Back press or a tap outside the popup both call onDismissRequest, which hides
                // the picker without changing the date.
                Popup(
                    alignment = Alignment.Center,
                    onDismissRequest = {
                        showingDatePicker = false
                    },
                    properties = PopupProperties(
                        dismissOnBackPress = true,
                        dismissOnClickOutside = true,
                    ),
                ) {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .background(white, rounded16),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // With no date yet, the picker opens on today minus 16 years and one more
                        // day; otherwise it opens on the stored date, parsed with the same
                        // dd.MM.yyyy pattern actionContinue uses.
                        val date = when (model.date.invoke().isEmpty()) {
                            true -> LocalDate.now().minusYears(16).minusDays(1)
                            else -> LocalDate.parse(model.date.invoke(), DateTimeFormatter.ofPattern("dd.MM.yyyy"))
                        }
                        DatePicker(
                            date,
                            { date ->
                                date?.let {
                                    // The picked date is stored as text, later parsed with
                                    // dd.MM.yyyy both here and in actionContinue, so formatted()
                                    // with no pattern has to produce that form. A null date leaves
                                    // the picker open.
                                    model.date.invoke(date.formatted())
                                    showingDatePicker = false
                                }
                            },
                            false,
                            {
                                // The cancel callback only closes the picker and keeps whatever
                                // date was stored before.
                                showingDatePicker = false
                            },
                            PickerType.NONE,
                        )
                    }
                }
            }
        }
    }
}
