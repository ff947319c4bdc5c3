/*
 * Parcelable pair recording whether a given product is marked liked.
 */
package core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Like(val productId: ProductId, val isLiked: Boolean) : Parcelable
