/*
 * Builds the profile tab's column content: an avatar and header that change with the profile load
 * state, a menu of navigation entries, a logout button and a logout confirmation dialog.
 * ProfileColumnContent holds the navigation callbacks and is invoked as a column body with
 * ColumnScope as receiver. On each composition it reads the profile state and registers a
 * per-screen event inbox. It starts one effect that collects events and another that loads the
 * profile, then emits nested layout nodes whose replaceable groups must open and close in strict
 * pairs. Menu entries that need an account appear only while the state is non-null.
 */
package ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.Profile

import cz.belrorex.lekarna.R

import java.util.UUID

import kotlinx.coroutines.channels.Channel

import shared.Base
import shared.Content
import shared.Failure
import shared.Loading
import shared.formatted
import shared.inboxes
import shared.inboxesForScreens
import shared.isLoading
import shared.joinNotNull
import shared.localScreenId
import shared.mutable
import shared.points_plural
import shared.select
import shared.sensitive

import ui.cart.badge
import ui.common.BenuAlert
import ui.common.BenuIcon
import ui.common.BenuTextButton
import ui.common.Separator
import ui.common.Text_BodyGrayDark
import ui.common.coloredShadow
import ui.common.shimmerko
import ui.theme.black
import ui.theme.calloutGreen
import ui.theme.footnoteGreenDark
import ui.theme.green
import ui.theme.greenLight
import ui.theme.spacedBy4
import ui.theme.spacedBy8
import ui.theme.subheadlineBlue
import ui.theme.title2Blue
import ui.theme.white

/**
 * Holds the navigation callbacks and implements Function3 over (ColumnScope, Composer, Int), so an
 * instance can be passed wherever a column content lambda with a ColumnScope receiver is expected.
 * goToLogin serves both the logged-out login button and the logout confirmation.
 * goToPasswordChange receives the saved inbox id of this content.
 */
