/*
 * Edits the signed-in user's profile. EditProfileScreen reads the profile from shared state
 * through select. When no profile is present it asks for it, while loading it shows placeholders,
 * and on failure it shows an error screen. Otherwise it fills a saveable PersonalInfoUI model from
 * the profile. The form keeps a flag saying whether the model differs from the loaded profile; the
 * back action reads that flag, and it also goes to SaveButton. validate checks the required names
 * and phone and the optional zip codes, and submit sends UpdateProfile only if every check passes.
 */
package ui.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.send

import core.Profile
import core.SessionMsg

import cz.belrorex.lekarna.R

import java.util.UUID

import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.SendEffect
import shared.UiMsg
import shared.Validation
import shared.base
import shared.events2
import shared.isNotBlank
import shared.isUpdateRunning
import shared.mutable
import shared.navigateBack
import shared.onLostFocus
import shared.paddingH
import shared.select
import shared.sensitive
import shared.text
import shared.verticalScroll

import ui.common.BenuCheck
import ui.common.ColumnToolbar
import ui.common.Input
import ui.common.InputField
import ui.common.MessageScreen
import ui.common.SubmitButton
import ui.common.Text_FootnoteGrayDark
import ui.common.shimmerko
import ui.common.validPhone
import ui.theme.red
import ui.theme.spacedBy16

// A non-null filter limits the checks to the field with that key.
internal fun PersonalInfoUI.validate(filter: String? = null): Boolean {
    // runActions is true, so each failed check also writes an error onto its field. The checks
    // below only ever set v.isSuccess to false and never back to true.
    val info = this
    val v = Validation(filter = filter, runActions = true)

    // Each check runs when there is no filter or the filter equals its key. For example, with
    // filter "lastName" and an empty first name, the first-name check is skipped and the result
    // depends only on the last name.
    val firstNameFilled = info.firstName().isNotBlank()
    if ((v.filter == null || v.filter == "firstName") && !firstNameFilled) {
        v.isSuccess = false
        if (v.runActions) info.firstName.error(text(R.string.error_mandatory))
    }
    val lastNameFilled = info.lastName().isNotBlank()
    if ((v.filter == null || v.filter == "lastName") && !lastNameFilled) {
        v.isSuccess = false
        if (v.runActions) info.lastName.error(text(R.string.error_mandatory))
    }
    // Phone is required; a blank value gets the mandatory error here.
    val phoneFilled = info.phone().isNotBlank()
    if ((v.filter == null || v.filter == "phone") && !phoneFilled) {
        v.isSuccess = false
        if (v.runActions) info.phone.error(text(R.string.error_mandatory))
    }
    // The format check runs only for a non-blank phone, so an empty phone gets the single
    // mandatory error rather than two errors.
    if (info.phone().isNotBlank()) {
        val phoneValid = validPhone(info.phone())
        if ((v.filter == null || v.filter == "phone") && !phoneValid) {
            v.isSuccess = false
            if (v.runActions) info.phone.error(text(R.string.error_phone_format_invalid))
        }
    }

    //BILLING ZIP
    if (info.billingZip().isNotBlank()) {
        // Only the length is checked, not the characters. For example, "1234a" passes and "123 45"
        // fails because it is 6 characters long. A blank zip is allowed because this block is
        // skipped.
        val zipValid = info.billingZip().length == 5
        if ((v.filter == null || v.filter == "billingZip") && !zipValid) {
            v.isSuccess = false
            if (v.runActions) info.billingZip.error(text(R.string.error_invalid_format))
        }
    }
    //DELIVERY ZIP
    if (info.deliveryZip().isNotBlank()) {
        // Same rule as the billing zip, keyed by "deliveryZip".
        val zipValid = info.deliveryZip().length == 5
        if ((v.filter == null || v.filter == "deliveryZip") && !zipValid) {
            v.isSuccess = false
            if (v.runActions) info.deliveryZip.error(text(R.string.error_invalid_format))
        }
    }

    // The result is true only if no check that ran has failed.
    return v.isSuccess
}

