package shared

import android.content.Context
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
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
