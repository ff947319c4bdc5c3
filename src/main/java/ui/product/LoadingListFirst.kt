package ui.product

import androidx.compose.foundation.lazy.LazyListScope

/** Placeholder row of five loading items. */
object LoadingListFirst : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Always emits exactly five placeholder items, whatever the real data size.
        scope.items(5, itemContent = ComposableSingletons_Product_detailKt.lambda_2)
    }
}
