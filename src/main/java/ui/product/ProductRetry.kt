package ui.product

import app.send

import core.ProductId
import core.ProductMsg

/**
 * Retry an error screen by re-dispatching the detail request.
 */
private class ProductRetry : Function0<Unit> {
    constructor(id: ProductId) : super() {
        this.id = id
    }

    private val id: ProductId

    override fun invoke() {
        // Each tap sends another request for the id captured at construction.
        send(ProductMsg.GetProductDetail(this.id))
    }
}
