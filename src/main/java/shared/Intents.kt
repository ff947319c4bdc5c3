/*
 * Opens other apps and system screens by starting intents from the given context. Only
 * openMessagingApp catches ActivityNotFoundException and shows a toast; the other functions let it
 * reach the caller.
 */
package shared

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import com.google.android.gms.maps.model.LatLng
import cz.belrorex.lekarna.R

fun goRate(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
}

/**
 * The intent is limited to the Google Maps package, so startActivity throws when that app is
 * missing.
 */
fun navigateWithGoogleMap(context: Context, destination: LatLng) {
    context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${destination.latitude},${destination.longitude}"))
            .setPackage("com.google.android.apps.maps")
    )
}

/**
 * The package URI makes the exact-alarm settings screen open for this app; the action exists from
 * Android 12.
 */
fun openAlarmSettings(context: Context) {
    context.startActivity(
        Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.fromParts("package", context.packageName, null))
    )
}

fun openApplicationSettings(context: Context) {
    context.startActivity(context.settingsIntent())
}

fun Context.openMessagingApp() {
    try {
        // The selector opens the default messaging app without passing it any content.
        startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, R.string.prescription_clipboard_error_messaging_app, Toast.LENGTH_LONG).show()
    }
}
