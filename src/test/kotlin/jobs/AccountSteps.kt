package jobs

import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.mutableAppState
import driver.AppRobot
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

// Each test destroys its activity.
@RunWith(RobolectricTestRunner::class)
abstract class JobBase {
    @get:Rule val compose = createEmptyComposeRule()
    protected val app by lazy { AppRobot(compose) }
    // The app state lives in a top-level val: each test starts and leaves it fresh.
    @Before @After fun fresh() = mutableAppState.update({ core.AppState() }, { true })
    // Robolectric empties the main looper after a test: a post of Compose's main dispatcher dropped there leaves it marked
    // as sent, and the snapshot notices it carries (app state changed outside the screens) never come in later tests.
    @Before fun unstall() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val sent = AndroidUiDispatcher::class.java.getDeclaredField("scheduledTrampolineDispatch").apply { isAccessible = true }
        if (sent.getBoolean(main)) { sent.setBoolean(main, false); main.dispatch(EmptyCoroutineContext) {} }
    }
    @After fun stop() { if (app.launched) app.controller.pause().stop().destroy(); app.server.stop() }
}

internal fun AppRobot.enterEmail(compose: ComposeTestRule, email: String) =
    launch().tap("Get started").also { field(0, email) }.tap("Continue")

internal fun AppRobot.logIn(compose: ComposeTestRule, email: String = "jan.novak@example.com", pwd: String = "Heslo1234") = apply {
    enterEmail(compose, email).waitFor("Forgot").type("Password", pwd).tap("Continue")
}

/** From now on, the server's log lines (each request with its status) go to the list returned. */
internal fun AppRobot.requests(): MutableList<String> = Collections.synchronizedList(mutableListOf<String>()).also { l -> server.log = { l += it } }

/** Answers the prompts a new user meets on the way in: the consent banners (Deny; the login and the Home each show one), as back
 *  would close them first, and the notification offer. */
internal fun AppRobot.skipPrompts() = apply { while (found("Privacy settings")) tap("Deny"); if (found("Maybe later")) tap("Maybe later") }

/** Taps one of the Home header's icon buttons (left to right: loyalty card, favourites, profile) until [opens] shows. */
internal fun AppRobot.tapHeader(compose: ComposeTestRule, i: Int, opens: String) = tapUntil(opens, "What are you looking for") {
    val nodes = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
    val top = nodes.minOf { it.boundsInRoot.top }
    val row = nodes.filter { it.boundsInRoot.top == top }.sortedBy { it.boundsInRoot.left }
    val id = row[row.size - 3 + i].id
    compose.onNode(SemanticsMatcher("header button $i") { it.id == id }).performClick()
}

/** Taps the last tappable element showing the text (a dialog's button over the screen's own). */
internal fun AppRobot.press(compose: ComposeTestRule, text: String) = apply {
    val nodes = compose.onAllNodes(hasText(text) and hasClickAction())
    val node = nodes[nodes.fetchSemanticsNodes().size - 1]
    // performScrollTo spins under the paused clock where a list scrolls inside a scrolling column: only scroll to what is off screen.
    val b = node.fetchSemanticsNode().boundsInRoot
    if (b.height == 0f || b.bottom > compose.onAllNodes(isRoot())[0].fetchSemanticsNode().size.height) runCatching { node.performScrollTo() }
    node.performClick()
    idle()
}

/** Logs the seed's customer in and waits for the home that greets her. */
internal fun AppRobot.logInToHome(compose: ComposeTestRule) =
    logIn(compose).waitFor("Jan").skipPrompts().waitFor("What are you looking for")

internal fun AppRobot.profile(compose: ComposeTestRule) = logInToHome(compose).tapHeader(compose, 2, "Order history")
