/*
 * Shows the discount coupons screen from the state read through select and draws each coupon as a
 * ticket-shaped card. CouponsList picks one view per state: with no state it sends a load message,
 * while loading it shows nine shimmer placeholders, on failure it shows an error view, and with
 * content it shows a pull-to-refresh list or an empty message. CouponItem renders one card with a
 * badge, name, validity and action button, and its flags switch it between the plain list look and
 * cart-use states. TicketShape turns ticketPath into an outline, and the card's shadow, clip and
 * borders all use that one outline.
 */
package ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import app.send

import core.Coupon
import core.HomeMsg

import cz.belrorex.lekarna.R

import debug.mockCoupons

import shared.Content
import shared.Failure
import shared.Loading
import shared.PullToRefresh
import shared.SendEffect
import shared.base
import shared.conditional
import shared.isUpdateRunning
import shared.pagingItem
import shared.select
import shared.sensitive
import shared.value

import ui.cart.badge

import ui.common.BenuFailure
import ui.common.BenuIcon
import ui.common.BenuImage
import ui.common.ColumnToolbar
import ui.common.MessageScreen
import ui.common.SubmitButton
import ui.common.Text_HeadlineBlue
import ui.common.shimmerko

import ui.theme.black
import ui.theme.caption1
import ui.theme.caption2White
import ui.theme.grayDark
import ui.theme.green
import ui.theme.red
import ui.theme.spacedBy16
import ui.theme.spacedBy4
import ui.theme.white

////////////
//COUPONS:
////////////

@Composable
fun CouponsList(
    goToDetail: (Coupon) -> Unit,
) {
    // The when below has one branch for each form this value takes here: null, Failure, Loading
    // and Content.
    val state = select { coupons }
    ColumnToolbar(title = stringResource(R.string.coupons_discount_title), scrollable = false) {
        when (state) {
            // With no coupons state yet, GetDiscountCoupons goes through SendEffect rather than
            // being sent inline; the refresh callback below calls send directly because it runs
            // from a user action, not from composition.
            null -> SendEffect(HomeMsg.GetDiscountCoupons)
            is Failure -> BenuFailure(state.value)
            is Loading -> {
                Spacer(Modifier.height(16.dp))
                // Nine placeholder cards borrow the first mock coupon only for layout, with
                // shimmer on, every other flag off and a click handler that does nothing.
                repeat(9) {
                    CouponItem(
                        coupon = mockCoupons[0],
                        shimmer = true,
                        isSelected = false,
                        isError = false,
                        isLoading = false,
                        applicable = false,
                    ) { }
                }
                Spacer(Modifier.height(16.dp))
            }
            is Content -> PullToRefresh(
                isRefreshing = state.isUpdateRunning,
                onRefresh = { send(HomeMsg.GetDiscountCoupons) },
            ) {
                // The empty message is still inside PullToRefresh, so the same refresh callback
                // wraps it.
                if (state.value.data.isEmpty()) {
                    MessageScreen(
                        image = R.drawable.ic_empty_coupons,
                        title = stringResource(R.string.coupons_discount_empty_title),
                        message = stringResource(R.string.coupons_discount_empty_desc),
                    )
                } else LazyColumn(
                    verticalArrangement = spacedBy16,
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
                ) {
                    // In this list applicable is false, so both the whole card and its button are
                    // enabled, the button shows the detail label, and either one opens goToDetail
                    // with the tapped coupon.
                    items(state.value.data) {
                        CouponItem(
                            coupon = it,
                            shimmer = false,
                            isSelected = false,
                            isError = false,
                            isLoading = false,
                            applicable = false,
                        ) { goToDetail(it) }
                    }
                    // pagingItem receives the loaded data's next value and is added after all
                    // coupon cards as the list's last entry.
                    pagingItem(state.value.next)
                }
            }
        }
    }
}

/**
 * Draws one coupon card. When applicable is true the card itself ignores clicks and the button
 * becomes the apply action. isSelected hides the button and shows the applied check, and isError
 * adds a red border and failure text. The card and the button share the same onClick.
 */
