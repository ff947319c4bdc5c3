/*
 * Supplies the app's shared Compose controls: text buttons, an inline tappable label, a link row,
 * a submit button with a loading state, and checkbox, radio and switch rows styled in the theme's
 * green and gray. Each control wraps a Material or foundation primitive and forwards taps to the
 * caller's lambda. Checkbox and radio selection stays with the caller, while the switch also keeps
 * a local checked copy that it writes after notifying. Colors, shapes, spacing and text styles all
 * come from the theme module.
 */
package ui.common

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import cz.belrorex.lekarna.R

import shared.conditional
import shared.mutable

import ui.theme.callout
import ui.theme.calloutGreen
import ui.theme.gray
import ui.theme.grayLight
import ui.theme.green
import ui.theme.greenLight
import ui.theme.headline
import ui.theme.rounded12
import ui.theme.rounded16
import ui.theme.rounded4
import ui.theme.spacedBy4
import ui.theme.spacedBy8
import ui.theme.switchGray
import ui.theme.white

/**
 * Renders one centered Text inside a Material TextButton; enabled and colors go straight to the
 * button, so disabled tinting comes from the given ButtonColors.
 */
@Composable
fun BenuTextButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    style: TextStyle = headline,
    onClick: () -> Unit
) = TextButton(
    modifier = modifier,
    onClick = onClick,
    enabled = enabled,
    colors = colors,
    content = {
        Text(
            textAlign = TextAlign.Center,
            text = text,
            style = style
        )
    }
)

/**
 * Shows tappable text whose padding and ripple may spill past its layout slot. The Box height
 * reads the sp font size as dp, so 15sp gives 15.dp. The default -4.dp x offset cancels the
 * default 4.dp start padding, so the glyphs line up with the box's unshifted left edge.
 */
@Composable
fun Butt(
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset((-4).dp, y = 0.dp),
    verticalPadding: Dp = 4.dp,
    horizontalPadding: Dp = 4.dp,
    text: String,
    style: TextStyle = callout,
    onClick: () -> Unit
) {
    // Occupies one line of the font size in layout while the padded text may overflow it
    Box(
        modifier = modifier
            .height(style.fontSize.value.dp)
            .wrapContentHeight(unbounded = true)
            .offset(offset.x, offset.y),
        contentAlignment = Alignment.TopStart
    ) {
        // Remembered so the same source survives recomposition and the ripple keeps its pressed
        // state.
        val interactionSource = remember { MutableInteractionSource() }
        // Clip comes before clickable so the ripple is cut to rounded4, and padding comes after
        // clickable so the touch area includes the padding.
        Text(
            text = text,
            modifier = Modifier
                .clip(rounded4)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(color = green),
                    onClick = onClick
                ).padding(horizontal = horizontalPadding, vertical = verticalPadding),
            style = style
        )
    }
}

/**
 * A text button for a toolbar's end, green while enabled.
 */
@Composable
fun successButton(@StringRes text: Int, enabled: Boolean = true, onClick: () -> Unit) =
    BenuTextButton(stringResource(text), enabled = enabled, onClick = onClick)

/**
 * A full-width row of a green icon and title that acts like a link.
 */
@Composable
fun linkButton(title: String, @DrawableRes icon: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        horizontalArrangement = spacedBy8,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BenuIcon(icon, tint = green)
        Text(title, style = calloutGreen)
    }
}

/**
 * A primary action button in two sizes: small gives 38.dp height, rounded12 and callout text;
 * otherwise it uses 54.dp, rounded16 and headline. With lightColor true, the defaults swap to a
 * greenLight background and green content.
 */
