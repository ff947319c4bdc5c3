/*
 * Drives the pharmacy and ePrescription screens end to end. Each test launches the app, clears the
 * first-run screens, presses labelled elements and waits for text to appear. PharmacyJobBase holds
 * the steps several tests reuse: reaching a tab, granting fine location, tapping an element by its
 * place beside a label, adding a prescription by code and completing a reservation. Outcomes are
 * checked through what the screen shows, the request log from app.requests() and the intents the
 * activity started.
 */
package jobs

import android.Manifest
import android.content.Intent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import android.content.ClipData
import android.content.ClipboardManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Lists run below the default 470 px screen, where taps miss: a tall screen shows them whole.
@Config(qualifiers = "h1800dp")
abstract class PharmacyJobBase : JobBase() {

    /**
     * The walkthrough, the login choice and the notification prompt are passed in that order,
     * because each must be dismissed before the bottom tabs can be tapped. The waits cover screens
     * that come up only after a transition.
     */
    protected fun tab(name: String) = app.launch().tap("Get started").waitFor("Continue without").tap("Continue without")
        .waitFor("Maybe later").tap("Maybe later").tap(name)

    /**
     * Grants fine location on the Robolectric application shadow. Tests call it before they reach
     * the pharmacy list or the reservation flow.
     */
    protected fun locationGranted() =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    /** Taps the tappable element nearest to the right of (or above, rightmost) the one showing [text]. */
    protected fun tapBeside(text: String, above: Boolean = false) {
        // The anchor is the first node in the unmerged tree that either contains text or accepts
        // text input, whichever comes first in tree order.
        val at = compose.onAllNodes(hasText(text, substring = true) or hasSetTextAction(), true).fetchSemanticsNodes()
            .first().boundsInRoot
        // Clickable nodes come from the merged tree. The index chosen below refers to this same
        // collection, so the fetched bounds and the clicked node line up.
        val nodes = compose.onAllNodes(hasClickAction())
        // With above, a candidate qualifies if its bottom is at most the anchor's top plus 1 px.
        // Otherwise its left must be at or past the anchor's right minus 1 px, and its vertical
        // centre must lie within the anchor's top-to-bottom span. Candidates are ranked by the gap
        // to the anchor, with ties going to the larger right edge. For example, with the anchor at
        // top 400, nodes with bottoms 380 and 390 give gaps 20 and 10, so the second is clicked.
        // minWith throws if nothing qualifies.
        val i = nodes.fetchSemanticsNodes().map { it.boundsInRoot }.withIndex().filter { (_, b: Rect) ->
            if (above) b.bottom <= at.top + 1 else b.left >= at.right - 1 && b.center.y in at.top..at.bottom
        }.minWith(compareBy({ (_, b) -> if (above) at.top - b.bottom else b.left - at.right }, { (_, b) -> -b.right })).index
        // idle() lets the click's effects settle before the caller waits or asserts.
        nodes[i].performClick(); app.idle()
    }

    /**
     * The default code is one the app accepts in the tests below, and passing another code lets a
     * test check refusal. The code goes into the first text field inside also, so the chain
     * continues on to Confirm.
     */
    protected fun addByCode(code: String = "PABCDEFGHJK6") = tab("eRecipe").waitFor("Add ePrescription")
        .press(compose, "Add ePrescription").press(compose, "Enter code manually").waitFor("Prescription code")
        .also { app.field(0, code) }.press(compose, "Confirm")

    /**
     * Location is granted first. The step order is: add the prescription, pick a pharmacy from the
     * list, fill first name, surname and phone into the first three fields, then continue. The
     * method returns once the confirmation text shows.
     */
    protected fun reserve() {
        locationGranted()
        addByCode().waitFor("Add another prescription").press(compose, "Choose pharmacy").waitFor("Lékárna Anděl")
        app.press(compose, "Lékárna Anděl").press(compose, "Choose pharmacy").waitFor("Phone")
        app.field(0, "Jan"); app.field(1, "Novák"); app.field(2, "+420777123456")
        app.press(compose, "Continue").waitFor("Reservation sent")
    }
}

class PharmacyJobTest : PharmacyJobBase() {
    @Test fun findPharmacyAndFilterByCategory() {
        locationGranted()
        tab("Pharmacies").waitFor("Lékárna Anděl")
        assertTrue(app.found("Lékárna Horní náměstí"))
        // The filter is reached by position, through the control to the right of the search field.
        tapBeside("Search pharmacies")
        app.press(compose, "Open non-stop").press(compose, "Filter").waitFor("Lékárna Náměstí Svobody")
        // app.screen() is the failure message. After filtering, a pharmacy that was listed before
        // must be gone.
        assertFalse(app.screen(), app.found("Lékárna Anděl"))
    }
}


