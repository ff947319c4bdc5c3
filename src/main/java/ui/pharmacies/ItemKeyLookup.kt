/*
 * Maps a list index to the lazy-list item key by passing the index and the pharmacy at that index
 * to the key function.
 */
package ui.pharmacies

import core.Pharmacy
import kotlin.jvm.internal.Lambda

public class ItemKeyLookup(private val key: (Int, Pharmacy) -> Any, private val items: List<Pharmacy>)
    : Lambda<Any>(1), (Int) -> Any {
  public override operator fun invoke(index: Int): Any = key(index, items[index])
}