@Composable
fun SubmitButton(
    modifier: Modifier = Modifier,
    text: String,
    loading: Boolean = false,
    enabled: Boolean = true,
    small: Boolean = false,
    wrapContent: Boolean = false,
    lightColor: Boolean = false,
    backgroundColor: Color = if (lightColor) greenLight else green,
    contentColor: Color = if (lightColor) green else white,
    disabledBackgroundColor: Color = grayLight,
    onClick: () -> Unit,
) {
    // Animates toward disabledBackgroundColor only when enabled is false. While loading with
    // enabled true, the button is disabled yet keeps backgroundColor, so the spinner is not grayed
    // out.
    val disabledBackground = animateColorAsState(if (enabled) backgroundColor else disabledBackgroundColor).value
    // Shared by the label and the spinner, and fades to gray when enabled is false.
    val disabledTextColor = animateColorAsState(if (enabled) contentColor else gray)
    // Fills the parent's width only when neither small nor wrapContent is set; otherwise the
    // button sizes to its content plus contentPadding.
    Button(
        modifier = modifier
            .conditional(!small && !wrapContent) { fillMaxWidth() }
            .height(if (small) 38.dp else 54.dp),
        onClick = onClick,
        enabled = !loading && enabled,
        shape = if (small) rounded12 else rounded16,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = white,
            disabledBackgroundColor = disabledBackground,
        ),
        contentPadding = PaddingValues(horizontal = if (small) 24.dp else 16.dp),
    ) {
        // Loading replaces the label with a spinner sized 20.dp when small or 28.dp otherwise, and
        // the label returns once loading is false.
        if (loading)
            CircularProgressIndicator(
                modifier = Modifier.size(if (small) 20.dp else 28.dp),
                strokeWidth = 2.dp,
                color = disabledTextColor.value
            )
        else Text(text, style = if (small) callout else headline, color = disabledTextColor.value)
    }
}

/**
 * A full-width checkbox row that toggles from a tap anywhere on it; onCheckedChange takes no
 * value, so the caller flips checked itself.
 */
@Composable
fun BenuCheck(
    checked: Boolean,
    onCheckedChange: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier is chained after the padding, so it acts inside the 12.dp by 16.dp
    // inset rather than on the clickable outer row.
    Row(
        modifier = Modifier
            .clickable(onClick = onCheckedChange)
            .fillMaxWidth()
            .padding(PaddingValues(vertical = 12.dp, horizontal = 16.dp))
            .then(modifier),
        horizontalArrangement = spacedBy8,
        verticalAlignment = Alignment.Top,
    ) {
        // Crossfade animates between the checked and unchecked drawables whenever checked changes.
        Crossfade(checked) {
            BenuImage(
                image = if (it) R.drawable.ic_checked
                else R.drawable.ic_unchecked
            )
        }
        // Caller content stacks in a column beside the icon, spaced by spacedBy4.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = spacedBy4,
            content = content
        )
    }
}

/**
 * A radio row that reports taps only while enabled; selected comes from the caller, and isLoading
 * is passed to the icon's shimmerko modifier.
 */
@Composable
fun BenuRadioButton(
    selected: Boolean,
    modifier: Modifier = Modifier,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Unlike BenuCheck, this row adds no padding, so any inset must come from the caller's
    // modifier, which applies after the click area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = { onClick() })
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = verticalAlignment
    ) {
        Crossfade(selected) {
            BenuImage(
                image = if (it) R.drawable.ic_radio
                else R.drawable.ic_radio_empty,
                modifier = Modifier.shimmerko(isLoading)
            )
        }
        // Content follows the icon with no spacing between them, since Arrangement.Start packs
        // both at the row's start.
        content()
    }
}

/**
 * A green Material switch whose checked state starts from check.
 */
@Composable
fun BenuSwitch(
    check: Boolean,
    enabled: Boolean = true,
    onCheck: (Boolean) -> Unit,
) {
    // The Switch reads this state rather than check directly, and the change handler writes the
    // new value into it.
    val checkedState = mutable(check)
    // Thumb and track share one color per state; the unchecked track is drawn at 0.16 alpha, so it
    // looks lighter than the thumb.
    val colors = SwitchDefaults.colors(
        checkedThumbColor = green,
        checkedTrackColor = green,
        uncheckedThumbColor = switchGray,
        uncheckedTrackColor = switchGray,
        uncheckedTrackAlpha = 0.16f,
    )
    // onCheck runs before the local state is written, so the caller receives the new value before
    // the switch's own copy changes.
    Switch(
        checked = checkedState.value,
        onCheckedChange = {
            onCheck(it)
            checkedState.value = it
        }, colors = colors, enabled = enabled
    )
}
