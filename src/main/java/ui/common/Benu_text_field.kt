/*
 * Builds Compose text inputs in two families. The first is an outlined field whose floating label,
 * offsets and colors animate from focus, value, enabled and error state. The second is a set of
 * search bars with placeholder, clear button and, in one of them, a loading spinner and cancel
 * action. The Input-based InputField overload derives value, keyboard type, capitalization,
 * password masking and error text from an Input, then hands everything to the String overload.
 * That overload owns the drawing, the keyboard action mapping and the scroll-into-view behaviour
 * from scrollOnFocus. BenuTextField and SearchTextField are simpler standalone fields that share
 * only the theme styles.
 */
package ui.common

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColor
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateInt
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cz.belrorex.lekarna.R

import kotlinx.coroutines.launch

import shared.NoShittyPadding
import shared.mutable
import shared.saveable
import shared.value

import ui.theme.blue
import ui.theme.black
import ui.theme.gray
import ui.theme.grayDark
import ui.theme.grayLight
import ui.theme.grayLighter
import ui.theme.grayOutline
import ui.theme.green
import ui.theme.primeBlackVariant
import ui.theme.red
import ui.theme.searchBarColor
import ui.theme.valueDisabled
import ui.theme.valueEnabled
import ui.theme.body
import ui.theme.caption1
import ui.theme.rounded10
import ui.theme.rounded16

/**
 * Draws a labelled, single-line, outlined field. When turboStroj is non-null the whole row becomes
 * clickable and the inner text field is disabled, so the field behaves like a button that shows a
 * value. The error text takes precedence over the hint, but only while the field is enabled.
 */
