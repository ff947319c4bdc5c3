/*
 * Parcelable minimal product: id, name and price, with data-class equality.
 */
package core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaseProduct
    internal constructor(
        val id: ProductId,
        val name: String,
        val price: BenuPrice,
    ) : Parcelable
