package driver

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.firebase.messaging.RemoteMessage
import core.service.BenuFcmService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import ui.BenuActivity
import java.io.File

/**
 * Drives the app as a person would, for the start command and the job tests: starts the replacement
 * server, launches BenuActivity from its launcher intent, then taps, types and reads the screen.
 */
class AppRobot(private val compose: ComposeTestRule) {
    val server = StubServer().start().install()
    lateinit var controller: ActivityController<BenuActivity>
    val activity get() = controller.get()
    val launched get() = this::controller.isInitialized

    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) = apply {
        // Screens run endless animations and timers (pagers that turn by themselves, shimmers), so the
        // clock moves only as the robot moves it.
        compose.mainClock.autoAdvance = false
        controller = Robolectric.buildActivity(BenuActivity::class.java, intent).setup()
        idle()
    }

    /** Lets the app run: half a second of its clock, then whatever that started on the main thread. */
    fun idle() = repeat(10) { compose.mainClock.advanceTimeBy(50); compose.waitForIdle() }

    private fun matcher(text: String) = hasText(text, substring = true) or hasContentDescription(text, substring = true)

    fun found(text: String) = compose.onAllNodes(matcher(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /** Waits up to 10 s (server calls run on their own threads) until something shows the text. */
    fun waitFor(text: String) = apply {
        repeat(100) { if (found(text)) return this; Thread.sleep(100); idle() }
        error("\"$text\" did not show; the screen shows:\n${screen()}")
    }

    fun tap(text: String) = apply {
        val nodes = compose.onAllNodes(matcher(text), useUnmergedTree = true)
        check(nodes.fetchSemanticsNodes().isNotEmpty()) { "nothing on screen shows \"$text\"" }
        nodes[0].performClick()
        idle()
    }

    /** Taps with [tap] until [opens] shows, again while [still] shows: under load, rows that come in late shift the
     *  screen under a tap. */
    fun tapUntil(opens: String, still: String, tap: () -> Unit) = apply {
        repeat(3) { n ->
            if (n > 0 && (found(opens) || !found(still))) return@repeat
            tap(); repeat(30) { if (!found(opens)) { Thread.sleep(100); idle() } }
        }
        waitFor(opens)
    }

    fun type(label: String, text: String) = apply {
        val fields = compose.onAllNodes(hasSetTextAction() and (hasText(label, substring = true) or hasContentDescription(label)))
        check(fields.fetchSemanticsNodes().isNotEmpty()) { "no field shows \"$label\"" }
        fields[0].performTextReplacement(text)
        idle()
    }

    fun back() = apply { activity.onBackPressedDispatcher.onBackPressed(); idle() }

    fun link(url: String) = apply { controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url))); idle() }

    /** The texts on screen, top to bottom; a tappable element is shown in [brackets]. */
    fun screen(): String = buildString {
        fun walk(n: SemanticsNode) {
            val words = (n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text?.let { "[field: $it]" }) +
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).filter { it.isNotBlank() }
            val clickable = n.config.getOrNull(SemanticsActions.OnClick) != null
            if (words.isNotEmpty()) appendLine(words.joinToString(" ").let { if (clickable) "[$it]" else it })
            n.children.forEach(::walk)
        }
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach(::walk)
    }.trimEnd()

    fun shot(file: File): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Delivers a push message with the given data to the app's messaging service, as the app's sender,
     * and taps the notification it posts; returns the notification's title, or null when none was posted.
     */
    fun push(data: Map<String, String>): String? {
        val bundle = Bundle().apply {
            putString("google.c.sender.id", "FCM_SENDER_ID_PLACEHOLDER")
            data.forEach { (k, v) -> putString(k, v) }
        }
        Robolectric.buildService(BenuFcmService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.lastOrNull() ?: return null
        notification.contentIntent?.let { controller.newIntent(shadowOf(it).savedIntent) }
        idle()
        return notification.extras.getCharSequence("android.title")?.toString()
    }
}
