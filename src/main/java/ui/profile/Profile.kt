/*
 * Builds the profile screen in Compose, with a header that changes with the selected profile
 * state, a list of menu rows and a logout confirmation. profileScreenContent reads the profile
 * state through select(ProfileSelector) and keeps local mutable holders for the logout alert flag
 * and the medicine items. It starts loadProfileAndMedicines once when it enters composition. Click
 * handlers for the rows are built by helper calls, and the shared holders, the Base and the event
 * inbox are passed into them. PointsTransformingButton opens the fullscreen sheet that
 * PointsTransformingModal sets up by calling the function that PointsTransformingModal returns.
 */
package ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import core.MedicineItem
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.base
import shared.events2
import shared.formatted
import shared.isLoading
import shared.joinNotNull
import shared.mutable
import shared.paddingH
import shared.points_plural
import shared.select
import shared.sensitive
import ui.cart.badge
import ui.common.BenuAlert
import ui.common.BenuIcon
import ui.common.BenuIconButton
import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.ColumnToolbar
import ui.common.Separator
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.common.Text_BodyGrayDark
import ui.common.Text_FootnoteGrayDark
import ui.common.Text_Styled
import ui.common.coloredShadow
import ui.common.shimmerko
import ui.common2.FullscreenBottomSheet
import ui.theme.black
import ui.theme.bodyGrayDark
import ui.theme.calloutGreen
import ui.theme.footnoteGreenDark
import ui.theme.grayDark
import ui.theme.grayLight
import ui.theme.green
import ui.theme.greenLight
import ui.theme.largeTitleBlue
import ui.theme.spacedBy4
import ui.theme.spacedBy8
import ui.theme.subheadlineBlue
import ui.theme.title2Blue
import ui.theme.white

/**
 * Returns whatever FullscreenBottomSheet returns. PointsTransformingButton calls that result as a
 * function to open the sheet. The cancel icon and the submit button each get a hide action built
 * from the same scope and sheet state.
 */
