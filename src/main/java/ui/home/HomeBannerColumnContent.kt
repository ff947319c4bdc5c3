/*
 * Composes the home banner block: a full-width pager of banners, then a box holding a row of
 * indicator items. With more than one banner, it starts an auto-scroll effect and a drag effect on
 * the shared pagerState. The auto-scroll effect and the indicator row share one snapshot list of
 * banner indexes, and the auto-scroll effect also writes to lastPage. The layout nodes are emitted
 * by hand, so each start call must keep its matching end call in mirrored order.
 */
package ui.home

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.cache
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import core.Banner
import core.BannersAndCategories
import core.CategoryKey

import kotlin.jvm.internal.Lambda

import shared.ErrorWithMsg
import shared.GrState
import shared.isLoading

import ui.common.shimmerko
import ui.theme.spacedBy8

private class HomeBannerColumnContent(private val banners: List<Banner>,
                                      private val pagerState: PagerState,
                                      private val isDraggedState: State<Boolean>,
                                      private val lastPage: MutableIntState,
                                      private val bannersAndCategories: GrState<ErrorWithMsg, BannersAndCategories>,
                                      private val goToProductList: (CategoryKey, String) -> Unit) :
    Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        if (changed and 81 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -130974358, changed, -1, "ui.home.HomeSweetHome.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (home.kt:270)"
                )
            }
            // one entry per banner, used as the indicator row items
            composer.startReplaceableGroup(2029319103)
            // Rebuilt only when the banner count changes. For example, 3 banners give [0, 1, 2],
            // and the same list survives recompositions that keep 3 banners.
            val indexes: SnapshotStateList<Int> = composer.cache(composer.changed(banners.size)) {
                List(banners.size) { it }.toMutableStateList()
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(2029322074)
            // With zero or one banner there is nothing to scroll through, so no auto-scroll effect
            // is launched.
            if (banners.size > 1) {
                // Reading currentPage here makes it the effect key, so the auto-scroll effect
                // restarts on every page change.
                val currentPage = pagerState.currentPage
                composer.startReplaceableGroup(2029324740)
                // The effect object is cached and recreated only when indexes or pagerState
                // change. It also receives lastPage, which stays shared across restarts.
                val pageEffect = composer.cache(composer.changed(indexes) or composer.changed(pagerState)) {
                    BannerAutoScroll(indexes, pagerState, lastPage, null)
                }
                composer.endReplaceableGroup()
                // Keyed on currentPage, so the running effect is cancelled and relaunched each
                // time the page changes.
                LaunchedEffect(currentPage, pageEffect, composer, 64)
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(2029331879)
            if (banners.size > 1) {
                // Keyed on the current drag flag, so the drag effect restarts whenever dragging
                // starts or stops.
                LaunchedEffect(
                    isDraggedState.value,
                    BannerDragEffect(isDraggedState, pagerState, banners, null),
                    composer,
                    64
                )
            }
            composer.endReplaceableGroup()

            // The pager box takes the full width, and its height is width / 1.9. For example, a
            // width of 380 px gives a height of 200 px.
            val pagerModifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.9f)
            composer.startReplaceableGroup(733328855)
            // TopStart alignment with false means children are not propagated a minimum size by
            // the box.
            val pagerMeasurePolicy = rememberBoxMeasurePolicy(Alignment.TopStart, false, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val pagerKeyHash = composer.compositeKeyHash
            val pagerLocalMap = composer.currentCompositionLocalMap
            val constructor = ComposeUiNode.Constructor
            val pagerMaterializer = modifierMaterializerOf(pagerModifier)
            if (composer.applier !is Applier<*>) invalidApplier()
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor) else composer.useNode()
            val pagerUpdater = Updater<ComposeUiNode>(composer)
            pagerUpdater.set(pagerMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            pagerUpdater.set(pagerLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != pagerKeyHash) {
                composer.updateRememberedValue(pagerKeyHash)
                composer.apply(pagerKeyHash, setCompositeKeyHash)
            }
            pagerMaterializer(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val boxScope = BoxScopeInstance
            // The page count comes from pagerState. Each page is drawn by BannerPageContent, which
            // receives the banners and the product-list callback.
            HorizontalPager(
                pagerState, null, null, null, 0, 0f, null, null, false, false, null, null,
                composableLambda(composer, -1289576909, true, BannerPageContent(bannersAndCategories, goToProductList, banners)),
                composer, 0, 384, 4094
            )
            // Closes the pager box groups and node in the reverse order they were opened.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // This second full-width box only positions the indicator row.
            val indicatorModifier = Modifier.fillMaxWidth()
            composer.startReplaceableGroup(733328855)
            val indicatorMeasurePolicy = rememberBoxMeasurePolicy(Alignment.TopStart, false, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val indicatorKeyHash = composer.compositeKeyHash
            val indicatorLocalMap = composer.currentCompositionLocalMap
            val indicatorConstructor = ComposeUiNode.Constructor
            val indicatorMaterializer = modifierMaterializerOf(indicatorModifier)
            if (composer.applier !is Applier<*>) invalidApplier()
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(indicatorConstructor) else composer.useNode()
            val indicatorUpdater = Updater<ComposeUiNode>(composer)
            indicatorUpdater.set(indicatorMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            indicatorUpdater.set(indicatorLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setIndicatorKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != indicatorKeyHash) {
                composer.updateRememberedValue(indicatorKeyHash)
                composer.apply(indicatorKeyHash, setIndicatorKeyHash)
            }
            indicatorMaterializer(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-613008726)
            // The row also shows while loading, so a shimmering placeholder appears before the
            // banners arrive.
            val show = banners.size > 1 || bannersAndCategories.isLoading
            if (show) {
                // The row is aligned to the box's bottom center with 16 dp top padding. shimmerko
                // receives the loading flag.
                val rowModifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
                    .padding(top = 16.dp)
                    .shimmerko(bannersAndCategories.isLoading)
                composer.startReplaceableGroup(-613000155)
                // The row content is cached against indexes and recreated only when the list
                // instance changes.
                val rowContent = composer.cache(composer.changed(indexes)) {
                    BannerIndicatorContent(indexes)
                }
                composer.endReplaceableGroup()
                // Indicator items are laid out with spacedBy8 between them.
                LazyRow(
                    rowModifier, null, null, false, spacedBy8, null, null, false, rowContent, composer, 24576, 238
                )
            }
            // Closes, in order, the indicator condition group, the box content group, the node and
            // the two box groups. Each one matches a start call above.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the previously emitted banner block when the inputs are unchanged.
            composer.skipToGroupEnd()
        }
    }
}
