/*
 * Holds a product's display data. @Parcelize generates the parcel code, so every constructor
 * property, including the private ones, is written to the parcel.
 */
package core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import shared.StableList

@Parcelize
data class Product(
    val base: BaseProduct,
    val image: String,
    val rating: Double?,
    val isAvailable: Boolean,
    private val availability: String?,
    val priceOld: String? = null,
    val discount: Int? = null,
    val badges: StableList<ProductBadge> = StableList(emptyList<ProductBadge>()),
    val isFavorite: Boolean?,
    private val originalPrice: String? = null
) : Parcelable
