package ui.cart

import android.app.Activity
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.payu.android.front.sdk.PayUStandIn
import cz.belrorex.lekarna.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayuCardActivityTest {
    @Before
    fun firebase() {
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext())
    }

    @After
    fun unpaid() {
        // PayUStandIn is one object shared by the whole test process, so the paid switch is reset
        // after each test to keep a paid run from leaking into the next.
        PayUStandIn.paid = false
    }

    private fun useCard(): Activity = Robolectric.buildActivity(PayuCardActivity::class.java).setup().get()
        .apply { findViewById<View>(R.id.use).performClick() }

    @Test
    fun aDeclinedCardKeepsTheFormOpenWithNoResult() {
        val activity = useCard()
        assertFalse(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun anAcceptedCardReturnsItsToken() {
        PayUStandIn.paid = true
        val activity = useCard()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("stand-in-card-token", shadowOf(activity).resultIntent.getStringExtra("payu_card_token"))
    }
}
