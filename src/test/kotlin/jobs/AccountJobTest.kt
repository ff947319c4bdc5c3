package jobs

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import driver.AppRobot
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Logins and links fail in a JVM after some earlier tests (process-wide state), so each job runs in a class of its own.
@RunWith(RobolectricTestRunner::class)
abstract class AccountJobBase {
    @get:Rule val compose = createEmptyComposeRule()
    protected val app by lazy { AppRobot(compose) }
    @After fun stop() = app.server.stop()
}

class AccountJobTest : AccountJobBase() {
    @Test fun logInWithEmailThenPassword() {
        app.logIn(compose).waitFor("Jan").skipNotifications().waitFor("What are you looking for, Jan")
    }
}

class RegisterThenCheckMailTest : AccountJobBase() {
    @Test fun registerThenCheckMail() {
        app.enterEmail(compose, "nova@example.com").waitFor("Registration")
        listOf("Eva", "Nová", "Heslo123!", "Heslo123!").forEachIndexed { i, s -> app.field(compose, i, s) }
        app.tap("Continue").waitFor("I agree to the terms").tap("I agree to the terms").tap("Continue").waitFor("Check your")
        assertTrue(app.server.mails.any { "registrace-potvrzeni" in it })
    }
}

class WrongActivationLinkFailsTest : AccountJobBase() {
    @Test fun wrongActivationLinkFails() {
        app.launch().link("https://www.pharmacy.example/registrace-potvrzeni?token=bad").waitFor("Registration failed")
    }
}

class ResetForgottenPasswordTest : AccountJobBase() {
    @Test fun resetForgottenPassword() {
        app.enterEmail(compose, "jan.novak@example.com").waitFor("Forgot").tap("Forgot your password?")
        app.press(compose, "Reset password").waitFor("Check your email")
        app.link(app.server.mails.last()).waitFor("Choose a new password")
        app.field(compose, 0, "Nove123!"); app.field(compose, 1, "Nove123!")
        app.press(compose, "Set password").waitFor("Password set")
    }
}
