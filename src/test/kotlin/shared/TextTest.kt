/*
 * Checks under Robolectric that text() with a string resource and text() arguments turns each
 * argument into its plain string before filling the resource's format.
 */
package shared

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import cz.belrorex.lekarna.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextTest {
    /**
     * The Robolectric application context resolves R.string ids to the app's default resources,
     * which the expected English text depends on.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun argumentsAreResolvedBeforeTheFormat() {
        val hours = text(R.string.cart_places_open_hours_without_break, text("8:00"), text("17:00"))
        assertEquals("Open 8:00–17:00", hours.value(context))
    }
}
