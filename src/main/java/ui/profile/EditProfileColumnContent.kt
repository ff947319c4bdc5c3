/*
 * Renders the body of a profile editing screen as a column-content function that Compose calls
 * with its scope, composer and change flags. It switches on the profile load state. With no state
 * yet it sends a profile request, while loading it shows a shimmer, on failure a message screen,
 * and with content a scrolling form whose fields bind to the PersonalInfoUI model. Two
 * MutableState flags are shared with the caller: contentChange is written on each content
 * composition from a derived comparison, and unsavedChangesDialog drives a stay-or-discard dialog
 * whose buttons clear it, and discard also posts a navigation message.
 */
package ui.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import core.Profile
import core.SessionMsg

import cz.belrorex.lekarna.R

import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.SendEffect
import shared.UiMsg
import shared.onLostFocus
import shared.paddingH
import shared.sensitive
import shared.verticalScroll

import ui.common.AlertDialogContent
import ui.common.BenuCheck
import ui.common.InputField
import ui.common.MessageScreen
import ui.common.SubmitButton
import ui.common.Text_FootnoteGrayDark
import ui.theme.ComposeTypography
import ui.theme.primeBlackVariant
import ui.theme.red
import ui.theme.spacedBy16

import java.util.UUID

/**
 * Holds everything the content needs as constructor values, so each invocation reads the current
 * profile state and shared flags from here; a null userInfo means no profile state exists yet.
 */
