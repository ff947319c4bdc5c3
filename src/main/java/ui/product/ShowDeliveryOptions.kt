/*
 * Forwards the product's delivery options to navigation, and sends an empty list when they are
 * null.
 */
package ui.product

import core.DeliveryOptions
import core.ProductDetail

fun ShowDeliveryOptions(
    goToDeliveryOptions: (List<DeliveryOptions>) -> Unit,
    detail: ProductDetail,
) {
    goToDeliveryOptions(detail.deliveryOptions.orEmpty())
}