/**
 * Runs validate with no filter, so every field is checked and every failing field is marked before
 * anything is sent. The uuid is passed through to UpdateProfile unchanged.
 */
internal fun submit(info: PersonalInfoUI, uuid: UUID){
    if(info.validate()) send(SessionMsg.UpdateProfile(info, uuid))
}

@Composable
fun EditProfileScreen (goToAccountDelete: () -> Unit) = base {

    val controller = LocalSoftwareKeyboardController.current
    val userInfo = select { profile }
    // The model survives state saving and starts out empty. It is filled from the profile later,
    // by the LaunchedEffect in PersonalInfoForm.
    val model = rememberSaveable { PersonalInfoUI() }
    // PersonalInfoForm rewrites this on every composition while the profile is loaded. Otherwise
    // it stays false, so going back from the loading or error states leaves at once.
    val contentChange = mutable(false)
    val unsavedChangesDialog = mutable(false)
    // The handler given to events2 calls navigateBack. The same inbox goes to SaveButton and to
    // UnsavedChangesAlert.
    val inbox = events2 { navigateBack() }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        val title = stringResource(R.string.personal_info_title)
        // The toolbar shows its loading indicator while a profile update is in progress.
        val showProgress = userInfo.isUpdateRunning

        // If there are unsaved changes, going back opens the confirmation dialog instead of
        // leaving the screen.
        ColumnToolbar(
            title = title,
            goBack = {
                if(contentChange.value) unsavedChangesDialog.value = true else navigateBack()
            },
            isLoading = showProgress,
            verticalArrangement = Arrangement.spacedBy(32.dp),
            scrollable = false,
            actions = { SaveButton(contentChange, controller, model, inbox) }
        ){
            PersonalInfoForm(userInfo, contentChange, goToAccountDelete, model)
            // After the form, so the exit dialog can show over any profile state.
            AnimatedVisibility(unsavedChangesDialog.value) {
                // The dialog gets the base scope, the model and the inbox, so it has what it needs
                // to act on the unsaved form before leaving.
                UnsavedChangesAlert(unsavedChangesDialog, this@base, model, inbox)
            }
        }
    }
}

