/*
 * Parcelable value pairing a base product with an optional cart id, image and quantity.
 */
package core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MultiActionProduct(val base: BaseProduct, val id: CartItemId?, val image: String, val quantity: Int)
    : Parcelable
