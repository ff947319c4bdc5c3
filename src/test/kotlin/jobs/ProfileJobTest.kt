/*
 * Exercises the logged-in profile area. Each test opens it through app.profile(compose), then
 * presses menu items and checks screens, dialogs, started intents, and the server's session and
 * mail records. ProfileJobBase only sets the tall screen, so every class here runs on it. Logging
 * out and deleting the account must also leave the global app state without a session.
 */
package jobs

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import app.mutableAppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The profile menu runs below the default 470 px screen, where taps miss: a tall screen shows it all.
@Config(qualifiers = "h1800dp")
abstract class ProfileJobBase : JobBase()

class ProfileJobTest : ProfileJobBase() {
    @Test fun logOutFromProfile() {
        // Log out is pressed twice: the menu item, then the label shown after it. The run ends on
        // the login choice screen.
        app.profile(compose).press(compose, "Log out").press(compose, "Log out").waitFor("Continue without logging in")
        assertTrue(mutableAppState.value().session == null)
    }
}

class EditPersonalDataJobTest : ProfileJobBase() {
    @Test fun editPersonalDataAsksBeforeLeavingUnsaved() {
        app.profile(compose).press(compose, "Personal details").waitFor("Billing address")
        app.field(0, "Honza")
        val back = compose.onAllNodes(hasClickAction())
        // Back is taken to be the clickable node whose top plus left is smallest, which is the one
        // nearest the top-left corner. Leaving with an edited field must raise the unsaved-changes
        // prompt. Saving from that prompt shows the new first name.
        back[back.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.run { top + left } }.index].performClick(); app.idle()
        app.waitFor("You have unsaved changes").press(compose, "Save").waitFor("Honza Novák")
    }
}

class DeleteAccountJobTest : ProfileJobBase() {
    @Test fun deleteAccountByMailedLink() {
        app.profile(compose).press(compose, "Personal details").waitFor("Billing address")
        app.press(compose, "Delete account").press(compose, "Send request").waitFor("Open email")
        // The last mail the server recorded is opened as a link and leads to the confirmation.
        // After deleting, the server's sessions and the app's session must both be empty.
        app.link(app.server.mails.last()).waitFor("Delete account permanently?")
        app.press(compose, "Delete account").waitFor("Your account has been deleted")
        assertTrue(app.server.sessions.isEmpty() && mutableAppState.value().session == null)
    }
}

class ProfileMenuJobTest : ProfileJobBase() {
    @Test fun profileMenuOpensItsScreens() {
        app.profile(compose)
        // Each pair holds a menu label and a text its screen must show. back() returns to the menu
        // before the next item is pressed.
        listOf("Order history" to "My orders", "Personal details" to "Billing address", "Change password" to "Current password")
            .forEach { (item, shows) -> app.press(compose, item).waitFor(shows).back() }
        app.press(compose, "About the app").press(compose, "Contact").waitFor("Contact us").back()
        app.press(compose, "Rate the app")
        // Rating must start an intent for the store details page of the app's package.
        assertEquals("market://details?id=cz.belrorex.lekarna", shadowOf(app.activity).nextStartedActivity.dataString)
        // Choosing a library from the list must show its licence text.
        app.press(compose, "Libraries used").press(compose, "Jsoup").waitFor("Permission is hereby granted")
    }
}

class PasswordChangeJobTest : ProfileJobBase() {
    @Test fun changePasswordAfterWrongOldOne() {
        app.profile(compose).press(compose, "Change password").waitFor("Current password")
        // Fills the first three text fields in order: a wrong current password, then the new one
        // twice.
        listOf("Spatne123", "Nove123!", "Nove123!").forEachIndexed { i, s -> app.field(i, s) }
        app.press(compose, "Change password").waitFor("heslo není správné")
        val top = { n: androidx.compose.ui.test.SemanticsNodeInteraction -> n.fetchSemanticsNode().boundsInRoot.top }
        // The error, searched in the unmerged tree, must sit above the second text field, judged
        // by the tops of their bounds.
        assertTrue(top(compose.onNode(hasText("heslo není správné", true), true)) < top(compose.onAllNodes(hasSetTextAction())[1]))
        // Only the first field is retyped; the two new-password fields keep their values.
        app.field(0, "Heslo1234")
        app.press(compose, "Change password").waitFor("Your password has been changed")
    }
}

class TokenRefusalJobTest : ProfileJobBase() {
    @Test fun refusedTokenRefreshLogsOut() {
        // Clearing the server's sessions makes the app's next authorised request be refused. The
        // chain reaches server because profile returns the app object.
        app.profile(compose).server.sessions.clear()
        app.press(compose, "Order history").waitFor("You have been logged out")
        // Logged in again, a second refusal logs out too.
        app.press(compose, "OK").field(0, "jan.novak@example.com")
        app.tap("Continue").waitFor("Forgot").type("Password", "Heslo1234").tap("Continue").waitFor("Maybe later").skipPrompts()
        // After logging in again, order history is reached through tapHeader, and the sessions are
        // cleared a second time.
        app.tapHeader(compose, 2, "Order history").server.sessions.clear()
        app.press(compose, "BENU Plus purchases").waitFor("You have been logged out")
    }
}