@Composable
fun PointsTransformingModal(
    onClose: () -> Unit = { }
): () -> Unit {
    // The scope is remembered across recompositions and handed to both hide actions, together with
    // the sheet state that FullscreenBottomSheet passes in.
    val scope = rememberCoroutineScope()
    return FullscreenBottomSheet { _, state ->

        // Notifies the caller when the sheet content leaves the composition
        DisposableEffect(Unit, remember<DisposableEffectScope.() -> DisposableEffectResult>(onClose) {
            {
                // The effect key is Unit, so the effect is not restarted when onClose changes. The
                // dispose callback therefore calls the onClose captured when the sheet content
                // first entered composition.
                onDispose { onClose() }
            }
        })

        // Only the bottom padding is set apart from the horizontal one, which leaves room below
        // the submit button.
        Column(
            modifier = Modifier
                .paddingH(16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weighted spacer takes all free width, so the close icon sits at the right
                // end of the row.
                Spacer(Modifier.weight(1f))
                BenuIconButton(
                    icon = R.drawable.ic_cancel,
                    onClick = PointsTransformingModalHideAction(scope, state)
                )
            }
            Column(
                modifier = Modifier,
                verticalArrangement = spacedBy8,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BenuImage(
                    image = R.drawable.illustration_points_transforming
                )
                Spacer(Modifier.height(24.dp))
                Text(
                    text = stringResource(R.string.points_transforming_title),
                    style = largeTitleBlue.copy(textAlign = TextAlign.Center)
                )
                // The description may wrap to as many as ten lines, while the title uses the plain
                // Text default.
                Text_Styled(
                    text = stringResource(R.string.points_transforming_description),
                    style = bodyGrayDark.copy(textAlign = TextAlign.Center),
                    maxLines = 10
                )
            }
            Spacer(Modifier.height(24.dp))

            SubmitButton(
                text = stringResource(R.string.global_understand),
                onClick = PointsTransformingModalHideAction(scope, state)
            )

            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Draws one full-width menu row: an optional icon, the label, and a chevron at the end. Padding is
 * applied after clickable, so the touch area includes the 16 dp padding around the content.
 */
@Composable
fun MenuItem(
    icon: Int?,
    text: String,
    onClick: () -> Unit,
    size: Dp = 40.dp
) = Row(
    modifier = Modifier
        .clickable(onClick = onClick)
        .padding(16.dp),
    horizontalArrangement = spacedBy8,
    verticalAlignment = Alignment.CenterVertically
) {
    // When icon is null no image is drawn, and the label starts at the row's padded edge.
    icon?.let {
        BenuImage(
            image = it,
            modifier = Modifier.size(size)
        )
    }

    Text_BodyBlue(text)

    // The weighted spacer pushes the chevron to the end of the row whatever the label length.
    Spacer(Modifier.weight(1f))
    BenuImage(R.drawable.ic_chevron_right_gray)
}


/**
 * Draws a small pill with the "transfer in progress" text and an info icon. Tapping it opens the
 * points transforming sheet.
 */
@Composable
fun PointsTransformingButton() {
    // No onClose is given here, so the default empty lambda runs when the sheet content is
    // disposed.
    val modal = PointsTransformingModal()
    // The pill is clipped to a circle before clickable, so the click ripple stays inside the
    // rounded shape.
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .clickable { modal() }
            .badge(grayLight),
        horizontalArrangement = spacedBy4,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text_FootnoteGrayDark(
            text = stringResource(R.string.profile_points_transfer_in_progress)
        )
        BenuIcon(
            icon = R.drawable.ic_info,
            modifier = Modifier.size(14.dp),
            tint = grayDark
        )
    }
}

/**
 * Wraps the screen in base so that profileScreenContent can take the surrounding Base as
 * this@base. The toolbar column hosts the whole menu.
 */
@Composable
fun ProfileScreen2(
    goToLogin: () -> Unit,
    goToOrderHistory: () -> Unit,
    goToPillCalendar: (benuPlus: Boolean) -> Unit,
    goToBenuPLusOrders: () -> Unit,
    goToMissingBenuPLus: () -> Unit,
    goToPersonalInfo: () -> Unit,
    goToPasswordChange: (uid: UUID) -> Unit,
    goToAbout: () -> Unit,
) = base {
   ColumnToolbar(
        title = stringResource(R.string.profile_menu_title)
    ) {
       // Arguments are passed by position, and their order follows profileScreenContent's
       // signature rather than this function's. For example, goToAbout comes before goToLogin
       // here, so reordering either list would silently swap callbacks of the same type.
       profileScreenContent(
           this@base,
           goToOrderHistory, goToPillCalendar, goToBenuPLusOrders, goToMissingBenuPLus,
           goToPersonalInfo, goToAbout, goToLogin, goToPasswordChange
       )
    }
}

@Composable
private fun ColumnScope.profileScreenContent(
    base: Base,
    goToOrderHistory: () -> Unit,
    goToPillCalendar: (Boolean) -> Unit,
    goToBenuPLusOrders: () -> Unit,
    goToMissingBenuPLus: () -> Unit,
    goToPersonalInfo: () -> Unit,
    goToAbout: () -> Unit,
    goToLogin: () -> Unit,
    goToPasswordChange: (UUID) -> Unit,
) {
    // Loading, Content, Failure, or null when logged out; any non-null state counts as logged in.
    val state = select(ProfileSelector)
    // Decides whether the logout BenuAlert is composed. ShowLogoutAlert, HideLogoutAlert and
    // LogoutAction all receive this same holder.
    val logoutAlert = mutable(false)
    // Starts as an empty Content list rather than Loading. It is passed both to the loader started
    // below and to the pill calendar click handler.
    val medicineItems = mutable<GrState<ErrorWithMsg, List<MedicineItem>>?>(Content(emptyList()))
    // The inbox handles text events by showing a dialog through ShowTextDialog with this Base.
    val inbox = base.events2(onText = ShowTextDialog(base))
    // With Unit as the key, the load starts once when this content enters composition. It is not
    // repeated on recomposition, and it is cancelled if the content leaves.
    LaunchedEffect(Unit) { loadProfileAndMedicines(state, medicineItems) }

    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An 88 dp green circle holding the user icon. It shimmers while the state is Loading and
        // stays static in every other case.
        Box(
            modifier = Modifier
                .size(88.dp)
                .coloredShadow(black, borderRadius = 64.dp, shadowRadius = 10.dp)
                .background(greenLight, CircleShape)
                .shimmerko(state.isLoading, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            BenuIcon(R.drawable.ic_user, Modifier.size(32.dp), green)
        }
        Column {
            when (state) {
                is Loading -> Column(Modifier.padding(start = 16.dp), verticalArrangement = spacedBy8) {
                    // Fixed placeholder texts give the shimmer lines their widths.
                    Text("Shimmer shimmer", Modifier.shimmerko(true))
                    Text("Shimmer shimmer", Modifier.shimmerko(true))
                    Text("Shimmer", Modifier.shimmerko(true))
                }
                is Content -> Column(Modifier.padding(start = 16.dp), verticalArrangement = spacedBy4) {
                    val profile = state.value
                    // Name parts that are null are skipped by joinNotNull. The name, email and
                    // points are all marked with the sensitive modifier.
                    Text(joinNotNull(profile.firstname, profile.lastname), Modifier.sensitive(), style = title2Blue)
                    Text_BodyGrayDark(profile.email, Modifier.sensitive())
                    // A value of 0 still shows the badge; only a missing value hides it.
                    if (profile.points != null) {
                        Text(
                            points_plural.formatted(profile.points, true),
                            Modifier.badge(greenLight).sensitive(),
                            style = footnoteGreenDark
                        )
                    }
                    // The transfer pill is shown under the points only while pointsTransforming is
                    // true.
                    if (profile.pointsTransforming) PointsTransformingButton()
                }
                is Failure -> {
                    // On failure, a message and a retry button are shown; the retry button's click
                    // handler is RequestProfile.
                    Text(
                        stringResource(R.string.profile_header_error_text),
                        Modifier.fillMaxSize().padding(start = 16.dp),
                        style = subheadlineBlue
                    )
                    BenuTextButton(
                        stringResource(R.string.profile_header_error_btn),
                        Modifier.padding(start = 8.dp),
                        style = calloutGreen,
                        onClick = RequestProfile
                    )
                }
                // A null state is the logged-out case, and its button calls goToLogin.
                null -> {
                    Text(
                        stringResource(R.string.profile_header_logged_out_text),
                        Modifier.fillMaxSize().padding(start = 16.dp),
                        style = subheadlineBlue
                    )
                    BenuTextButton(
                        stringResource(R.string.profile_header_login_btn),
                        Modifier.padding(start = 8.dp),
                        style = calloutGreen,
                        onClick = goToLogin
                    )
                }
            }
        }
    }
    // A separator divides the header from the menu rows.
    Separator()
    // Items that need an account show in every non-null state, loading and failure included.
    if (state != null) {
        MenuItem(R.drawable.ic_menu_order_history, stringResource(R.string.profile_menu_order_history_btn), goToOrderHistory)
    }
    // The complaint row, like the pill calendar and prevention rows, is shown whether or not the
    // user is logged in.
    MenuItem(R.drawable.ic_menu_complaint, stringResource(R.string.profile_menu_order_complaint_btn), OpenClaimsUrl(base))
    // The pill calendar handler gets the navigation callback along with the medicineItems holder
    // that the loader fills.
    MenuItem(
        R.drawable.ic_menu_pill_calendar,
        stringResource(R.string.profile_menu_pill_calendar_btn),
        OpenPillCalendar(goToPillCalendar, medicineItems)
    )
    // The BenuPlus row needs an account, and its handler chooses between the orders and
    // missing-BenuPlus destinations.
    if (state != null) {
        MenuItem(
            R.drawable.ic_menu_benu_plus,
            stringResource(R.string.profile_menu_benu_plus_btn),
            BenuPlusNavigation(goToBenuPLusOrders, goToMissingBenuPLus)
        )
    }
    MenuItem(R.drawable.ic_menu_prevention, stringResource(R.string.profile_menu_prevention_btn), OpenPreventionUrl(base))
    Separator()
    // Personal info and password change are grouped under their own separator, and both are shown
    // only when logged in.
    if (state != null) {
        MenuItem(R.drawable.ic_menu_personal_info, stringResource(R.string.profile_menu_personal_info_btn), goToPersonalInfo)
        // The id of this screen's inbox is the one handed to the password change route.
        MenuItem(
            R.drawable.ic_menu_password_change,
            stringResource(R.string.profile_menu_password_change_btn),
            OpenPasswordChange(goToPasswordChange, inbox)
        )
        Separator()
    }
    // These three rows about sales terms, the loyalty programme and the app itself are always
    // shown.
    MenuItem(R.drawable.ic_about_sales_terms, stringResource(R.string.about_sales_terms), OpenSalesTerms(base))
    MenuItem(R.drawable.ic_menu_benu_plus, stringResource(R.string.about_benu_plus_btn), OpenLoyaltyProgram(base))
    MenuItem(R.drawable.ic_menu_about, stringResource(R.string.profile_menu_about_app_btn), goToAbout)
    // A white 16 dp separator works as blank space before the logout button.
    Separator(white, 16.dp)
    // The logout button appears only when a non-null state counts as logged in, and tapping it
    // only raises the alert.
    if (state != null) {
        BenuTextButton(
            stringResource(R.string.profile_logout_btn),
            Modifier.padding(vertical = 40.dp).align(Alignment.CenterHorizontally),
            onClick = ShowLogoutAlert(logoutAlert)
        )
    }
    // The alert is composed only while logoutAlert is true. LogoutAction receives both the flag
    // and goToLogin, and the cancel action receives HideLogoutAlert.
    if (logoutAlert.value) {
        BenuAlert(
            stringResource(R.string.profile_logout_title),
            stringResource(R.string.profile_logout_text),
            false,
            stringResource(R.string.profile_logout_confirm),
            stringResource(R.string.global_cancel),
            LogoutAction(logoutAlert, goToLogin),
            HideLogoutAlert(logoutAlert)
        )
    }
}
