/*
 * Lists the three kinds of multi-action offer the app tells apart.
 */
package core

enum class MultiActionType {
    nPlusGift,
    nPlusK,
    exactDiscount
}
