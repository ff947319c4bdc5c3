/*
 * Holds four fixed composable lambdas for lazy lists and grids. Two show a full-width Loading
 * indicator. The other two render an ErrorWithMsg: PagingFailure in lists and BenuFailureInline in
 * grids.
 */
package shared

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.common.BenuFailureInline
import ui.common.Loading
import ui.common.PagingFailure

/**
 * Each lambda is stored once in a val, so every reference reuses that one instance.
 */
internal object ComposableSingletonsComposeKt {
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Loading(Modifier.fillMaxWidth())
    }

    internal val `lambda-2`: @Composable LazyItemScope.(ErrorWithMsg) -> Unit = {
        PagingFailure(it)
    }

    internal val `lambda-3`: @Composable LazyGridItemScope.() -> Unit = {
        Loading(Modifier.fillMaxWidth())
    }

    internal val `lambda-4`: @Composable LazyGridItemScope.(ErrorWithMsg) -> Unit = {
        BenuFailureInline(it)
    }
}