@Composable
private fun ShimmerLoading(){
    // Two placeholder sections of three shimmering fields each, with empty Input values, roughly
    // matching the form while the profile loads.
    Column(
        modifier = Modifier.verticalScroll(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // placeholder cards shown while the profile loads
        repeat(2){
            Column(
                modifier = Modifier.paddingH(16.dp, 24.dp),
                verticalArrangement = spacedBy16,
                horizontalAlignment = Alignment.Start
            ){
                Text_FootnoteGrayDark(text = R.string.personal_info_name_section.toString(), modifier = Modifier.shimmerko(true))
                repeat(3) {
                    InputField( modifier = Modifier.shimmerko(true), label = stringResource(R.string.personal_info_input_firstname), input = Input())
                }
            }
        }
    }
}

@Composable
private fun PersonalInfoForm(
    userInfo: GrState<ErrorWithMsg, Profile>?,
    contentChange: MutableState<Boolean>,
    goToAccountDelete: () -> Unit,
    model: PersonalInfoUI,
) {
    // The null branch sends GetProfile. Once the profile state changes, recomposition switches to
    // the Loading, Failure or Content branch.
    when (userInfo) {
        null -> SendEffect(SessionMsg.GetProfile())
        is Loading -> ShimmerLoading()
        is Failure -> MessageScreen(
            R.drawable.img_failed,
            title = stringResource(R.string.full_screen_error_text),
            message = stringResource(R.string.full_screen_error_text),
            actionText = stringResource(R.string.full_screen_error_btn),
            onClick = { }
        )
        is Content -> Column(
            Modifier.verticalScroll(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Refilled only when a different profile arrives.
            LaunchedEffect(userInfo.value) { fillFormFromProfile(model, userInfo) }
            // The remember is keyed on the profile value, so a new profile rebuilds the derived
            // state. Later edits are then compared against the latest loaded profile rather than
            // an old one.
            val changed = remember(userInfo.value) { derivedStateOf(HasUnsavedChanges(model, userInfo)) }
            // Copies the derived flag up to the screen on each composition, so the back action and
            // SaveButton see the current value.
            contentChange.value = changed.value
            Column(Modifier.paddingH(16.dp, 24.dp), verticalArrangement = spacedBy16) {
                Text_FootnoteGrayDark(stringResource(R.string.personal_info_name_section))
                // Name fields are checked when they lose focus, not while typing.
                InputField(
                    Modifier.onLostFocus(ValidateFirstName(model)).sensitive(),
                    stringResource(R.string.personal_info_input_firstname),
                    input = model.firstName
                )
                InputField(
                    Modifier.onLostFocus(ValidateLastName(model)).sensitive(),
                    stringResource(R.string.personal_info_input_lastname),
                    input = model.lastName
                )
            }
            Column(Modifier.paddingH(16.dp, 24.dp), verticalArrangement = spacedBy16) {
                Text_FootnoteGrayDark(stringResource(R.string.personal_info_contact_section))
                // The phone field is checked on focus loss; both the mandatory and format rules
                // apply.
                InputField(
                    Modifier.onLostFocus(ValidatePhone(model)).sensitive(),
                    stringResource(R.string.personal_info_phone_input),
                    input = model.phone
                )
            }
            Column(Modifier.paddingH(16.dp, 24.dp), verticalArrangement = spacedBy16) {
                Text_FootnoteGrayDark(stringResource(R.string.personal_info_billing_section))
                InputField(Modifier.sensitive(), stringResource(R.string.personal_info_street_input), input = model.billingStreet)
                InputField(Modifier.sensitive(), stringResource(R.string.personal_info_city_input), input = model.billingCity)
                // The billing zip is checked on focus loss. A blank value raises no error there,
                // because validate only checks a zip that is filled in.
                InputField(
                    Modifier.onLostFocus(ValidateBillingZip(model)).sensitive(),
                    stringResource(R.string.personal_info_zip_input),
                    input = model.billingZip
                )
            }
            Column(Modifier.paddingH(16.dp, 24.dp), verticalArrangement = spacedBy16) {
                Text_FootnoteGrayDark(stringResource(R.string.personal_info_delivery_section))
                InputField(Modifier.sensitive(), stringResource(R.string.personal_info_street_input), input = model.deliveryStreet)
                InputField(Modifier.sensitive(), stringResource(R.string.personal_info_city_input), input = model.deliveryCity)
                // The delivery zip follows the same optional five-character rule as the billing
                // zip.
                InputField(
                    Modifier.onLostFocus(ValidateDeliveryZip(model)).sensitive(),
                    stringResource(R.string.personal_info_zip_input),
                    input = model.deliveryZip
                )
            }
            Column(Modifier.paddingH(top = 24.dp)) {
                Text_FootnoteGrayDark(
                    stringResource(R.string.personal_info_consents_section),
                    Modifier.padding(horizontal = 16.dp)
                )
                // Each consent checkbox shows the current model value and flips it through its
                // toggle handler. This change counts toward the unsaved-changes flag only insofar
                // as HasUnsavedChanges compares these values.
                BenuCheck(model.mailing(), ToggleMailing(model), content = ComposableSingletons_Profile_editKt.`lambda-1`)
                BenuCheck(model.personal(), TogglePersonal(model), content = ComposableSingletons_Profile_editKt.`lambda-2`)
            }
            // Deleting is left to goToAccountDelete; this screen sends nothing for it.
            SubmitButton(
                Modifier.paddingH(16.dp, 24.dp, 24.dp),
                stringResource(R.string.personal_info_delete_account_btn),
                backgroundColor = red,
                onClick = goToAccountDelete
            )
        }
    }
}
