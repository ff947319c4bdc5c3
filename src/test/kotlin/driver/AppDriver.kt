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
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.firebase.messaging.RemoteMessage
import core.service.BenuFcmService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import ui.BenuActivity
import java.io.File

/**
 * The host's part of the README's start command: starts the replacement server, launches BenuActivity under
 * Robolectric as a launcher would, and runs the commands read from standard input, one per line
 * (`help` lists them). All behaviour stays in the app; this only taps, types and reads the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppDriver {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var controller: ActivityController<BenuActivity>

    @Test
    fun drive() {
        val server = StubServer().start().install()
        server.log = { println("[server] $it") }
        // Screens run endless animations and timers (pagers that turn by themselves, shimmers), so the
        // clock moves only as commands move it.
        compose.mainClock.autoAdvance = false
        controller = Robolectric.buildActivity(BenuActivity::class.java, launcher()).setup()
        idle()
        println("ready: type a command, or help")
        generateSequence(::readLine).map { it.trim() }.filter { it.isNotEmpty() }.forEach { line ->
            val (cmd, arg) = line.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            if (cmd == "quit") { server.stop(); return }
            println("> $line")
            try { println(run(cmd, arg)) } catch (e: Throwable) { println("error: ${e.message?.lineSequence()?.first()}"); if (System.getenv("DRIVER_TRACE") != null) e.printStackTrace(System.out) }
        }
        server.stop()
    }

    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    private fun run(cmd: String, arg: String): String = when (cmd) {
        "help" -> "tap TEXT | type LABEL = TEXT | back | wait TEXT | show | shot FILE.png | link URL | push key=value,... | quit"
        "tap" -> node(arg).let { it.performClick(); idle(); "tapped $arg" }
        "type" -> arg.split(" = ", limit = 2).let { (label, text) ->
            val field = compose.onAllNodes(hasSetTextAction() and (hasText(label, substring = true) or hasContentDescription(label)))
            check(field.fetchSemanticsNodes().isNotEmpty()) { "no field shows \"$label\"" }
            field[0].performTextReplacement(text); idle(); "typed into $label"
        }
        "back" -> { controller.get().onBackPressedDispatcher.onBackPressed(); idle(); "back" }
        "wait" -> { repeat(100) { if (found(arg)) return "shows $arg"; Thread.sleep(100); idle() }; error("\"$arg\" did not show") }
        "show" -> screen()
        "shot" -> shot(File(arg.ifEmpty { "screen.png" }))
        "link" -> { controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(arg))); idle(); "opened $arg" }
        "push" -> push(arg)
        else -> error("unknown command $cmd (help lists them)")
    }

    /** Lets the app run: half a second of its clock, then whatever that started on the main thread. */
    private fun idle() {
        repeat(10) { compose.mainClock.advanceTimeBy(50); compose.waitForIdle() }
    }

    private fun matcher(text: String) = hasText(text, substring = true) or hasContentDescription(text, substring = true)

    private fun found(text: String) = compose.onAllNodes(matcher(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private fun node(text: String) = compose.onAllNodes(matcher(text), useUnmergedTree = true).also {
        check(it.fetchSemanticsNodes().isNotEmpty()) { "nothing on screen shows \"$text\"" }
    }[0]

    /** The texts on screen, top to bottom; a tappable element is shown in [brackets]. */
    private fun screen(): String = buildString {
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

    private fun shot(file: File): String {
        val view = controller.get().window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return "saved ${file.absolutePath}"
    }

    /** Delivers a push message with the given data to the app's messaging service, then taps its notification. */
    private fun push(arg: String): String {
        val data = Bundle().apply {
            putString("google.c.sender.id", "FCM_SENDER_ID_PLACEHOLDER")
            arg.split(',').filter { '=' in it }.forEach { kv -> kv.split('=', limit = 2).let { putString(it[0].trim(), it[1].trim()) } }
        }
        Robolectric.buildService(BenuFcmService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        val manager = controller.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.lastOrNull() ?: return "no notification posted"
        val title = notification.extras.getCharSequence("android.title")
        notification.contentIntent?.let { controller.newIntent(shadowOf(it).savedIntent) }
        idle()
        return "notification \"$title\" tapped"
    }
}

fun main() {
    val result = JUnitCore.runClasses(AppDriver::class.java)
    result.failures.forEach { println(it.trace) }
    kotlin.system.exitProcess(if (result.wasSuccessful()) 0 else 1)
}
