package shared

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.send

/**
 * The row after a paged list: while a next page exists it shows a loader and, once shown, sends
 * the message that loads the page; a failed page shows its error with a retry.
 */
fun LazyListScope.pagingItem(page: GrState<ErrorWithMsg, BaseMsg>?) {
    when (page) {
        null -> Unit
        is Failure -> item { ComposableSingletonsComposeKt.`lambda-2`(this, page.value) }
        else -> item {
            LoadNextPage(page)
            ComposableSingletonsComposeKt.`lambda-1`(this)
        }
    }
}

fun LazyGridScope.pagingItem(page: GrState<ErrorWithMsg, BaseMsg>?) {
    when (page) {
        null -> Unit
        is Failure -> item(span = span2) { ComposableSingletonsComposeKt.`lambda-4`(this, page.value) }
        else -> item(span = span2) {
            LoadNextPage(page)
            ComposableSingletonsComposeKt.`lambda-3`(this)
        }
    }
}

/**
 * Sends msg when first composed and again whenever it changes.
 */
@Composable
fun SendEffect(msg: BaseMsg) {
    LaunchedEffect(msg) { send(msg) }
}

@Composable
private fun LoadNextPage(page: GrState<ErrorWithMsg, BaseMsg>) {
    LaunchedEffect(page) { if (page is Content) send(page.value) }
}
