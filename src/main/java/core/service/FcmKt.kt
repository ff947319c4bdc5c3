/*
 * Turns incoming Firebase push messages into notifications that open the app on tap, and keeps the
 * device's FCM token registered. Each handler reads the message's data map, has buildFcmIntent
 * choose a deep-link URI for the main activity, then has displayNotification post it on the
 * channel tied to the message type. createNotificationChannels must run before anything is posted,
 * because on API 26+ a notification on a channel that does not exist is not shown. Refreshing the
 * token deletes the current one, clears three stored keys, then fetches a new token and sends it
 * in two registration messages.
 */
package core.service

import android.Manifest
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import app.send
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import core.FCMMsg
import core.NewId
import core.OrderId
import cz.belrorex.lekarna.R
import kotlin.random.Random
import shared.edit
import shared.log
import ui.BenuActivity

/**
 * PendingIntent identity includes the data URI, so different URIs give separate PendingIntents
 * despite the shared request code 0, while equal URIs update one in place; FLAG_IMMUTABLE is
 * required when targeting API 31+.
 */
private fun buildFcmIntent(context: Context, type: FcmIntentType): PendingIntent {
    val intent = Intent(context, BenuActivity::class.java)
    when (type) {
        FcmIntentType.Erp -> intent.data = "https://www.pharmacy.example/erp".toUri()
        is FcmIntentType.Marketing -> intent.data = "https://www.pharmacy.example/news?id=${type.newId.value}".toUri()
        is FcmIntentType.Order -> intent.data = "https://www.pharmacy.example/order_status?id=${type.orderId.value}".toUri()
        else -> Unit
    }
    return PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}

/**
 * The id decides replacement: messages with notificationID "42" reuse id 42 and replace each
 * other, while a null or non-numeric id gets a random one and stacks as a new notification.
 */
private fun displayNotification(
    context: Context,
    channelId: String,
    notificationId: String?,
    intent: PendingIntent,
    title: String?,
    text: String?
) {
    val notification = NotificationCompat.Builder(context, channelId)
        .setContentIntent(intent)
        .setAutoCancel(true)
        .setSmallIcon(R.drawable.ic_notification_icon)
        .setContentTitle(title)
        .setContentText(text)
        .build()
    // falls back to a random id when the message carries no numeric id
    val id = catching(Random.nextInt()) { notificationId!!.toInt() }
    // Without the POST_NOTIFICATIONS grant the notification is dropped silently, with nothing
    // logged.
    if (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    ) {
        with(NotificationManagerCompat.from(context)) {
            notify(id, notification)
        }
    }
}

/**
 * Callers must limit this to API 26+, where NotificationChannel exists. The ids must match the
 * channelId values given to displayNotification. Re-creating an existing channel keeps the
 * importance the user chose.
 */
@TargetApi(Build.VERSION_CODES.O)
fun Context.createNotificationChannels() {
    val channels = arrayListOf<NotificationChannel>()
    channels += NotificationChannel(
        "default_id",
        getString(R.string.notifications_channel_name_default),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        setShowBadge(true)
    }
    channels += NotificationChannel(
        "news_id",
        getString(R.string.notifications_channel_name_news),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        setShowBadge(true)
    }
    channels += NotificationChannel(
        "coupons_id",
        getString(R.string.notifications_channel_name_coupons),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        setShowBadge(true)
    }
    channels += NotificationChannel(
        "calendar_id",
        getString(R.string.notifications_channel_name_calendar),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
        // Private visibility hides the content of calendar, prescription and order notifications
        // on a secure lock screen, unlike the three public channels above.
        setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
        setShowBadge(true)
    }
    channels += NotificationChannel(
        "erp_status_channel_id",
        getString(R.string.prescription_notification_channel_name),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
        description = getString(R.string.prescription_notification_channel_desc)
        setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
        setShowBadge(true)
    }
    channels += NotificationChannel(
        "order_status_channel_id",
        getString(R.string.transaction_notification_channel_name),
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
        description = getString(R.string.transaction_notification_channel_desc)
        setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
        setShowBadge(true)
    }
    with(NotificationManagerCompat.from(this)) {
        createNotificationChannels(channels)
    }
}

/**
 * The when has no else branch, so adding a PeckaNotificationType forces a new intent case here. A
 * missing orderId yields an empty id, so the URI ends in "id=".
 */
internal fun handlePeckaNotification(context: Context, message: RemoteMessage, type: PeckaNotificationType) {
    val intent = when (type) {
        PeckaNotificationType.ORDER_STATUS_UPDATE -> buildFcmIntent(
            context,
            FcmIntentType.Order(OrderId(message.data["orderId"] ?: ""))
        )

        PeckaNotificationType.ERP_STATUS_UPDATE -> buildFcmIntent(context, FcmIntentType.Erp)
    }
    displayNotification(
        context,
        type.channelId,
        message.data["notificationID"],
        intent,
        title = message.data["title"],
        text = message.data["description"]
    )
}

internal fun handleApatikaNotification(context: Context, message: RemoteMessage) {
    // valueOf throws for a missing or unknown type (for example "" or "coupon" in lowercase), and
    // catching turns that into OTHER, which opens the activity without a deep link.
    val type = catching(ApatikaNotificationType.OTHER) { ApatikaNotificationType.valueOf(message.data["type"] ?: "") }
    val intent = when (type) {
        ApatikaNotificationType.E_RECEIPT -> buildFcmIntent(context, FcmIntentType.Erp)
        ApatikaNotificationType.COUPON -> buildFcmIntent(context, FcmIntentType.Marketing(NewId(message.data["id"] ?: "")))
        else -> buildFcmIntent(context, FcmIntentType.Default)
    }
    displayNotification(
        context,
        type.channelId,
        message.data["id"],
        intent,
        title = if (!message.data["title"].isNullOrEmpty()) {
            message.data["title"] ?: "Benu"
        } else {
            message.notification?.title
        },
        text = if (!message.data["description"].isNullOrEmpty()) {
            message.data["description"] ?: ""
        } else {
            message.notification?.body
        }
    )
}

/**
 * The fallback is evaluated before the call, so Random.nextInt() in displayNotification runs even
 * when parsing succeeds. Only Exception subclasses are caught; Errors propagate.
 */
internal fun <T> catching(o: T, function: () -> T): T = try {
    function()
} catch (e: Exception) {
    o
}

fun SharedPreferences.refreshFcmToken() {
    // The listener runs whether or not the deletion succeeded, so the stored values are always
    // cleared before a new token is requested.
    FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener {
        edit {
            putString("device_uuid", null)
            putString("pecka_token", null)
            putString("apatika_token", null)
        }
        getNewFcmToken()
    }
}

/**
 * The same token goes to both registrations, and the flag is passed only to the Pecka one. A
 * failed or null result is only logged, with no retry.
 */
fun getNewFcmToken(refreshTokenForImportantCalls: Boolean = false) {
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        if (task.isSuccessful && task.result != null) {
            log(task.result, "BENU_FCM")
            send(FCMMsg.RegisterApatikaFcmToken(task.result))
            send(
                FCMMsg.RegisterPeckaFcmToken(
                    refreshTokenForImportantCalls,
                    task.result
                )
            )

        } else {
            log("reason: ${task.exception?.message}", "FCM TOKEN failed")
        }
    }
}
