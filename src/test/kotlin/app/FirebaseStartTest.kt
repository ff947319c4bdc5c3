/*
 * Checks under Robolectric that Firebase starts from the app's own bundled configuration. The app
 * initializes with the expected offline project id. Analytics, Crashlytics and Messaging can be
 * reached without failing, and Remote Config loads its defaults from the XML resource.
 */
package app

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.ktx.remoteConfig
import cz.belrorex.lekarna.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// A plain Application until app.BenuApplication compiles: the test starts Firebase as its onCreate does.
@RunWith(RobolectricTestRunner::class)
class FirebaseStartTest {
    /**
     * Robolectric runs work posted to the main looper only when it is idled, so this loop idles it
     * while polling. A task still open after 10 s is returned as it is, and the isSuccessful check
     * then fails.
     */
    private fun <T> Task<T>.done(): Task<T> {
        val end = System.currentTimeMillis() + 10_000
        while (!isComplete && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return this
    }

    @Test
    fun firebaseStartsOfflineFromTheAppsOwnResourcesAndManifest() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("lekarna-offline", FirebaseApp.initializeApp(context)!!.options.projectId)
        FirebaseAnalytics.getInstance(context).setUserProperty("user_logged", "false")
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        FirebaseMessaging.getInstance()

        assertTrue(Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).done().isSuccessful)
        // toInt throws if the default stored for this key is not a number, which fails the test as
        // well.
        assertEquals(5, Firebase.remoteConfig.getString("filter_parameter_visible_options").toInt())
    }
}
