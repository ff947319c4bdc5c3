package ui.product

import core.DeliveryOptions
import core.ProductDetail

private fun ShowDeliveryOptions(
    goToDeliveryOptions: (List<DeliveryOptions>) -> Unit,
    detail: ProductDetail,
) {
    // Passes the detail's delivery options as they are. An empty list is passed on unchanged.
    goToDeliveryOptions(detail.deliveryOptions)
}
