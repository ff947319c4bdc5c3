/*
 * Builds a Base for a screen from a coroutine launcher, a snackbar state, two nullable dialog
 * states and the context. The screen's content gets it as receiver. After the content, whichever
 * dialog a state holds is drawn, and confirming resets that state to null.
 */
package shared

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R
import kotlinx.coroutines.launch
import ui.common.BenuAlert
import ui.common.message

/**
 * Gives a screen its Base and draws the dialog and error dialog it asks for; OK clears them.
 */
@Composable
fun base(content: @Composable Base.() -> Unit) {
    val scope = rememberCoroutineScope()
    val snack = remember { SnackbarHostState() }
    val dialog = remember { mutableStateOf<Pair<Text, Text>?>(null) }
    val error = remember { mutableStateOf<Pair<ApiError, Text>?>(null) }
    val context = LocalContext.current
    // Keyed on scope and context, so the same Base survives recomposition and is rebuilt only when
    // either changes.
    val base = remember(scope, context) {
        Base({ block -> scope.launch(block = block) }, snack, dialog, error, context)
    }
    base.content()
    dialog.value?.let { (title, text) ->
        BenuAlert(
            title = title.value(context),
            message = text.value(context),
            okText = stringResource(R.string.global_ok),
            onConfirm = { dialog.value = null },
        )
    }
    // The error dialog's message comes from ApiError.message, with the paired Text passed as the
    // default.
    error.value?.let { (apiError, default) ->
        BenuAlert(
            message = apiError.message(context, default),
            okText = stringResource(R.string.global_ok),
            onConfirm = { error.value = null },
        )
    }
}
