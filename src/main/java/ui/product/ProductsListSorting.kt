/*
 * Lists the sort orders for the product list; each pairs the slug written into the lookup key's
 * sort field with the string resource shown as its label.
 */
package ui.product

import androidx.annotation.StringRes
import cz.belrorex.lekarna.R

enum class ProductsListSorting(val slug: String, @StringRes val text: Int) {
    SORT_DEFAULT("default", R.string.product_list_sort_default),
    SORT_BESTSELLER("bestseller", R.string.product_list_sort_bestseller),
    SORT_PRICE_ASC("price-asc", R.string.product_list_sort_cheapest),
    SORT_PRICE_DESC("price-desc",R.string.product_list_sort_expensive),
    SORT_RATING("rating", R.string.product_list_sort_favourite)
}
