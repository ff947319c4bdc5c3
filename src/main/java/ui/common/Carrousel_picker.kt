/*
 * Two scrollable pickers built on Compose pagers that snap to whole pages. In each one, a
 * LaunchedEffect watches the pager's current page through snapshotFlow and passes it to the
 * caller's callback. Content padding keeps the selected page in the middle of the box, and tapping
 * an item animates the pager to that item through the coroutine launcher from rememberLaunch. The
 * vertical picker shows plain strings over a highlight bar and shrinks and fades items by their
 * distance from the center. The horizontal picker leaves item drawing to the caller and tells it
 * which item is selected.
 */
package ui.common

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import shared.pageOffset
import shared.paddingH
import shared.rememberLaunch
import ui.theme.body
import ui.theme.grayBackground
import ui.theme.rounded8

/**
 * The box is itemHeight times visibleItems tall; the defaults give 30.dp times 3, or 90.dp.
 * selectedIndex is the pager's first page, so it should lie within values.
 */
@Composable
fun VerticalPicker(
    modifier: Modifier = Modifier,
    values: List<String>,
    selectedIndex: Int = values.size / 2,
    itemHeight: Dp = 30.dp,
    visibleItems: Int = 3,
    onValueChange: (Int) -> Unit
) {
    val launch = rememberLaunch()
    // The page count lambda reads values.size, so the number of pages follows the list passed in.
    val pagerState =
        rememberPagerState(initialPage = selectedIndex, initialPageOffsetFraction = 0.0f) { values.size }

    // snapshotFlow also emits the starting page, so onValueChange fires once with selectedIndex
    // and afterwards only when the page actually changes.
    LaunchedEffect(pagerState) {                                            // listen for page changes
        snapshotFlow { pagerState.currentPage }.collect { onValueChange(it) }
    }
    BoxWithConstraints(
        modifier = modifier.height(itemHeight * visibleItems),
        contentAlignment = Alignment.Center,
    ) {
        // The Surface is declared before the pager, so it sits behind the items. Being one
        // itemHeight tall and centered by the box, it marks the middle slot.
        Surface(                                                                        // select indicator
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .paddingH(16.dp),
            content = {},
            shape = rounded8,
            color = grayBackground.copy(alpha = .5f),
        )
        // With the default 90.dp height, the vertical padding is 45.dp minus 10.dp, which is 35.dp
        // above and below.
        VerticalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = (maxHeight / 2) - 10.dp),        // for center alignment
            pageSpacing = 8.dp,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                decayAnimationSpec = exponentialDecay(frictionMultiplier = 0.5f, absVelocityThreshold = 0.1f)
            ),
            key = { page -> page },
        ) { page ->
            val interactionSource = remember { MutableInteractionSource() }
            // A tap does not call onValueChange directly. It only scrolls the pager, and the
            // snapshotFlow collector reports the new current page.
            val onClick = remember(launch, pagerState, page) { { launch { pagerState.animateScrollToPage(page) } } }
            Text(
                text = values[page],
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight)
                    .clickable(interactionSource, null, onClick = onClick)
                    .graphicsLayer {
                        // The scale is 0.7 divided by the absolute offset from pageOffset, clamped
                        // to 0.3..1.0. An offset of 1 gives 0.7, an offset of 0.5 gives 1.4
                        // clamped to 1.0, and an offset of 3 gives about 0.23, raised to 0.3. An
                        // offset of 0 divides to Infinity, which clamps to 1.0.
                        val scale = (1.0f / abs(pageOffset(pagerState, page)) * 0.7f).coerceIn(0.3f, 1.0f)
                        scaleX = scale
                        scaleY = scale
                        // The same value drives alpha, so items fade as they shrink.
                        alpha = scale
                    },
                style = body,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * itemSize sets both each item's width and the side padding that centers it. The caller draws each
 * item through the item slot.
 */
@Composable
fun HorizontalGeneralPicker(
    modifier: Modifier = Modifier,
    itemCount: Int,
    itemSize: Dp,
    interItemSpacing: Dp,
    onItemSelected: (Int) -> Unit,
    initialScrollIndex: Int? = null,
    item: @Composable (index: Int, selected: Boolean) -> Unit
) {
    val launch = rememberLaunch()
    // Without initialScrollIndex the middle page starts selected; itemCount 5 gives page 2.
    val pagerState =
        rememberPagerState(initialPage = initialScrollIndex ?: (itemCount / 2), initialPageOffsetFraction = 0.0f) { itemCount }

    // Keyed on pagerState only, so the collector is started once for the pager's life.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { onItemSelected(it) }
    }
    // maxWidth from these constraints feeds the horizontal padding below.
    BoxWithConstraints(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The side padding centers one item: maxWidth 360.dp with itemSize 100.dp gives 130.dp on
        // each side.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = (maxWidth - itemSize) / 2),
            pageSpacing = interItemSpacing,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                decayAnimationSpec = exponentialDecay(frictionMultiplier = 0.5f, absVelocityThreshold = 0.1f)
            ),
            key = { it },
        ) { page ->
            val interactionSource = remember { MutableInteractionSource() }
            val onClick = remember(launch, pagerState, page) { { launch { pagerState.animateScrollToPage(page) } } }
            Box(
                modifier = Modifier
                    .width(itemSize)
                    .fillMaxHeight()
                    .clickable(interactionSource, null, onClick = onClick),
                contentAlignment = Alignment.TopStart
            ) {
                // selected compares against the same currentPage that is sent to onItemSelected,
                // so the highlighted item and the reported index agree.
                item(page, pagerState.currentPage == page)
            }
        }
    }
}
