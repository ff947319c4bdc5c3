/*
 * Maps each Pecka push type to the notification channel it posts on.
 */
package core.service

enum class PeckaNotificationType(val channelId: String) {
    ORDER_STATUS_UPDATE(
        "order_status_channel_id"
    ),
    ERP_STATUS_UPDATE(
        "erp_status_channel_id"
    )
}
