package ui.product

import core.Product

/** Maps an item index to the content type of the item at that index. */
class ProductItemsContentType : Function1<Int, Any?> {

    constructor(contentType: Function1<Product, Any?>, items: List<Product>) : super() {
        this.contentType = contentType
        this.items = items
    }

    private val contentType: Function1<Product, Any?>

    private val items: List<Product>

    override fun invoke(it: Int): Any? {
        // it must be within items or get throws; the content type is derived from that Product.
        return this.contentType.invoke(this.items.get(it))
    }
}
