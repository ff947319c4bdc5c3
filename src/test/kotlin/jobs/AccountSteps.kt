package jobs

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.AndroidComposeUiTestEnvironment
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.mutableAppState
import driver.AppRobot
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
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
    // The rule runs the screens' effects on an unconfined dispatcher, so one resumed where its background work ended: a
    // list scrolled after filtering on Dispatchers.IO measured on that thread beside the main one. As the app's main
    // dispatcher does on a device, a resumption off the main thread is posted to it.
    @OptIn(ExperimentalTestApi::class) @Before fun resumeOnMain() {
        val applying = AndroidComposeUiTestEnvironment::class.java.getDeclaredField("recomposerContinuationInterceptor")
            .apply { isAccessible = true }.get(compose.javaClass.getDeclaredField("environment").apply { isAccessible = true }.get(compose))
        val delegate = applying.javaClass.getDeclaredField("delegate").apply { isAccessible = true }
        val inner = delegate.get(applying) as ContinuationInterceptor
        val main = Handler(Looper.getMainLooper())
        delegate.set(applying, object : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
            override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
                inner.interceptContinuation(continuation).let { c ->
                    Continuation(c.context) { r -> if (Looper.myLooper() == main.looper) c.resumeWith(r) else main.post { c.resumeWith(r) } }
                }
        })
    }
    @After fun stop() { if (app.launched) app.controller.pause().stop().destroy(); app.server.stop() }
}

/** Types into the n-th text field on screen (the fields' labels are not part of their semantics); under load the text
 *  once went missing (a registration's first name stayed empty), so it types again while the field shows none. */
internal fun AppRobot.field(compose: ComposeTestRule, n: Int, text: String) = repeat(3) {
    val field = compose.onAllNodes(hasSetTextAction())[n]
    field.performTextReplacement(text); idle()
    if (field.fetchSemanticsNode().config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty().isNotEmpty()) return
}

/** The password field hides itself from semantics: tap between the e-mail and "Continue", then type through the IME. */
internal fun AppRobot.password(compose: ComposeTestRule, email: String, text: String) {
    fun find(v: View): View? = if (v.javaClass.name.endsWith("AndroidComposeView")) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    val view = checkNotNull(find(activity.window.decorView)) { "no compose view" }
    // Under load the first tap may land before the field takes focus: tap again until it takes input.
    val input = (1..5).firstNotNullOfOrNull {
        val button = compose.onAllNodes(hasText("Continue"), true).fetchSemanticsNodes().first().boundsInRoot
        val above = compose.onAllNodes(hasText(email), true).fetchSemanticsNodes().first().boundsInRoot
        compose.onAllNodes(isRoot())[0].performTouchInput { click(Offset(button.center.x, (above.bottom + button.top) / 2)) }
        idle(); Thread.sleep(200); idle(); view.onCreateInputConnection(EditorInfo())
    }
    checkNotNull(input) { "no input connection" }.commitText(text, 1)
    idle()
}

internal fun AppRobot.enterEmail(compose: ComposeTestRule, email: String) =
    launch().tap("Get started").also { field(compose, 0, email) }.tap("Continue")

internal fun AppRobot.logIn(compose: ComposeTestRule, email: String = "jan.novak@example.com", pwd: String = "Heslo1234") = apply {
    enterEmail(compose, email).waitFor("Forgot")
    password(compose, email, pwd)
    tap("Continue")
}

/** From now on, the server's log lines (each request with its status) go to the list returned. */
internal fun AppRobot.requests(): MutableList<String> = Collections.synchronizedList(mutableListOf<String>()).also { l -> server.log = { l += it } }

internal fun AppRobot.skipNotifications() = apply { if (found("Maybe later")) tap("Maybe later") }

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
    logIn(compose).waitFor("Jan").skipNotifications().waitFor("What are you looking for")

internal fun AppRobot.profile(compose: ComposeTestRule) = logInToHome(compose).tapHeader(compose, 2, "Order history")
