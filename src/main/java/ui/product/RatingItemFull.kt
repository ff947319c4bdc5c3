/*
 * Shows one product rating as a white, full-width box. Inside it, a column holds the date, the
 * score, the review text and a separator, and a gray overlay sits behind that column. The column
 * reports its laid-out height, and the overlay uses that height as its own. A one-time launched
 * effect turns a local flag on and then off, which briefly shows the overlay as a highlight.
 */
package ui.product

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import core.ProductRating
import kotlinx.coroutines.delay
import shared.mutable
import shared.paddingH
import ui.common.Separator
import ui.theme.bodyBlue
import ui.theme.caption1GrayDark
import ui.theme.grayMedium
import ui.theme.spacedBy8
import ui.theme.white

// A single rating row: its date, score, text and an optional separator,
// with a short highlight that runs when the ripple flag is set.
@Composable
fun RatingItemFull(
    rating: ProductRating,
    isLast: Boolean,
    createRipple: Boolean,
    animateRipple: MutableState<Boolean>
) {
    // This flag alone decides whether the gray overlay is visible.
    val isActive = mutable(false)

    // Because the key is Unit, this runs once when the item enters composition. Later changes to
    // createRipple or animateRipple don't replay it. Timeline: the overlay appears at 100 ms and
    // hides at 350 ms, then fades out.
    LaunchedEffect(Unit) {
        if (createRipple && animateRipple.value) {
            delay(100L)
            isActive.value = true
            delay(250L)
            isActive.value = false
        }
    }

    val density = LocalDensity.current
    // Stays at 0.dp until the first layout pass, so the overlay has no height before the column is
    // measured.
    val itemHeight: MutableState<Dp> = mutable(0.dp)
    // Keeps one callback across recompositions, which converts pixel height to dp; for example,
    // 300 px at density 2 gives 150 dp.
    val onGloballyPositionedModifier = remember(density, itemHeight) {
        { coordinates: LayoutCoordinates ->
            itemHeight.value = with(density) { coordinates.size.height.toDp() }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(white),
        contentAlignment = Alignment.TopStart,
    ) {
        // Declared before the column, so the Box draws it underneath the rating content.
        AnimatedVisibility(
            visible = isActive.value,
            enter = scaleIn(),
            exit = fadeOut()
        ) {
            Box(
                modifier = Modifier.fillMaxSize().height(itemHeight.value).background(grayMedium)
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth().onGloballyPositioned(onGloballyPositionedModifier),
            verticalArrangement = spacedBy8,
            horizontalAlignment = Alignment.Start,
        ) {

            Text(
                modifier = Modifier.paddingH(16.dp, 16.dp),
                text = rating.date,
                style = caption1GrayDark
            )
            Rating(
                rating.rating,
                modifier = Modifier.padding(start = 16.dp),
            )
            Text(
                modifier = Modifier.paddingH(16.dp, bottom = 16.dp),
                text = rating.ratingText,
                style = bodyBlue
            )

            // The last item gets a white 20 dp separator, which blends with the background as
            // trailing space; the other items use the default separator.
            if (isLast) {
                Separator(
                    color = white,
                    height = 20.dp
                )
            } else {
                Separator()
            }
        }
    }
}
