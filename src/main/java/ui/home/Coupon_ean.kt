/*
 * Shows a coupon code as a full-width barcode with the code text under it, plus a close button
 * that navigates back. LandscapeScreen watches the system auto-rotate setting through a
 * ContentObserver on the main looper and holds it in mutable state. A second effect, keyed on that
 * state, lets the activity follow the sensor while the setting is on, and puts it back in portrait
 * whenever the state changes or the screen leaves composition.
 */
package ui.home

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.database.ContentObserver
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cz.belrorex.lekarna.R
import shared.base
import shared.conditional
import shared.mutable
import shared.navigateBack
import ui.common.EanCode
import ui.common.SubmitButton

@Composable
fun CouponEanScreen(code: String) = base {
    BrightnessEffect()
    LandscapeScreen()
    // This is read from the current configuration, so it follows each rotation; in landscape the
    // button is capped at 300dp wide.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    Box(
        Modifier
            .fillMaxSize()
            .padding(16.dp)
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center,
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            EanCode(code, 1500, 300, Modifier.fillMaxWidth())
            Text(code, fontSize = 20.sp)
        }
        // This is aligned to the bottom centre of the Box, over the fill-size area, not below the
        // Column.
        SubmitButton(
            Modifier.align(Alignment.BottomCenter).conditional(isLandscape) { widthIn(max = 300.dp) },
            stringResource(R.string.coupon_ean_close),
            onClick = { navigateBack() },
        )
    }
}

// Lets the screen rotate with the sensor while system auto-rotation is on; back to portrait when left.
@Composable
fun LandscapeScreen() {
    val context = LocalContext.current
    val resolver = remember { context.contentResolver }
    // If the setting can't be read, rotation counts as allowed, so the sensor orientation is used.
    val isRotationAllowed = mutable(
        try {
            Settings.System.getInt(resolver, "accelerometer_rotation") == 1
        } catch (e: Exception) {
            true
        }
    )
    // Keyed on Unit, so the observer is registered once on entry and removed on dispose.
    DisposableEffect(Unit) {
        val handler = Handler(Looper.getMainLooper())
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                try {
                    // A failed read keeps the last known value.
                    isRotationAllowed.value = Settings.System.getInt(resolver, "accelerometer_rotation") == 1
                } catch (e: Exception) {
                }
            }
        }
        // False means only this exact setting URI is observed, not its descendants.
        resolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), false, observer)
        onDispose {
            resolver.unregisterContentObserver(observer)
        }
    }
    // Turning auto-rotate off first runs the old onDispose (portrait). The new run then sets
    // nothing, so the screen stays portrait.
    DisposableEffect(isRotationAllowed.value) {
        // If the context isn't an Activity, neither step changes orientation.
        val activity = context as? Activity
        if (isRotationAllowed.value && activity != null) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        onDispose {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