@Composable
fun InputField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    hint: String? = null,
    error: String? = null,
    endIcon: (@Composable () -> Unit)? = null,
    startIcon: (@Composable () -> Unit)? = null,
    turboStroj: (() -> Unit)? = null,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    action: KeyboardAction? = null,
    transformation: VisualTransformation = VisualTransformation.None,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None
) {
    // scrollOnFocus(1200f) asks for a rectangle 1200 px tall, measured from the top of this
    // column, to be brought into view on focus. This can also reveal the hint or error line below
    // the outlined row.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .scrollOnFocus(1200f),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The same interaction source is passed to the BasicTextField below, so isFocused follows
        // that field's focus and not the column's.
        val interactionSource = remember { MutableInteractionSource() }
        val isFocused by interactionSource.collectIsFocusedAsState()
        val focusManager = LocalFocusManager.current

        // The label rests inside the input only when the field is both unfocused and empty. For
        // example, a focused empty field gives false, so the label shrinks to caption size and
        // moves up 14 dp.
        val labelIsOnInput = !isFocused && value.isEmpty()
        // A single transition drives font size, label offset and input offset, so all three
        // animate in step from the same state change.
        val fontTransition = updateTransition(labelIsOnInput, label = "fontTrans")
        // The sizes come from the theme's body and caption1 fontSize values, truncated to Int and
        // converted back to sp when used. Any fractional size is rounded down.
        val labelSize by fontTransition.animateInt(
            label = "labelFontSize",
            transitionSpec = { tween() },
            targetValueByState = { labelIsOnInput ->
                if (labelIsOnInput) body.fontSize.value.toInt() else caption1.fontSize.value.toInt()
            }
        )
        // When floating, the label moves up by 14 dp while the input text moves down by 8 dp (next
        // value), opening space between them inside the fixed 56 dp box.
        val labelOffset by fontTransition.animateDp(
            label = "labelOffset",
            transitionSpec = { tween() },
            targetValueByState = { labelIsOnInput -> if (labelIsOnInput) 0.dp else (-14).dp }
        )
        val inputOffset by fontTransition.animateDp(
            label = "inputOffset",
            transitionSpec = { tween() },
            targetValueByState = { labelIsOnInput -> if (labelIsOnInput) 0.dp else 8.dp }
        )
        // The checks run in priority order: disabled beats error, and error beats focus. A
        // disabled field with an error therefore gets the grayLighter outline, not red.
        val outlineColor by animateColorAsState(
            targetValue = when {
                !enabled -> grayLighter
                error != null -> red
                isFocused -> blue
                else -> grayOutline
            }
        )
        // A second transition keyed only on enabled drives the background, text and hint colors,
        // so these do not react to focus or error.
        val outlineColorTransition = updateTransition(enabled, label = "color")

        val inputFieldBackground by outlineColorTransition.animateColor(
            label = "c1",
            targetValueByState = { enabled -> if (enabled) Color.White else grayLighter }
        )
        val inputFieldTextColor by outlineColorTransition.animateColor(
            label = "c2",
            targetValueByState = { enabled -> if (enabled) blue else gray }
        )
        val inputFieldHint by outlineColorTransition.animateColor(
            label = "c3",
            targetValueByState = { enabled -> if (enabled) gray else grayLight }
        )

        val shape = rounded16
        val outlineThickness = 1.dp

        // Inside drawWithContent, drawContent runs first and renders the background and children;
        // the outline is then stroked on top of them. The stroke is centred on the shape edge, so
        // half of the 1 dp falls outside the row. When turboStroj is set, the row is clipped
        // before clickable so the ripple stays inside the rounded shape.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .drawWithContent {
                    drawContent()

                    drawOutline(
                        outline = shape.createOutline(
                            size = size,
                            layoutDirection = layoutDirection,
                            density = this
                        ),
                        color = outlineColor,
                        style = Stroke(
                            width = outlineThickness.toPx()
                        )
                    )
                }
                .background(
                    inputFieldBackground,
                    shape
                )
                .then(
                    turboStroj?.let { onClick ->
                        Modifier
                            .clip(shape)
                            .clickable(
                                onClick = onClick
                            )
                    } ?: Modifier
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The start icon gets green content color and an alpha chosen by enabled, so Icon
            // composables placed here pick up both without their own tint.
            startIcon?.let {
                CompositionLocalProvider(
                    LocalContentColor provides green,
                    LocalContentAlpha provides if (enabled) valueEnabled.alpha else valueDisabled.alpha
                ) {
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .height(50.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        it.invoke()
                    }
                }
            }
            // weight(1f) gives the label and input the width left after both icons. Both children
            // are aligned CenterStart and then shifted only by their animated offsets.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp)
            ) {
                // The label's 12 dp x offset matches the text field's 12 dp horizontal padding, so
                // label and typed text start at the same x.
                Text(
                    text = label,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .offset {
                            IntOffset(
                                x = 12.dp.toPx().toInt(),
                                y = labelOffset.toPx().toInt()
                            )
                        },
                    style = TextStyle(
                        color = grayDark,
                        fontSize = labelSize.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
                // enabled is false whenever turboStroj is set, so the field takes no typing and
                // the row's clickable is the only interaction. readOnly, by contrast, keeps the
                // field focusable.
                BasicTextField(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .offset {
                            // The animated Dp offset is converted to whole pixels on each layout
                            // pass; x stays 0 because horizontal placement comes from the padding.
                            IntOffset(y = inputOffset.toPx().toInt(), x = 0.dp.toPx().toInt())
                        },
                    value = value,
                    onValueChange = onValueChange,
                    enabled = enabled && turboStroj == null,
                    readOnly = readOnly,
                    textStyle = body.copy(
                        color = inputFieldTextColor,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    ),
                    keyboardOptions = KeyboardOptions(
                        capitalization = capitalization,
                        keyboardType = keyboardType,
                        imeAction = when (action) {
                            is Done -> ImeAction.Done
                            is Next -> ImeAction.Next
                            // The IME button matches the action kind. With no action the keyboard
                            // shows its default key.
                            null -> ImeAction.Default
                        }
                    ),
                    keyboardActions = when (action) {
                        is Done -> KeyboardActions(
                            onDone = {
                                action.run()
                                focusManager.clearFocus()
                            }
                        )

                        is Next -> KeyboardActions(
                            onNext = {
                                action.run?.invoke(focusManager)
                                    ?: focusManager.moveFocus(FocusDirection.Down)
                            }
                        )

                        // For Done, run() is called before focus is cleared. For Next, a present
                        // run receives the focus manager and decides where focus goes; otherwise
                        // focus moves down. Null keeps the default handlers.
                        null -> KeyboardActions.Default
                    },
                    singleLine = true,
                    visualTransformation = transformation,
                    interactionSource = interactionSource
                )
            }
            // The end icon sits in a 50 dp square with the same color and alpha rules as the start
            // icon, but without start padding.
            endIcon?.let {
                CompositionLocalProvider(
                    LocalContentColor provides green,
                    LocalContentAlpha provides if (enabled) valueEnabled.alpha else valueDisabled.alpha
                ) {
                    Box(
                        modifier = Modifier
                            .size(50.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        it.invoke()
                    }
                }
            }
        }
        // An error on a disabled field is ignored. For example, error "x", enabled false and hint
        // null hides the line, while the same case with a hint shows the hint in the hint color.
        val isError = error != null && enabled
        AnimatedVisibility(
            visible = isError || hint != null
        ) {
            // The empty fallback is reached only if both texts are null, which can happen while
            // AnimatedVisibility is still playing its exit animation.
            Text(
                modifier = Modifier.padding(
                    top = 4.dp
                ),
                text = (if (isError) error else hint) ?: "",
                color = when {
                    // A shown error uses red; a shown hint uses the enabled-driven animated hint
                    // color.
                    isError -> red
                    else -> inputFieldHint
                },
                style = caption1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }
}

/**
 * Draws a rounded search bar followed by either caller content or a cancel button. Focus state is
 * tracked locally so the system back gesture first clears focus instead of leaving the screen.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Search(
    padding: PaddingValues,
    placeholder: String,
    query: String,
    setQuery: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit = {},
    isLoading: Boolean = false,
    endContent: (@Composable () -> Unit)? = null,
) {
    // hasFocus is written only by the text field's onFocusChanged below and read by BackHandler.
    var hasFocus by mutable(false)
    val focusManager = LocalFocusManager.current

    // Back is intercepted only while the field has focus. After focus is cleared the handler is
    // disabled, so the next back press goes through as usual.
    BackHandler(enabled = hasFocus) {
        focusManager.clearFocus()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .clip(rounded10)
                .background(searchBarColor),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When not loading, the crossfade renders nothing, so the spinner slot takes no width
            // and the text shifts left to fill it.
            Crossfade(
                targetState = isLoading
            ) { isLoading ->
                if (isLoading) {
                    Box(
                        modifier = Modifier
                            .size(36.dp),
                        contentAlignment = Alignment.Center,
                        content = {
                            CircularProgressIndicator(
                                strokeWidth = 2.dp,
                                modifier = Modifier
                                    .size(20.dp)
                            )
                        }
                    )
                }
            }

            Box(
                modifier = Modifier
                    .height(36.dp),
                contentAlignment = Alignment.Center
            ) {
                // The placeholder is hidden with alpha 0 instead of being removed, so it still
                // takes part in layout and its size stays the same.
                BasicText(
                    text = placeholder,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .alpha(
                            when {
                                query.isEmpty() -> 1.0f
                                else -> 0.0f
                            }
                        ),
                )
                // The 28 dp end padding keeps typed text clear of the clear button, which is
                // overlaid at CenterEnd in the same box.
                BasicTextField(
                    value = query,
                    onValueChange = setQuery,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth()
                        .padding(end = 28.dp)
                        .onFocusChanged {
                            // Local state is updated before the caller is told, so BackHandler and
                            // the caller see the same focus value.
                            hasFocus = it.hasFocus
                            onFocusChanged(it.hasFocus)
                        },
                    textStyle = body.copy(
                        color = black
                    ),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions {
                        // This constructor applies the block to every IME action. Pressing Search
                        // therefore only clears focus, and the query itself reaches the caller
                        // through setQuery as it is typed.
                        focusManager.clearFocus()
                    },
                    singleLine = true,
                )
                // The full name selects the top-level AnimatedVisibility overload. The button
                // fades in once the query has text.
                androidx.compose.animation.AnimatedVisibility(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    visible = query.isNotEmpty(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    NoShittyPadding {
                        // Clearing goes through setQuery, so the caller's state empties and this
                        // button then fades out by itself.
                        IconButton(onClick = { setQuery("") }) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }
        // Turning off minimum touch target enforcement stops Material components here from being
        // padded out to the larger touch size, keeping the row compact.
        CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
            // A non-null endContent replaces the cancel button entirely. Cancel both empties the
            // query and drops focus, which also disables the BackHandler above.
            endContent?.invoke() ?: BenuTextButton(
                text = stringResource(R.string.global_cancel),
                modifier = Modifier
                    .padding(start = 8.dp),
                onClick = {
                    setQuery("")
                    focusManager.clearFocus()
                }
            )
        }
    }
}

/**
 * Adapts an Input to the String-based InputField. The value is read by calling input(), and typed
 * text is passed back through the same invoke. The keyboard type and capitalization come from
 * input.type, and any error on the input is turned into a string with the current Context. The
 * default action is Next().
 */
@Composable
fun InputField(
    modifier: Modifier = Modifier,
    label: String,
    hint: String? = null,
    endIcon: (@Composable () -> Unit)? = null,
    startIcon: (@Composable () -> Unit)? = null,
    action: KeyboardAction? = Next(),
    enabled: Boolean = true,
    readOnly: Boolean = false,
    turboStroj: (() -> Unit)? = null,
    input: Input,
) {
    // Visibility state exists only for password inputs; elsewhere the null value tells the code
    // below to skip the eye toggle and masking.
    val passwordVisible: MutableState<Boolean>? =
        if (input.type == InputType.Password) saveable(false) else null

    // Reading the value here, in composition, makes this composable recompose when the input's
    // value changes.
    val inputValue = input()

    InputField(
        modifier = modifier,
        enabled = enabled,
        value = inputValue,
        onValueChange = remember(input) {
            // Remembering per input instance keeps the same function reference across
            // recompositions until a different Input is passed.
            input::invoke
        },
        label = label,
        hint = hint,
        endIcon = if (passwordVisible != null) {
            {
                // For password inputs the caller's endIcon is ignored and the eye toggle takes its
                // place.
                PasswordIcon(passwordVisible)
            }
        } else endIcon,
        startIcon = startIcon,
        keyboardType = input.type.keyboard,
        action = action,
        transformation = if (passwordVisible != null && !passwordVisible.value) {
            // Masked characters show as '*' while the password is hidden; toggling the eye
            // switches to no transformation.
            PasswordVisualTransformation('*')
        } else {
            VisualTransformation.None
        },
        readOnly = readOnly,
        turboStroj = turboStroj,
        capitalization = input.type.capitalization,
        error = input.error.value?.let { error ->
            error.value(LocalContext.current)
        }
    )
}

/**
 * The first padding acts as an outer margin, while the clip, background and second padding form
 * the rounded inner box. Swapping their order would move the background out to the margin.
 */
@Composable
fun BenuTextField(value: String, onValueChange: (String) -> Unit) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(rounded10)
            .background(searchBarColor)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        textStyle = body.copy(color = black),
        singleLine = true,
    )
}

