package shared

import android.content.Context
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.annotation.StringRes
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import cz.belrorex.lekarna.R
import kotlinx.coroutines.CoroutineScope

/**
 * Groups shared UI handles; dialog and error hold null while unset.
 */
class Base(
    val launch: (suspend CoroutineScope.() -> Unit) -> Unit,
    val snack: SnackbarHostState,
    val dialog: MutableState<Pair<Text, Text>?>,
    val error: MutableState<Pair<ApiError, Text>?>,
    val context: Context
)

fun Base.showDialog(title: Text, text: Text) {
    dialog.value = title to text
}

/**
 * The text is shown for errors that carry no message of their own.
 */
fun Base.showErrorDialog(error: ApiError, text: Text = text(R.string.full_screen_error_title)) {
    this.error.value = error to text
}

suspend fun showSnack(base: Base, @StringRes text: Int) {
    base.snack.showSnackbar(base.context.getString(text))
}

/**
 * Goes back as the system back button does, through the activity's back handlers.
 */
fun Base.navigateBack() {
    (context as OnBackPressedDispatcherOwner).onBackPressedDispatcher.onBackPressed()
}
