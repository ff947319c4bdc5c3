/*
 * Ties each notification kind to a channel id.
 */
package core.service

import com.google.gson.annotations.SerializedName

enum class ApatikaNotificationType(val channelId: String) {
    COUPON("coupons_id"),
    NEW("news_id"),
    E_RECEIPT("order_status_channel_id"),
    /**
     * Gson deserializes an empty string to OTHER.
     */
    @SerializedName("")
    OTHER("default_id")
}