/**
 * A search field with the search icon before the text and, when asked, the clear icon after it.
 */
@Composable
fun SearchTextField(
    text: String,
    onTextChange: (String) -> Unit,
    onExecuteSearch: () -> Unit,
    onClickIcon: () -> Unit,
    onClearIconClick: () -> Unit,
    placeholder: String,
    showClearIcon: Boolean,
    isError: Boolean,
    readOnly: Boolean = false,
    enabled: Boolean = true,
) {
    // Single-line field whose decoration puts a search icon, the text with its placeholder, and an
    // optional clear icon in one row. The text turns red when isError is set, and the keyboard
    // Search key calls onExecuteSearch.
    BasicTextField(
        value = text,
        onValueChange = onTextChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = body.copy(color = if (isError) red else blue),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onExecuteSearch() }),
        singleLine = true,
        decorationBox = { field ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The leading icon is tappable on its own and calls onClickIcon, separate from the
                // search key.
                BenuIconButton(R.drawable.ic_search, onClickIcon, tint = gray)
                Box(Modifier.weight(1f)) {
                    // The placeholder is drawn in the same box beneath the field only while text
                    // is empty, so it disappears with the first typed character.
                    if (text.isEmpty()) Text(placeholder, style = body.copy(color = gray), maxLines = 1)
                    field()
                }
                // The clear icon depends only on showClearIcon, not on whether text is empty; the
                // caller decides when it appears.
                if (showClearIcon) SearchClearIcon { onClearIconClick() }
            }
        }
    )
}

