/*
 * Checks camera, fine location and notification permissions, and whether GPS is on. Stores a
 * per-permission flag in preferences and builds intents that open system settings pages.
 */
package shared

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS

fun Context.hasCameraPermission(): Boolean =
    checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

fun Context.hasLocationPermission(): Boolean =
    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

/**
 * The !! throws if no LocationManager is returned, and only the GPS provider is checked.
 */
fun Context.locationEnabled(): Boolean =
    getSystemService(LocationManager::class.java)!!.isProviderEnabled(LocationManager.GPS_PROVIDER)

/**
 * For any Context that is not an Activity, this is false.
 */
fun Context.shouldShowCameraPermissionRationaleDialog(): Boolean =
    (this as? Activity)?.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ?: false

/**
 * Reads the flag stored under the permission name, which is false if it was never written.
 */
fun Context.hasAskedForPermission(permission: String): Boolean =
    getPreferences(this).getBoolean(permission, false)

/**
 * Stores doNotAsk under the permission name, the key the single-argument overload reads.
 */
fun Context.hasAskedForPermission(permission: String, doNotAsk: Boolean): Boolean =
    getPreferences(this).edit { putBoolean(permission, doNotAsk) }

/**
 * Points at this app's details page in system settings, using a package URI.
 */
fun Context.settingsIntent(): Intent =
    Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
        .setData(Uri.fromParts("package", packageName, null))

fun locationSettingsIntent(): Intent =
    Intent(ACTION_LOCATION_SOURCE_SETTINGS)

// Notifications need no runtime permission before Android 13.
fun Context.hasNotificationPermission(): Boolean =
    checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED ||
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
