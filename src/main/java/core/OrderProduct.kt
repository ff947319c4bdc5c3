/*
 * One order line, its price held both as BenuPrice and Text.
 */
package core

import shared.Text

data class OrderProduct(
        val id: ProductId?,
        val name: String,
        val image: String?,
        val quantity: Int,
        val type: String,
        val faPrice: BenuPrice,
        val price: Text
)
