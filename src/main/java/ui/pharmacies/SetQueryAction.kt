/*
 * Writes each new query text into the shared query state, replacing the previous value.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class SetQueryAction(private val query: MutableState<String>) : Lambda<Unit>(1),
    (String) -> Unit {
  override operator fun invoke(p1: String) {
    query.value = p1
  }
}
