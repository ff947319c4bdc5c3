/*
 * Kinds of cart line: ordinary product, gift or discount.
 */
package core

enum class CartItemType {
    Product,
    Gift,
    Discount
}