@Composable
fun CouponItem(
    coupon: Coupon,
    shimmer: Boolean,
    applicable: Boolean,
    isError: Boolean,
    isLoading: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    base {
        val density = LocalDensity.current
        // TicketShape works in pixels, so 30.dp is converted with the current density; at density
        // 2.0 this gives a radius of 60 px. remember keeps one shape instance across
        // recompositions of this card.
        val shape = remember { TicketShape(with(density) { 30.dp.toPx() }) }
        // Modifier order matters here. shadow and clip use the ticket shape before background and
        // clickable, so the white fill and the touch area are cut to the notched outline. Padding
        // comes last, so the 28/24 dp inset moves only the content and not the shimmer or the
        // click area. Both conditional borders reuse the shape; if both flags are set, both are
        // applied.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .shadow(
                    elevation = 3.dp,
                    spotColor = black.copy(.3f),
                    shape = shape,
                )
                .clip(shape)
                .conditional(isError) { border(1.dp, red, shape) }
                .conditional(isSelected) { border(1.dp, green, shape) }
                .fillMaxWidth()
                .defaultMinSize(minHeight = 110.dp)
                .background(white)
                .clickable(enabled = !applicable, onClick = onClick)
                .shimmerko(shimmer)
                .fillMaxSize()
                .padding(horizontal = 28.dp, vertical = 24.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Multiaction coupons get the fixed zero-badge text. Other coupons format
                // percentage into the badge string, so a percentage of 15 fills that string's
                // placeholder with 15.
                Text(
                    text = if (coupon.multiaction) stringResource(R.string.coupons_discount_badge_zero)
                    else stringResource(R.string.coupons_discount_badge, coupon.percentage),
                    modifier = Modifier.badge(red),
                    style = caption2White,
                )

                // SpaceBetween pushes this indicator to the end of the row, opposite the badge. If
                // isError and isSelected are both true, this row and the applied row appear side
                // by side.
                if (isError) Row(
                    horizontalArrangement = spacedBy4,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BenuImage(R.drawable.ic_alert_circle)
                    Text(
                        text = stringResource(R.string.cart_add_coupon_failed),
                        style = caption1.copy(color = red),
                    )
                }

                if (isSelected) Row(
                    horizontalArrangement = spacedBy4,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BenuIcon(
                        R.drawable.ic_multiaction_check,
                        modifier = Modifier.size(14.dp),
                        tint = green,
                    )
                    Text(
                        text = stringResource(R.string.cart_add_coupon_applied),
                        style = caption1.copy(color = green),
                    )
                }
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) gives the text column all the width the button leaves over, so the
                // button keeps its wrapped size and a long name wraps at two lines.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier =
                    Modifier
                        .padding(end = 16.dp)
                        .weight(1f),
                ) {
                    Text_HeadlineBlue(
                        text = coupon.name,
                        maxLines = 2,
                        modifier = Modifier
                            .sensitive()
                            .padding(top = 8.dp),
                    )

                    Text(
                        text = coupon.validity.value(context),
                        style = caption1.copy(color = grayDark),
                        modifier = Modifier
                            .sensitive()
                            .padding(top = 4.dp),
                    )
                }

                // Selected cards have no button. Outside cart mode the label is the detail text
                // and in cart mode it is apply. The button is always enabled, so in cart mode it
                // is the only click target. Without an error it is lifted 12 dp; with an error the
                // offset is dropped.
                if (!isSelected) SubmitButton(
                    text = stringResource(if (!applicable) R.string.coupons_discount_detail_btn else R.string.cart_add_coupon_apply),
                    loading = isLoading,
                    enabled = true,
                    wrapContent = true,
                    modifier = Modifier.conditional(!isError) { offset(y = (-12).dp) },
                    onClick = onClick,
                )
            }
        }
    }
}

/**
 * Shape whose outline is ticketPath at the laid-out size. radius is in pixels and sets both the
 * corner rounding and the notch size: every arc's bounding box is radius wide, so each curve has a
 * radius of radius/2.
 */
class TicketShape(private val radius: Float) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density) =
        Outline.Generic(ticketPath(size, radius))
}

// Outline of a ticket: rounded corners with a notch cut into the middle of each side
private fun ticketPath(size: Size, radius: Float): Path =
    Path().apply {
        reset()
        // Top-left corner: quarter arc from 180° (left) to 270° (top), clockwise on screen because
        // y points down. With radius 60 it runs from (0, 30) to (30, 0).
        arcTo(
            rect = Rect(
                left = 0f,
                top = 0f,
                right = radius,
                bottom = radius,
            ),
            startAngleDegrees = 180f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )
        lineTo(
            x = size.width - radius,
            y = 0f,
        )
        // Top-right corner: from 270° (top) to 0° (right), ending at (width, radius/2).
        arcTo(
            rect = Rect(
                left = size.width - radius,
                top = 0f,
                right = size.width,
                bottom = radius,
            ),
            startAngleDegrees = 270f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )
        lineTo(
            x = size.width,
            y = (size.height / 2) + radius,
        )
        // Right notch: a circle of diameter radius centred on (width, height/2). Sweeping -180°
        // from the top point turns counterclockwise through the inner point (width - radius/2,
        // height/2) down to the bottom point. With radius 60 the notch bites 30 px into the card
        // and spans height/2 ± 30.
        arcTo(
            rect = Rect(
                left = size.width - (radius / 2f),
                top = (size.height / 2) - (radius / 2f),
                right = size.width + (radius / 2f),
                bottom = (size.height / 2) + (radius / 2f),
            ),
            startAngleDegrees = 270f,
            sweepAngleDegrees = -180f,
            forceMoveTo = false,
        )
        lineTo(
            x = size.width,
            y = (size.height / 2) - radius,
        )
        // Bottom-right corner: from 0° (right) to 90° (bottom), ending at (width - radius/2,
        // height).
        arcTo(
            rect = Rect(
                left = size.width - radius,
                top = size.height - radius,
                right = size.width,
                bottom = size.height,
            ),
            startAngleDegrees = 0f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )
        lineTo(
            x = radius,
            y = size.height,
        )
        // Bottom-left corner: from 90° (bottom) to 180° (left), ending at (0, height - radius/2).
        arcTo(
            rect = Rect(
                left = 0f,
                top = size.height - radius,
                right = radius,
                bottom = size.height,
            ),
            startAngleDegrees = 90f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )
        lineTo(
            x = 0f,
            y = -((size.height / 2) - radius),
        )
        // Left notch: a circle centred on (0, height/2). Sweeping -180° from its bottom point
        // passes through the inner point (radius/2, height/2) and ends at its top point, mirroring
        // the right notch.
        arcTo(
            rect = Rect(
                left = -(radius / 2f),
                top = (size.height / 2) - (radius / 2f),
                right = radius / 2f,
                bottom = (size.height / 2) + (radius / 2f),
            ),
            startAngleDegrees = 90f,
            sweepAngleDegrees = -180f,
            forceMoveTo = false,
        )
        // close joins the last point back to the start of the first corner arc, so the outline is
        // one closed contour for the fill, the clip and the borders.
        close()
    }
