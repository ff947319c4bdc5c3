/*
 * Parcelable delivery time slot holding a delivery id, a time string and a price Text, compared by
 * value.
 */
package core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import shared.Text

@Parcelize
class BenuExpressSlot
    internal constructor(
        val deliveryId: DeliveryId,
        val time: String,
        val price: Text,
    ) : Parcelable {
        // All three fields must match, so two slots with the same time but different deliveryId
        // stay distinct.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BenuExpressSlot) return false

            if (deliveryId != other.deliveryId) return false
            if (time != other.time) return false
            if (price != other.price) return false

            return true
        }

        // Hash follows the equals fields in the same order:
        // 31*(31*h(deliveryId)+h(time))+h(price).
        override fun hashCode(): Int {
            var result = deliveryId.hashCode()
            result = 31 * result + time.hashCode()
            result = 31 * result + price.hashCode()
            return result
        }

        override fun toString(): String {
            return "BenuExpressSlot(deliveryId=$deliveryId, time=$time, price=$price)"
        }
    }
