package ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.base
import shared.paddingH
import ui.cart.badge
import ui.common.BenuIcon
import ui.common.BenuIconButton
import ui.common.BenuImage
import ui.common.ColumnToolbar
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.common.Text_FootnoteGrayDark
import ui.common.Text_Styled
import ui.common2.FullscreenBottomSheet
import ui.theme.bodyGrayDark
import ui.theme.grayDark
import ui.theme.grayLight
import ui.theme.largeTitleBlue
import ui.theme.spacedBy4
import ui.theme.spacedBy8

@Composable
fun PointsTransformingModal(
    onClose: () -> Unit = { }
): () -> Unit {
    // This scope is cancelled when this composable leaves the composition, so a pending collapse
    // started from the buttons ends with it.
    val scope = rememberCoroutineScope()
    // The function returned by FullscreenBottomSheet is handed back to callers, and invoking it is
    // how PointsTransformingButton opens this sheet.
    return FullscreenBottomSheet { _, state ->

        // Notifies the caller when the sheet content leaves the composition
        DisposableEffect(Unit, remember<DisposableEffectScope.() -> DisposableEffectResult>(onClose) {
            {
                // onClose runs only from onDispose, not from the buttons, so it fires however the
                // content goes away.
                onDispose { onClose() }
            }
        })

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
                // The weighted spacer pushes the cancel icon to the trailing edge.
                Spacer(Modifier.weight(1f))
                BenuIconButton(
                    icon = R.drawable.ic_cancel,
                    onClick = { scope.collapseSheet(state) }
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
                Text_Styled(
                    text = stringResource(R.string.points_transforming_description),
                    style = bodyGrayDark.copy(textAlign = TextAlign.Center),
                    maxLines = 10
                )
            }
            Spacer(Modifier.height(24.dp))

            // Confirming and cancelling both collapse the sheet the same way.
            SubmitButton(
                text = stringResource(R.string.global_understand),
                onClick = { scope.collapseSheet(state) }
            )

            Spacer(Modifier.height(24.dp))
        }
    }
}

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
    // With a null image, the row shows only the text and chevron, and size is unused.
    icon?.let {
        BenuImage(
            image = it,
            modifier = Modifier.size(size)
        )
    }

    Text_BodyBlue(text)

    // The weighted spacer keeps the chevron at the trailing edge whatever the text length.
    Spacer(Modifier.weight(1f))
    BenuImage(R.drawable.ic_chevron_right_gray)
}


@Composable
fun PointsTransformingButton() {
    // The modal is set up during composition, and the click below only invokes the returned
    // function.
    val modal = PointsTransformingModal()
    // Clipping comes before clickable so the touch ripple stays inside the circle.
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
       // Arguments are passed by position in a different order from this function's parameters,
       // with goToLogin and goToPasswordChange last, so reordering either list silently swaps the
       // callbacks of the same type.
       profileScreenContent(
           this@base,
           goToOrderHistory, goToPillCalendar, goToBenuPLusOrders, goToMissingBenuPLus,
           goToPersonalInfo, goToAbout, goToLogin, goToPasswordChange
       )
    }
}
