/*
 * Lists the targets a push notification can open, two of which carry the id to open.
 */
package core.service

import core.NewId
import core.OrderId

sealed class FcmIntentType {
    object Default: FcmIntentType()
    object Erp: FcmIntentType()

    data class Marketing(val newId: NewId): FcmIntentType()
    data class Order(val orderId: OrderId): FcmIntentType()
}