/**
 * Toggles the shared visibility state that InputField reads to choose the visual transformation.
 */
@Composable
private fun PasswordIcon(
    passwordVisible: MutableState<Boolean>,
) {
    IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
        Image(
            painter = painterResource(R.drawable.ic_eye),
            contentDescription = null,
            colorFilter = when {
                // A visible password shows the icon's own colors; a hidden one tints it at 40%
                // alpha. SrcIn recolors only the opaque pixels, so the icon keeps its shape.
                passwordVisible.value -> null
                else -> ColorFilter.tint(
                    color = primeBlackVariant.copy(alpha = 0.4f),
                    blendMode = BlendMode.SrcIn
                )
            }
        )
    }
}

// Brings the field into view when it gains focus.
@OptIn(ExperimentalFoundationApi::class)
private fun Modifier.scrollOnFocus(size: Float): Modifier = composed {
    // composed gives each modified element its own requester and scope, remembered across
    // recompositions.
    val requester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    bringIntoViewRequester(requester)
        .onFocusChanged {
            if (it.isFocused) {
                // bringIntoView suspends, so it runs in the composition-bound scope, and that
                // scope is cancelled when this element leaves composition.
                coroutineScope.launch {
                    // The rectangle is zero wide and size pixels tall, in the element's own
                    // coordinates starting at its top. With 1200f the request covers 1200 px
                    // downward from the field's top edge.
                    requester.bringIntoView(Rect(0f, 0f, 0f, size))
                }
            }
        }
}
