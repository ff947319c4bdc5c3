package ui.product

import androidx.compose.foundation.lazy.LazyListScope

/** Placeholder row of five loading items. */
object LoadingListSecond : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Same fixed count of five as LoadingListFirst, with different item content.
        scope.items(5, itemContent = ComposableSingletons_Product_detailKt.lambda_3)
    }
}