internal class ProfileColumnContent(
    private val base: Base,
    private val goToOrderHistory: () -> Unit,
    private val goToPillCalendar: (Boolean) -> Unit,
    private val goToBenuPLusOrders: () -> Unit,
    private val goToMissingBenuPLus: () -> Unit,
    private val goToPersonalInfo: () -> Unit,
    private val goToAbout: () -> Unit,
    private val goToLogin: () -> Unit,
    private val goToPasswordChange: (UUID) -> Unit
) :
    Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * Composes the whole profile column, or skips it when nothing changed. changed carries the
     * caller's change flags and columnToolbar is needed only to centre the logout button. Every
     * start call below has a matching end call in the same branch, and the trailing trace and
     * return run only on the non-skipping path.
     */
    override fun invoke(columnToolbar: ColumnScope, composer: Composer, changed: Int) {
        var invalid = changed
        // When the caller left columnToolbar's flags unset (changed masked by 14 is 0), the
        // composer itself is asked whether the receiver changed and the answer is folded in as 4
        // or 2.
        if (changed and 14 == 0) {
            invalid = invalid or if (composer.changed(columnToolbar)) 4 else 2
        }
        // Worked case: changed 0 with an unchanged receiver gives invalid 2, and 2 masked by 91 is
        // 2, not 18, so the body runs. Otherwise the body also runs whenever the composer is not
        // in skipping mode.
        if ((invalid and 91 != 18) || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1238424199, invalid, -1, "ui.profile.ProfileScreen2.<anonymous>.<anonymous> (profile.kt:36)")
            }
            // state is checked further down against Loading, Content, Failure and null. Each of
            // the four picks a different header, and any non-null value also unlocks the account
            // menu entries.
            val state = select(profileSelector, composer, 6)
            // Controls whether the logout dialog is shown; the logout button sets it and the
            // dialog's confirm and cancel handlers receive it.
            val logoutVisible = mutable(false, composer, 6)
            // Starts as Content(emptyList()); it is handed to the loadProfile effect and to the
            // pill calendar click, so both see the same holder.
            val profile = mutable(Content(emptyList()), composer, 8)
            val callback = inboxHandler(base)
            // This group wraps the inbox lookup, registration and collector effect so they occupy
            // one stable slot range.
            composer.startReplaceableGroup(-1902276407)
            val events2 = eventsHandler(base)
            val events3 = events2Filter3
            val events4 = events2Filter4
            // The id is kept with rememberSaveable, so it survives state restoration and keeps
            // pointing at the same inbox entry in the shared inboxes map.
            val screenId2 = rememberSaveable(init = events2IdProvider)
            var inboxes3 = inboxes[screenId2]
            // With no inbox yet, a one-slot Channel is created and offered with putIfAbsent. If
            // another caller stored one first, that existing channel is adopted and the new one is
            // dropped, so every user of screenId2 shares a single channel.
            if (inboxes3 == null) {
                inboxes3 = Channel(1)
                val currentInbox = inboxes.putIfAbsent(screenId2, inboxes3)
                if (currentInbox != null) {
                    inboxes3 = currentInbox
                }
            }
            val inbox = inboxes3!!
            // The enclosing screen's id comes from the localScreenId composition local and must be
            // non-null here.
            val screenId = composer.consume(localScreenId).uuid
            // Records this content's inbox id under the enclosing screen. plus returns a new set
            // that replaces the map entry, and because it is a Set, recording the same id on every
            // recomposition leaves it unchanged (for example {x} plus x stays {x}).
            inboxesForScreens[screenId!!] = inboxesForScreens.getOrDefault(screenId, emptySet()).plus(screenId2)
            // Keyed on screenId2, the collector keeps running across recompositions. It is
            // cancelled and restarted only if the saved id changes or the content leaves
            // composition.
            LaunchedEffect(screenId2, events2Collector(inbox, events4, events3, events2, callback), composer, 72)
            composer.endReplaceableGroup()
            // The Unit key means the profile load starts once when this content enters
            // composition, not on later recompositions.
            LaunchedEffect(Unit, loadProfile(state, profile), composer, 70)
            // Outer horizontal row: 16.dp padding on all sides, children laid out from the start
            // and centred vertically.
            val modifier = padding(Modifier, 16.dp)
            val from = goToLogin
            composer.startReplaceableGroup(264070087)
            val middle = Arrangement.Start
            val vertical = Alignment.CenterVertically
            composer.startReplaceableGroup(693286680)
            val rowPolicy = rowMeasurePolicy(middle, vertical, composer, 48)
            composer.startReplaceableGroup(-1323940314)
            // The composite key hash is read here and written to the node below only when the node
            // is new or the hash differs from the remembered one.
            val currentCompoundKeyHash = getCurrentCompositeKeyHash(composer, 0)
            val localMap = composer.currentCompositionLocalMap
            val constructor = ComposeUiNode.Companion.constructor
            val modifierMaterializer = modifierMaterializerOf(modifier)
            // Each node block follows the same order: check the applier, create the node when
            // inserting or reuse the existing one, set measure policy and composition locals,
            // update the key hash, then apply the modifier. Reordering these steps breaks node
            // reuse.
            if (composer.applier !is Applier<*>) invalidApplier()
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val rowUpdater = Updater.constructor_impl(composer)
            Updater.set_impl(rowUpdater, rowPolicy, ComposeUiNode.Companion.setMeasurePolicy)
            Updater.set_impl(rowUpdater, localMap, ComposeUiNode.Companion.setResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.setCompositeKeyHash
            if (rowUpdater.inserting || (rowUpdater.rememberedValue() != currentCompoundKeyHash)) {
                rowUpdater.updateRememberedValue(currentCompoundKeyHash)
                rowUpdater.apply(currentCompoundKeyHash, setCompositeKeyHash)
            }
            modifierMaterializer.invoke(
                SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0
            )
            composer.startReplaceableGroup(2058660585)
            // Modifiers apply in order: fix the avatar at 88.dp, add a black coloured shadow, fill
            // a greenLight circle, then shimmer in a circle shape while state.isLoading is true.
            val modifier2 = shimmerko(
                background(
                    coloredShadow(
                        size(
                            Modifier,
                            88.dp
                        ), black, 0.0f, 64.dp, 10.dp, 0.0f, 0.0f, null, 114, null
                    ),
                    greenLight,
                    CircleShape
                ),
                state.isLoading,
                CircleShape, 0, 4, null
            )
            composer.startReplaceableGroup(1162838132)
            val alignment2 = Alignment.Center
            composer.startReplaceableGroup(733328855)
            // The avatar box centres its single child, the 32.dp green user icon.
            val boxPolicy = rememberBoxMeasurePolicy(alignment2, false, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val currentCompoundKeyHash2 = getCurrentCompositeKeyHash(composer, 0)
            val localMap2 = composer.currentCompositionLocalMap
            val constructor2 = ComposeUiNode.Companion.constructor
            val modifierMaterializer2 = modifierMaterializerOf(modifier2)
            if (composer.applier !is Applier<*>) invalidApplier()
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }
            val boxUpdater = Updater.constructor_impl(composer)
            Updater.set_impl(boxUpdater, boxPolicy, ComposeUiNode.Companion.setMeasurePolicy)
            Updater.set_impl(boxUpdater, localMap2, ComposeUiNode.Companion.setResolvedCompositionLocals)
            val setCompositeKeyHash2 = ComposeUiNode.Companion.setCompositeKeyHash
            if (boxUpdater.inserting || (boxUpdater.rememberedValue() != currentCompoundKeyHash2)) {
                boxUpdater.updateRememberedValue(currentCompoundKeyHash2)
                boxUpdater.apply(currentCompoundKeyHash2, setCompositeKeyHash2)
            }
            modifierMaterializer2.invoke(
                SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0
            )
            composer.startReplaceableGroup(2058660585)
            BenuIcon(R.drawable.ic_user, size(Modifier, 32.dp), green, composer, 432, 0)
            // Closes the avatar box: its content group, the node and the three groups opened
            // before it, in reverse order.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-483455358)
            val arrangement2 = Arrangement.Top
            // Header text column beside the avatar; its content depends on which state branch runs
            // below.
            val columnPolicy = columnMeasurePolicy(arrangement2, Alignment.Start, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val currentCompoundKeyHash3 = getCurrentCompositeKeyHash(composer, 0)
            val localMap3 = composer.currentCompositionLocalMap
            val constructor3 = ComposeUiNode.Companion.constructor
            val modifierMaterializer3 = modifierMaterializerOf(Modifier)
            if (composer.applier !is Applier<*>) invalidApplier()
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor3)
            } else {
                composer.useNode()
            }
            val columnUpdater = Updater.constructor_impl(composer)
            Updater.set_impl(columnUpdater, columnPolicy, ComposeUiNode.Companion.setMeasurePolicy)
            Updater.set_impl(columnUpdater, localMap3, ComposeUiNode.Companion.setResolvedCompositionLocals)
            val setCompositeKeyHash3 = ComposeUiNode.Companion.setCompositeKeyHash
            if (columnUpdater.inserting || (columnUpdater.rememberedValue() != currentCompoundKeyHash3)) {
                columnUpdater.updateRememberedValue(currentCompoundKeyHash3)
                columnUpdater.apply(currentCompoundKeyHash3, setCompositeKeyHash3)
            }
            modifierMaterializer3.invoke(
                SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0
            )
            composer.startReplaceableGroup(2058660585)
            // The branches are tried in order Loading, Content, Failure, then null. Each opens its
            // own keyed group so that switching state replaces that slot range cleanly.
            if (state is Loading) {
                composer.startReplaceableGroup(-1660774238)
                val arrangement3 = spacedBy8
                composer.startReplaceableGroup(-483455358)
                // Loading placeholder: a column spaced by spacedBy8 and indented 16.dp from the
                // start, holding three shimmering texts that stand in for name, email and points.
                val loadingPolicy = columnMeasurePolicy(arrangement3, Alignment.Start, composer, 6)
                composer.startReplaceableGroup(-1323940314)
                val currentCompoundKeyHash4 = getCurrentCompositeKeyHash(composer, 0)
                val localMap4 = composer.currentCompositionLocalMap
                val constructor4 = ComposeUiNode.Companion.constructor
                val modifierMaterializer4 = modifierMaterializerOf(
                    padding(
                        Modifier,
                        16.dp, 0.dp, 0.dp, 0.dp, 14, null
                    )
                )
                if (composer.applier !is Applier<*>) invalidApplier()
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor4)
                } else {
                    composer.useNode()
                }
                val loadingUpdater = Updater.constructor_impl(composer)
                Updater.set_impl(loadingUpdater, loadingPolicy, ComposeUiNode.Companion.setMeasurePolicy)
                Updater.set_impl(loadingUpdater, localMap4, ComposeUiNode.Companion.setResolvedCompositionLocals)
                val setCompositeKeyHash4 = ComposeUiNode.Companion.setCompositeKeyHash
                if (loadingUpdater.inserting || (loadingUpdater.rememberedValue() != currentCompoundKeyHash4)) {
                    loadingUpdater.updateRememberedValue(currentCompoundKeyHash4)
                    loadingUpdater.apply(currentCompoundKeyHash4, setCompositeKeyHash4)
                }
                modifierMaterializer4.invoke(
                    SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0
                )
                composer.startReplaceableGroup(2058660585)
                Text(
                    "Shimmer shimmer", shimmerko(Modifier, true, null, 0, 6, null), 0L, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131068
                )
                Text(
                    "Shimmer shimmer", shimmerko(Modifier, true, null, 0, 6, null), 0L, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131068
                )
                Text(
                    "Shimmer", shimmerko(Modifier, true, null, 0, 6, null), 0L, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131068
                )
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            } else {
                // Loaded profile: state.value is cast to Profile for each field read. Entries are
                // spaced by spacedBy4 and indented 16.dp like the loading column.
                if (state is Content) {
                    composer.startReplaceableGroup(-1660762509)
                    val arrangement4 = spacedBy4
                    composer.startReplaceableGroup(-483455358)
                    val contentPolicy = columnMeasurePolicy(arrangement4, Alignment.Start, composer, 6)
                    composer.startReplaceableGroup(-1323940314)
                    val currentCompoundKeyHash5 = getCurrentCompositeKeyHash(composer, 0)
                    val localMap5 = composer.currentCompositionLocalMap
                    val constructor5 = ComposeUiNode.Companion.constructor
                    val modifierMaterializer5 = modifierMaterializerOf(
                        padding(
                            Modifier,
                            16.dp, 0.dp, 0.dp, 0.dp, 14, null
                        )
                    )
                    if (composer.applier !is Applier<*>) invalidApplier()
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor5)
                    } else {
                        composer.useNode()
                    }
                    val contentUpdater = Updater.constructor_impl(composer)
                    Updater.set_impl(contentUpdater, contentPolicy, ComposeUiNode.Companion.setMeasurePolicy)
                    Updater.set_impl(contentUpdater, localMap5, ComposeUiNode.Companion.setResolvedCompositionLocals)
                    val setCompositeKeyHash5 = ComposeUiNode.Companion.setCompositeKeyHash
                    if (contentUpdater.inserting || (contentUpdater.rememberedValue() != currentCompoundKeyHash5)) {
                        contentUpdater.updateRememberedValue(currentCompoundKeyHash5)
                        contentUpdater.apply(currentCompoundKeyHash5, setCompositeKeyHash5)
                    }
                    modifierMaterializer5.invoke(
                        SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0
                    )
                    composer.startReplaceableGroup(2058660585)
                    // Name line: first and last name are passed through joinNotNull, styled
                    // title2Blue and wrapped with sensitive, as are the email and points lines.
                    Text(
                        joinNotNull(
                            arrayOf((state.value as Profile).firstname, (state.value as Profile).lastname),
                            null, 2, null
                        ), sensitive(Modifier), 0L,
                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, title2Blue, composer, 0,
                        1572864, 65532
                    )
                    Text_BodyGrayDark((state.value as Profile).email, sensitive(Modifier), 0, null, composer, 0, 12)
                    // The points badge sits in its own group so that it can appear or disappear
                    // without shifting the slots of later children.
                    composer.startReplaceableGroup(1072203117)
                    if ((state.value as Profile).points != null) {
                        // The count is formatted with the points_plural resource and drawn inside
                        // a greenLight badge in footnoteGreenDark.
                        Text(
                            formatted(points_plural, (state.value as Profile).points, true, composer, 390, 0),
                            sensitive(badge(Modifier, greenLight, null, 2, null)), 0L, 0L, null, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, footnoteGreenDark, composer, 0, 1572864, 65532
                        )
                    }
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(1072211334)
                    // The points transforming button is composed only when the profile's
                    // pointsTransforming flag is true, again inside its own group.
                    if ((state.value as Profile).pointsTransforming) {
                        PointsTransformingButton(composer, 0)
                    }
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                } else {
                    // Load failure: a blue error message filling the width, followed by a green
                    // text button that triggers retryProfile.
                    if (state is Failure) {
                        composer.startReplaceableGroup(56742915)
                        Text(
                            stringResource(R.string.profile_header_error_text, composer, 0),
                            padding(
                                fillMaxSize(
                                    Modifier,
                                    0.0f, 1, null
                                ), 16.dp, 0.dp, 0.dp, 0.dp, 14, null
                            ), 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, subheadlineBlue, composer, 48,
                            1572864, 65532
                        )
                        BenuTextButton(
                            stringResource(R.string.profile_header_error_btn, composer, 0),
                            padding(Modifier, 8.dp, 0.dp, 0.dp, 0.dp, 14, null),
                            false, null, calloutGreen, retryProfile, composer, 221232, 12
                        )
                        composer.endReplaceableGroup()
                    } else {
                        // A null state is treated as logged out: an explanatory text and a login
                        // button that calls goToLogin through from.
                        if (state == null) {
                            composer.startReplaceableGroup(57238326)
                            Text(
                                stringResource(R.string.profile_header_logged_out_text, composer, 0),
                                padding(
                                    fillMaxSize(
                                        Modifier,
                                        0.0f, 1, null
                                    ), 16.dp, 0.dp, 0.dp, 0.dp, 14, null
                                ), 0L, 0L, null,
                                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, subheadlineBlue, composer, 48,
                                1572864, 65532
                            )
                            BenuTextButton(
                                stringResource(R.string.profile_header_login_btn, composer, 0),
                                padding(Modifier, 8.dp, 0.dp, 0.dp, 0.dp, 14, null),
                                false, null, calloutGreen, from, composer, 24624, 12
                            )
                            composer.endReplaceableGroup()
                        } else {
                            // Any other state composes nothing, but still opens and closes a keyed
                            // group to keep the group structure balanced.
                            composer.startReplaceableGroup(57667242)
                            composer.endReplaceableGroup()
                        }
                    }
                }
            }
            // Closes the header column (content group, node, two groups), then the row's content
            // group, the row node and the row's three opening groups, mirroring the starts above.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Separates the header from the menu.
            Separator(0L, 0.0f, composer, 0, 3)
            composer.startReplaceableGroup(1737060794)
            // Order history needs any non-null state, so it is also shown while loading or after a
            // failure, not only once content has arrived.
            if (state != null) {
                MenuItem(
                    R.drawable.ic_menu_order_history,
                    stringResource(R.string.profile_menu_order_history_btn, composer, 0),
                    goToOrderHistory, 0.0f, composer, 0, 8
                )
            }
            composer.endReplaceableGroup()

            // Complaint and pill calendar entries are shown in every state. Pill calendar receives
            // the shared profile holder together with its navigation callback.
            MenuItem(
                R.drawable.ic_menu_complaint,
                stringResource(R.string.profile_menu_order_complaint_btn, composer, 0),
                complaintClick(base),
                0.0f, composer, 0, 8
            )
            MenuItem(
                R.drawable.ic_menu_pill_calendar,
                stringResource(R.string.profile_menu_pill_calendar_btn, composer, 0),
                pillCalendarClick(goToPillCalendar, profile),
                0.0f, composer, 0, 8
            )
            composer.startReplaceableGroup(1737075196)
            // The account entry passes both destinations, existing orders and missing account, to
            // benuPlusOrdersClick, which chooses between them.
            if (state != null) {
                MenuItem(
                    R.drawable.ic_menu_benu_plus,
                    stringResource(R.string.profile_menu_benu_plus_btn, composer, 0),
                    benuPlusOrdersClick(goToBenuPLusOrders, goToMissingBenuPLus),
                    0.0f, composer, 0, 8
                )
            }
            composer.endReplaceableGroup()
            MenuItem(
                R.drawable.ic_menu_prevention,
                stringResource(R.string.profile_menu_prevention_btn, composer, 0),
                preventionClick(base),
                0.0f, composer, 0, 8
            )
            Separator(0L, 0.0f, composer, 0, 3)
            composer.startReplaceableGroup(1737086869)
            // Personal info, password change and the separator after them form one group shown
            // only with a non-null state. The password change click is given screenId2, the same
            // id that keys this content's inbox.
            if (state != null) {
                MenuItem(
                    R.drawable.ic_menu_personal_info,
                    stringResource(R.string.profile_menu_personal_info_btn, composer, 0),
                    goToPersonalInfo, 0.0f, composer, 0, 8
                )
                MenuItem(
                    R.drawable.ic_menu_password_change,
                    stringResource(R.string.profile_menu_password_change_btn, composer, 0),
                    passwordChangeClick(goToPasswordChange, screenId2), 0.0f, composer, 0, 8
                )
                Separator(0L, 0.0f, composer, 0, 3)
            }
            composer.endReplaceableGroup()
            // Sales terms, the about entry for the account programme and app info are always
            // shown.
            MenuItem(
                R.drawable.ic_about_sales_terms,
                stringResource(R.string.about_sales_terms, composer, 0),
                salesTermsClick(base),
                0.0f, composer, 0, 8
            )
            MenuItem(
                R.drawable.ic_menu_benu_plus,
                stringResource(R.string.about_benu_plus_btn, composer, 0),
                benuPlusAboutClick(base),
                0.0f, composer, 0, 8
            )
            MenuItem(
                R.drawable.ic_menu_about,
                stringResource(R.string.profile_menu_about_app_btn, composer, 0), goToAbout, 0.0f, composer, 0, 8
            )
            // Uses explicit white colour and 16.dp size instead of the default separator
            // arguments.
            Separator(white, 16.dp, composer, 54, 0)
            composer.startReplaceableGroup(1737108705)
            // The logout button appears only with a non-null state. It is centred horizontally
            // through the ColumnScope receiver, padded by 40.dp, and only makes logoutVisible
            // true.
            if (state != null) {
                BenuTextButton(
                    stringResource(R.string.profile_logout_btn, composer, 0), columnToolbar.align(
                        padding(Modifier, 0.dp, 40.dp, 1, null), Alignment.CenterHorizontally
                    ),
                    false, null, null, logoutClick(logoutVisible), composer, 0, 28
                )
            }
            composer.endReplaceableGroup()
            // The dialog's strings are loaded only while it is visible. Confirm receives both
            // logoutVisible and the login callback, while cancel receives only logoutVisible.
            if (logoutVisible.value) {
                val logoutTitle = stringResource(R.string.profile_logout_title, composer, 0)
                val logoutText = stringResource(R.string.profile_logout_text, composer, 0)
                val cancelText = stringResource(R.string.global_cancel, composer, 0)
                val confirmText = stringResource(R.string.profile_logout_confirm, composer, 0)
                BenuAlert(
                    logoutTitle,
                    logoutText,
                    false,
                    confirmText,
                    cancelText,
                    logoutConfirmClick(logoutVisible, from),
                    logoutCancelClick(logoutVisible), composer, 0, 4
                )
            }
            // Closes the trace section opened at the start, only when tracing is active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // Skipped composition: the previously emitted content is kept unchanged, and no effects or
        // state reads in this body run.
        composer.skipToGroupEnd()
    }
}
