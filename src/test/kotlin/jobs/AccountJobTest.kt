/*
 * Tests of the account flows, each driving the app through the robot that JobBase builds: logging
 * in, registering and activating by a mailed link, opening an activation link with a bad token,
 * and resetting a forgotten password. Mails the app sends are read back from the test server's
 * list of mails.
 */
package jobs

import org.junit.Test

class AccountJobTest : JobBase() {
    @Test fun logInWithEmailThenPassword() {
        app.logInToHome(compose).waitFor("What are you looking for, Jan")
    }
}

class RegisterThenCheckMailTest : JobBase() {
    @Test fun registerThenActivateByTheMailedLink() {
        app.enterEmail(compose, "nova@example.com").waitFor("Registration")
        // Each value goes to the text field at its own index in the list, so the password fills
        // fields 2 and 3.
        listOf("Eva", "Nová", "Heslo123!", "Heslo123!").forEachIndexed { i, s -> app.field(i, s) }
        app.tap("Continue").waitFor("I agree to the terms").tap("I agree to the terms").tap("Continue").waitFor("Check your")
        // Opens the newest mail that contains the confirmation path; last throws and fails the
        // test if no such mail arrived.
        app.link(app.server.mails.last { "registrace-potvrzeni" in it }).waitFor("Account created")
    }
}

class WrongActivationLinkFailsTest : JobBase() {
    @Test fun wrongActivationLinkFails() {
        app.launch().link("https://www.pharmacy.example/registrace-potvrzeni?token=bad").waitFor("Registration failed")
    }
}

class ResetForgottenPasswordTest : JobBase() {
    @Test fun resetForgottenPassword() {
        app.enterEmail(compose, "jan.novak@example.com").waitFor("Forgot").tap("Forgot your password?")
        app.press(compose, "Reset password").waitFor("Check your email")
        // The newest mail is the one sent by the reset request just made.
        app.link(app.server.mails.last()).waitFor("Choose a new password")
        app.field(0, "Nove123!"); app.field(1, "Nove123!")
        app.press(compose, "Set password").waitFor("Password set")
    }
}
