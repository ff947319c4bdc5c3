/*
 * Shows a five-page onboarding pager whose image, title and text come from the three parallel
 * resource lists by page index, with a row of dots below it and a button that ends the
 * walkthrough. Two effects follow the pager state: one moves the highlighted dot to the current
 * page, and one advances the pages on a timer while no drag is in progress. The begin button
 * records completion through a session message and then runs the caller's navigation callback.
 */
package ui.session

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.send
import core.SessionMsg
import cz.belrorex.lekarna.R
import java.util.Collections
import kotlinx.coroutines.delay
import shared.paddingH
import ui.common.SubmitButton
import ui.theme.gray
import ui.theme.grayDark
import ui.theme.grayLight
import ui.theme.green
import ui.theme.spacedBy8
import ui.theme.white

/**
 * Must stay the same length as titles and texts, because the pager's page count comes from this
 * list and each page index looks up all three.
 */
internal val images = listOf(
	R.drawable.img_walkthrough1,
	R.drawable.img_walkthrough2,
	R.drawable.img_walkthrough3,
	R.drawable.img_walkthrough4,
	R.drawable.img_walkthrough5,
)

internal val titles = listOf(
	R.string.walkthrough_title_1,
	R.string.walkthrough_title_2,
	R.string.walkthrough_title_3,
	R.string.walkthrough_title_4,
	R.string.walkthrough_title_5,
)

internal val texts = listOf(
	R.string.walkthrough_item_1,
	R.string.walkthrough_item_2,
	R.string.walkthrough_item_3,
	R.string.walkthrough_item_4,
	R.string.walkthrough_item_5,
)

/**
 * Used as a DstIn mask, so its alpha alone matters: the image fades from fully hidden at the top
 * to fully shown at the bottom.
 */
internal val gradient = Brush.verticalGradient(listOf(Color.Transparent, white))

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WalkthroughScreen(goToLogin: () -> Unit) {
	// The page the highlight sat on before the latest page change, so the next swap knows where to
	// take the highlight from.
	var lastPage by remember { mutableIntStateOf(0) }
	// Each dot's value is its identity and its list key; positions change by swapping, and
	// whichever position holds 0 is drawn green.
	val dots = remember { (0 until images.size).toList().toMutableStateList() }
	val pagerState = rememberPagerState { images.size }
	val isDraggedState = pagerState.interactionSource.collectIsDraggedAsState()

	// The dot holding value 0 is highlighted; swapping moves it to the current page
	LaunchedEffect(pagerState.currentPage) {
		// Example: dots start as [0,1,2,3,4]; moving from page 0 to page 2 swaps indices 2 and 0,
		// giving [2,1,0,3,4]. On first composition both indices are 0, so nothing changes.
		Collections.swap(dots, pagerState.currentPage, lastPage)
		lastPage = pagerState.currentPage
	}

	// Auto-advance pages every 3 s until the user drags the pager
	LaunchedEffect(isDraggedState.value) {
		// Starting a drag restarts this effect and stops the loop; releasing restarts it again, so
		// auto-advance resumes 3 s after the drag ends.
		if (isDraggedState.value) return@LaunchedEffect

		delay(3000)

		while (true) {
			// After the last page it wraps to page 0; dots.size equals the page count.
			val index = if (pagerState.currentPage == dots.size - 1) 0
			else pagerState.currentPage + 1
			pagerState.animateScrollToPage(index)

			if (isDraggedState.value) break

			delay(3000)
		}
	}

	Column(
		modifier = Modifier.fillMaxSize(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Box(modifier = Modifier
			.fillMaxWidth()
			.weight(1f), contentAlignment = Alignment.Center) {
			HorizontalPager(state = pagerState) { page ->
				Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
					BoxWithConstraints {
						// Height stays between half and all of the available width; the rounded
						// corners sit only at the bottom.
						Box(modifier = Modifier
							.fillMaxWidth()
							.heightIn(max = maxWidth, min = maxWidth / 2)
							.clip(RoundedCornerShape(0.dp, 0.dp, 24.dp, 24.dp))
							.background(
								Brush.radialGradient(listOf(grayLight, gray), radius = maxWidth.value)
							)
							.graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen), contentAlignment = Alignment.Center
						) {
							Image(
								painter = painterResource(id = images[page]),
								contentDescription = null,
								modifier = Modifier.drawWithContent {
									drawContent()
									drawRect(gradient, blendMode = BlendMode.DstIn)
								},
								contentScale = ContentScale.Crop
							)
						}
					}
					Spacer(modifier = Modifier.height(48.dp))
					Text(stringResource(id = titles[page]), style = TextStyle(fontSize = 25.sp, fontWeight = FontWeight.Bold))
					Spacer(modifier = Modifier.height(24.dp))
					Text(
						text = stringResource(id = texts[page]),
						Modifier.paddingH(32.dp),
						textAlign = TextAlign.Center
					)
				}
			}
		}

		LazyRow(Modifier.padding(bottom = 32.dp), horizontalArrangement = spacedBy8) {
			// Keys are dot values, so a swapped dot keeps its identity and animateItemPlacement
			// slides it to its new slot rather than recolouring dots in place.
			items(dots.size, { dots[it] }) {
				Box(
					Modifier
						.clip(CircleShape)
						.size(8.dp)
						.background(if (dots[it] == 0) green else grayDark)
						.animateItemPlacement())
			}
		}

		SubmitButton(Modifier.paddingH(16.dp, bottom = 24.dp), stringResource(R.string.walkthrough_btn_begin)) {
			// Marks the walkthrough as done before navigating, so completion is recorded before
			// the login screen is shown.
			send(SessionMsg.SetWalkthroughDone)
			goToLogin()
		}
	}
}