class PrescriptionJobTest : PharmacyJobBase() {
    @Test fun addPrescriptionByTypingItsCode() {
        addByCode().waitFor("Add another prescription")
        assertTrue(app.found("Amoxicilin 500 mg"))
    }
}

class PrescriptionCodeJobTest : PharmacyJobBase() {
    @Test fun malformedCodeIsRefused() {
        // The code differs from the default only in its first character. The error text must show,
        // and the prescription list must never open.
        addByCode("XABCDEFGHJK6").waitFor("Neplatný kód eReceptu")
        assertFalse(app.found("Add another prescription"))
    }
}


class PrescriptionQrJobTest : PharmacyJobBase() {
    @Test fun seeMyPrescriptionsItsQrAndShareIt() {
        addByCode().waitFor("Add another prescription")
        // The deep link reopens the prescription list. The QR view shows the code in groups of
        // four, and the plain code must also be on screen.
        app.link("https://www.pharmacy.example/erp").waitFor("Show QR code").press(compose, "Show QR code").waitFor("PABC DEFG HJK6")
        assertTrue(app.found("PABCDEFGHJK6"))
        // The control above the grouped code must start an ACTION_SEND intent typed as a PNG
        // image.
        tapBeside("PABC DEFG HJK6", above = true)
        val sent = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("image/png", sent.type)
    }
}

class ReservationJobTest : PharmacyJobBase() {
    @Test fun reservePrescriptionAtPharmacy() {
        reserve()
        // The list below the summary reloads as it shows again.
        app.press(compose, "Show my ePrescriptions").waitFor("Nádražní 1")
        assertTrue(app.found("Reservation sent"))
        app.press(compose, "Show on map").waitFor("Opening hours")
    }
}

class CancelReservationJobTest : PharmacyJobBase() {
    @Test fun cancelAReservation() {
        // Reserved on the server straight away, so this test does not repeat ReservationJobTest's way through the pharmacy list.
        addByCode().waitFor("Add another prescription")
        // Every prescription of every device on the server is marked as reserved at one fixed
        // pharmacy id. The link then reloads the list so the reserved state shows.
        app.server.devices.values.flatMap { it.prescriptions }.forEach { it.state = "erpReservationSent"; it.pharmacy = "1001" }
        app.link("https://www.pharmacy.example/erp").waitFor("Reservation sent")
        // The log is taken before the cancel and read afterwards, so the checks below rely on it
        // gathering the requests made later.
        val requests = app.requests()
        tapBeside("PABC DEFG HJK6", above = true)
        app.waitFor("Cancel reservation?").press(compose, "Yes, cancel")
        // Polls at most 20 times, 100 ms apart, letting the main looper run, while the reserved
        // label is still shown. The loop never fails by itself; the assertions below do.
        repeat(20) { if (app.found("Reservation sent")) { Thread.sleep(100); app.idle() } }
        // Exactly one logged request may contain the quoted word cancel, and that one must end in
        // 200. Afterwards neither the reserved label nor the confirmation dialog may remain.
        assertEquals(requests.toString(), 1, requests.count { "\"cancel\"" in it })
        assertTrue(requests.toString(), requests.any { "\"cancel\"" in it && it.endsWith("200") })
        assertFalse(app.screen(), app.found("Reservation sent") || app.found("Cancel reservation?"))
    }
}


class PharmacyDetailJobTest : PharmacyJobBase() {
    @Test fun openAPharmacyAndNavigateToIt() {
        locationGranted()
        tab("Pharmacies").waitFor("Lékárna Anděl")
        // The row lies under the bottom bar of the half-open sheet: a touch at its centre would hit the bar.
        app.tapExact(compose, "Lékárna Anděl").waitFor("Opening hours")
        assertTrue(app.found("Nádražní 1"))
        app.tapExact(compose, "Navigate")
        // Navigate must start an intent whose data uses the navigation scheme. Missing data gives
        // null and fails the comparison.
        assertEquals("google.navigation", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data?.scheme)
    }
}

class PrescriptionSmsJobTest : PharmacyJobBase() {
    @Test fun addPrescriptionFromTextMessage() {
        tab("eRecipe").waitFor("Add ePrescription").press(compose, "Add ePrescription").press(compose, "Add from a text message")
        app.press(compose, "Open Messages")
        // The clipboard gets a message with the code in dashed groups and a date. The pause and
        // resume mimic leaving for the messages app and coming back. The wait for the date shows
        // the pasted message was read.
        app.activity.getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("sms", "eRecept: PABC-DEFG-HJK6 platny do 31.12.2027"))
        app.controller.pause(); app.idle(); app.controller.resume(); app.idle()
        app.waitFor("31.12.2027").press(compose, "Add prescription").waitFor("Add another prescription")
        assertTrue(app.found("Amoxicilin 500 mg"))
    }
}
