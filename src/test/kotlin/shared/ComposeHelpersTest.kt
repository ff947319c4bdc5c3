/*
 * Tests two Compose helpers on a bare ComponentActivity. debounced holds back a new value until a
 * quiet period passes, unless its condition is false. Base.navigateBack must route through the
 * activity's back dispatcher. The rule chain registers the activity with the package manager
 * before the compose rule starts it.
 */
package shared

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComposeHelpersTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()

    // The app's manifest does not declare the bare host activity the compose rule starts.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // outerRule runs before the rule passed to around, so the entry exists by the time the
        // compose rule launches the activity.
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            shadowOf(context.packageManager).addOrUpdateActivity(ActivityInfo().apply {
                name = ComponentActivity::class.java.name
                packageName = context.packageName
            })
        }
    }).around(compose)

    @Test
    fun debouncedWaitsForAQuietPeriodUnlessTheConditionIsFalse() {
        val query = mutableStateOf("a")
        lateinit var shown: androidx.compose.runtime.State<String>
        // With auto advance off, the clock moves only by the explicit advances below.
        compose.mainClock.autoAdvance = false
        compose.setContent { shown = query.value.debounced(delay = 1000L) { query.value.isNotEmpty() } }

        // 500 ms after the change the old value still shows. At 1100 ms in total the 1000 ms delay
        // has passed, and the new value shows.
        query.value = "ab"
        compose.waitForIdle()
        compose.mainClock.advanceTimeBy(500)
        assertEquals("a", shown.value)
        compose.mainClock.advanceTimeBy(600)
        assertEquals("ab", shown.value)

        // An empty query makes the condition false, so the change shows within one frame, with no
        // wait.
        query.value = ""
        compose.waitForIdle()
        compose.mainClock.advanceTimeByFrame()
        assertEquals("", shown.value)
    }

    @Test
    fun navigateBackGoesThroughTheActivityBackHandlers() {
        val activity = compose.activity
        var handled = false
        compose.runOnUiThread {
            activity.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() { handled = true }
            })
            // Base gets an empty callback, a new snackbar state, two null states and the activity.
            // navigateBack, run on the UI thread, must reach the registered callback.
            Base({}, SnackbarHostState(), mutableStateOf(null), mutableStateOf(null), activity).navigateBack()
        }
        assertTrue(handled)
    }
}
