package shared

import core.AppState
import core.RunningAction

/**
 * Marks the action as running in AppState.actions while block runs.
 */
suspend fun <V> MutableAtom<AppState>.load(
    action: RunningAction,
    block: Worker.() -> Result<ApiError, V>,
): Result<ApiError, V> {
    update { copy(actions = actions + action) }
    try {
        return worker(block)
    } finally {
        update { copy(actions = actions - action) }
    }
}