class EditProfileColumnContent(
    private val userInfo: GrState<ErrorWithMsg, Profile>?,
    private val unsavedChangesDialog: MutableState<Boolean>,
    private val contentChange: MutableState<Boolean>,
    private val goToAccountDelete: () -> Unit,
    private val model: PersonalInfoUI,
    private val base: Base,
    private val inbox: UUID
) : Function3<ColumnScope, Composer, Int, Unit> {
    @Composable
    override operator fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // Record whether the scope changed so the whole block can be skipped when nothing did
        var dirty = changed
        // When bits 1 to 3 of changed are all clear, the scope's status is taken from
        // composer.changed instead: 0b0100 if it differs from the last composition, otherwise
        // 0b0010.
        if ((dirty and 0b1110) == 0) {
            dirty = dirty or if (composer.changed(columnScope)) 0b0100 else 0b0010
        }
        // For example, changed = 16 with an unchanged scope gives dirty = 18, and 18 and 0x5b is
        // 18, so while the composer is skipping the whole body, dialog included, keeps its last
        // result; a changed scope gives 20, which masks to 16, and forces recomposition.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace events are only emitted while a trace is being recorded; the matching end call
            // sits at the bottom of this branch, so a skipped pass emits neither.
            if (isTraceInProgress())
                traceEventStart(
                    -1847566000,
                    dirty,
                    -1,
                    "ui.profile.EditProfileScreen.<anonymous>.<anonymous>.<anonymous> (profile_edit.kt:77)"
                )
            // Each branch opens its own replaceable group with a distinct key, so moving between
            // states drops the previous branch's slots instead of reusing them for different
            // composables.
            when (userInfo) {
                null -> {
                    composer.startReplaceableGroup(690049644)
                    // No profile state exists yet, so a GetProfile session message is sent through
                    // SendEffect; nothing else is drawn until userInfo changes.
                    SendEffect(SessionMsg.GetProfile())
                    composer.endReplaceableGroup()
                }
                is Loading -> {
                    composer.startReplaceableGroup(690051481)
                    // While loading, only the shimmer placeholder is composed; none of the form
                    // fields or effects below exist yet.
                    ShimmerLoading()
                    composer.endReplaceableGroup()
                }
                is Failure -> {
                    composer.startReplaceableGroup(690053366)
                    // A failed load replaces the whole form with a full-screen message using the
                    // failed image.
                    MessageScreen(
                        R.drawable.img_failed,
                        title = stringResource(id = R.string.full_screen_error_text),
                        message = stringResource(id = R.string.full_screen_error_text),
                        actionText = stringResource(id = R.string.full_screen_error_btn),
                        onClick = { }
                    )
                    composer.endReplaceableGroup()
                }
                is Content -> {
                    composer.startReplaceableGroup(-82663037)
                    // The whole form scrolls as one column, with the sections stacked in the order
                    // they are composed below.
                    Column(
                        Modifier.verticalScroll(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Keyed on the profile value, so the sync coroutine is cancelled and
                        // relaunched whenever a different profile value arrives and is left
                        // running across ordinary recompositions.
                        LaunchedEffect(userInfo.value) { ProfileSyncEffect(model, userInfo) }
                        // The derived state recalculates only when state it reads changes;
                        // remember keeps the same instance until a different profile state arrives.
                        val changesApplied = remember(userInfo) {
                            derivedStateOf {
                                DerivedContentChanged(model, userInfo)
                            }
                        }
                        // Copies the derived result into the caller's contentChange state on every
                        // composition of this branch; the other branches never write it, so it
                        // keeps its last value while loading or after a failure.
                        contentChange.value = changesApplied.value
                        Column(
                            Modifier.paddingH(16.dp, 24.dp),
                            verticalArrangement = spacedBy16,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text_FootnoteGrayDark(stringResource(id = R.string.personal_info_name_section))

                            // Name fields run a model handler when focus leaves them; sensitive()
                            // is applied to every input in this form.
                            InputField(
                                Modifier.onLostFocus({ FirstNameFocusLost(model) }).sensitive(),
                                stringResource(id = R.string.personal_info_input_firstname),
                                input = model.firstName
                            )
                            InputField(
                                Modifier.onLostFocus({ LastNameFocusLost(model) }).sensitive(),
                                stringResource(id = R.string.personal_info_input_lastname),
                                input = model.lastName
                            )
                        }
                        Column(
                            Modifier.paddingH(16.dp, 24.dp),
                            verticalArrangement = spacedBy16,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text_FootnoteGrayDark(stringResource(id = R.string.personal_info_contact_section))

                            // The phone field gets its own focus-lost handler, like the name
                            // fields above.
                            InputField(
                                Modifier.onLostFocus({ PhoneFocusLost(model) }).sensitive(),
                                stringResource(id = R.string.personal_info_phone_input),
                                input = model.phone
                            )
                        }
                        Column(
                            Modifier.paddingH(16.dp, 24.dp),
                            verticalArrangement = spacedBy16,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text_FootnoteGrayDark(stringResource(id = R.string.personal_info_billing_section))
                            // Street and city inputs have no focus-lost handler; only the zip
                            // field in each address section triggers one, here
                            // BillingZipFocusLost.
                            InputField(
                                Modifier.sensitive(),
                                stringResource(id = R.string.personal_info_street_input),
                                input = model.billingStreet
                            )
                            InputField(
                                Modifier.sensitive(),
                                stringResource(id = R.string.personal_info_city_input),
                                input = model.billingCity
                            )
                            InputField(
                                Modifier.onLostFocus({ BillingZipFocusLost(model) }).sensitive(),
                                stringResource(id = R.string.personal_info_zip_input),
                                input = model.billingZip
                            )
                        }
                        Column(
                            Modifier.paddingH(16.dp, 24.dp),
                            verticalArrangement = spacedBy16,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text_FootnoteGrayDark(stringResource(id = R.string.personal_info_delivery_section))
                            // The delivery section repeats the billing layout and reuses the same
                            // street, city and zip labels, but binds to the delivery fields of the
                            // model.
                            InputField(
                                Modifier.sensitive(),
                                stringResource(id = R.string.personal_info_street_input),
                                input = model.deliveryStreet
                            )
                            InputField(
                                Modifier.sensitive(),
                                stringResource(id = R.string.personal_info_city_input),
                                input = model.deliveryCity
                            )
                            InputField(
                                Modifier.onLostFocus({ DeliveryZipFocusLost(model) }).sensitive(),
                                stringResource(id = R.string.personal_info_zip_input),
                                input = model.deliveryZip
                            )
                        }
                        // Consents use top padding only, so the checkboxes span the full width
                        // while the heading gets its own 16 dp horizontal padding.
                        Column(
                            Modifier.paddingH(top = 24.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text_FootnoteGrayDark(
                                stringResource(id = R.string.personal_info_consents_section),
                                Modifier.padding(horizontal = 16.dp)
                            )
                            // Checked state is read from model.mailing() on each composition, and
                            // a change calls MailingCheckChanged with only the model.
                            BenuCheck(
                                model.mailing(),
                                { MailingCheckChanged(model) }
                            ) {
                                Text(stringResource(id = R.string.personal_info_mailing_consent))
                            }
                            BenuCheck(
                                model.personal(),
                                { PersonalCheckChanged(model) }
                            ) {
                                Text(stringResource(id = R.string.personal_info_personal_consent))
                            }
                        }


                        // The delete button invokes goToAccountDelete directly; no confirmation is
                        // shown in this content.
                        SubmitButton(
                            Modifier.paddingH(16.dp, 24.dp, 24.dp),
                            stringResource(id = R.string.personal_info_delete_account_btn),
                            backgroundColor = red,
                            onClick = goToAccountDelete
                        )
                    }
                    composer.endReplaceableGroup()
                }
                else -> {
                    // Any other state composes an empty group, so only the dialog below can
                    // appear.
                    composer.startReplaceableGroup(-77190855)
                    composer.endReplaceableGroup()
                }
            }



            // The dialog sits outside the when, so it can appear over any load state; it animates
            // in and out as the shared unsavedChangesDialog flag changes.
            columnScope.AnimatedVisibility(
                visible = unsavedChangesDialog.value,
            ) {
                // Stay only clears the flag, leaving the form and contentChange untouched, while
                // discard also asks for navigation.
                AlertDialogContent(
                    title = {
                        Text(
                            text = stringResource(id = R.string.profile_edit_exit_title),
                            color = primeBlackVariant,
                            style = ComposeTypography
                                .caption
                                .copy(fontWeight = FontWeight.Bold)
                        )
                    },
                    cancel = {
                        TextButton(
                            onClick = { unsavedChangesDialog.value = false }
                        ) {
                            Text(
                                stringResource(id = R.string.profile_edit_exit_stay_btn),
                                style = ComposeTypography
                                    .caption
                            )
                        }
                    },
                    confirm = {
                        TextButton(
                            onClick = {
                                unsavedChangesDialog.value = false
                                base.inbox(inbox).postMsg(UiMsg.Navigate(null))
                            }
                        ) {
                            // Discard clears the flag first and then posts Navigate(null) to the
                            // inbox that base resolves from the inbox UUID, so the dialog is
                            // closed before navigation is requested.
                            Text(
                                stringResource(id = R.string.profile_edit_exit_discard_btn),
                                style = ComposeTypography
                                    .caption
                            )
                        }
                    },
                    dismiss = {},
                    Modifier.padding(25.dp, 0.dp, 25.dp, 25.dp),
                    color = Color.White,
                    shape = RoundedCornerShape(16.dp)
                )
            }
            // Closes the trace section opened above, under the same condition.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
