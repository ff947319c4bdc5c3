/*
 * Composes the inside of a coupon card as a padded column. The first line is a red rounded badge,
 * and the second is the coupon name. The badge shows a fixed string resource for multiaction
 * coupons and the coupon percentage otherwise. The layout node is emitted by hand through Composer
 * calls, so every startReplaceableGroup, startReusableNode and endNode must stay paired and in
 * mirrored order.
 */
package ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.Coupon

import cz.belrorex.lekarna.R

import kotlin.jvm.internal.Lambda

import shared.sensitive

import ui.common.Text_Styled
import ui.theme.blue
import ui.theme.callout
import ui.theme.caption2White
import ui.theme.red
import ui.theme.rounded8
import ui.theme.spacedBy8

private class CouponCardContent(private val coupon: Coupon) : Lambda<Unit>(3),
    Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(scope: BoxScope, composer: Composer, changed: Int) {
        // The body is skipped only when the changed flags mark the inputs as unchanged and the
        // composer allows skipping. For example, changed = 16 gives 16 and 81 = 16, so with
        // composer.skipping true the previous output is kept.
        if (changed and 81 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -260004071, changed, -1, "ui.home.HomeSweetHome.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (home.kt:346)",
                )
            }

            val modifier = Modifier
                .padding(16.dp)
            val c = coupon
            composer.startReplaceableGroup(-483455358)
            // The column places its children 8 dp apart (spacedBy8) and aligns them to the start
            // edge.
            val measurePolicy = columnMeasurePolicy(spacedBy8, Alignment.Start, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val id = composer.compositeKeyHash
            val localMap = composer.currentCompositionLocalMap
            val constructor = ComposeUiNode.Constructor
            val modifierMaterialized = modifierMaterializerOf(modifier)
            // Node emission requires an Applier; without one, invalidApplier stops composition.
            if (composer.applier !is Applier<*>) invalidApplier()
            composer.startReusableNode()
            // A new layout node is created on first composition; on recomposition the existing one
            // is reused.
            if (composer.inserting) composer.createNode(constructor) else composer.useNode()
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is pushed into the node only when it is new or differs from the
            // remembered value, which avoids a redundant write on every recomposition.
            if (composer.inserting || composer.rememberedValue() != id) {
                composer.updateRememberedValue(id)
                composer.apply(id, setCompositeKeyHash)
            }
            // Applies the padding modifier to the node before its children are composed.
            modifierMaterialized(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val columnScope = ColumnScopeInstance
            val modifier2 = Modifier
                .clip(rounded8)
                .background(red)
                .padding(horizontal = 8.dp, vertical = 2.dp)
            // stringResource is composable and only called on one branch, so it gets its own
            // nested group to keep the slot table stable when multiaction changes.
            composer.startReplaceableGroup(-1253518298)
            val calculation = if (c.multiaction) {
                composer.startReplaceableGroup(-765001076)
                val badge = stringResource(R.string.coupons_discount_badge_zero, composer, 0)
                composer.endReplaceableGroup()
                badge
            } else c.percentage
            composer.endReplaceableGroup()
            // The badge text gets a red background clipped to rounded8, with 8 dp horizontal and 2
            // dp vertical padding.
            Text_Styled(calculation, caption2White, modifier2, 0, 0, null, composer, 432, 56)
            // The coupon name goes through sensitive instead of a plain Modifier.
            val modifier3 = sensitive(Modifier)
            Text_Styled(c.name, callout.copy(color = blue), modifier3, 2, 2, null, composer, 27648, 32)
            // Closes, in order, the content group, the node, the node group and the column group.
            // Each one matches a start call above.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the previously emitted card unchanged.
            composer.skipToGroupEnd()
        }
    }
}
