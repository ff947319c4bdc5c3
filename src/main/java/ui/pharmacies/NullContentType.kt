/*
 * Gives every list item a null content type; indexing the list first still throws for an
 * out-of-range index.
 */
package ui.pharmacies

import core.Pharmacy
import kotlin.jvm.internal.Lambda

public class NullContentType(private val items: List<Pharmacy>) : Lambda<Any?>(1), (Int) -> Any? {
  public override operator fun invoke(index: Int): Any? {
    items[index]
    return null
  }
}
