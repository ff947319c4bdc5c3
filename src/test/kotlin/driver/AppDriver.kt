/*
 * main runs the single test through JUnit and turns its outcome into the exit code; the test
 * itself holds the whole session. Each input line splits at its first space into a command and an
 * argument. run maps the command onto one AppRobot call and returns the line to print. After it,
 * handOn prints what the system side did in the meantime. A command that throws prints its error,
 * and the loop keeps reading.
 */
package driver

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part of the README's start command: starts the app through AppRobot on a phone-size screen and runs
 * the commands read from standard input, one per line (`help` lists them), printing each one's result.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppDriver {
    /**
     * An empty rule starts no activity of its own; AppRobot launches BenuActivity itself and
     * queries the screen through this rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun drive() {
        // Set before launch, so that from the first idle the robot answers screens started for a
        // result, permission prompts and other apps.
        val app = AppRobot(compose).apply { playsSystem = true }
        app.server.log = { println("[server] $it") }
        app.launch()
        app.handOn().forEach(::println)
        println("ready: type a command, or help")
        // readLine returns null at the end of input, which ends the sequence and falls through to
        // stopping the server; blank lines are skipped.
        generateSequence(::readLine).map { it.trim() }.filter { it.isNotEmpty() }.forEach { line ->
            val (cmd, arg) = line.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            // quit leaves drive at once and stops the server without echoing the line.
            if (cmd == "quit") return app.server.stop()
            println("> $line")
            try {
                println(run(app, cmd, arg))
                app.handOn().forEach(::println)
            } catch (e: Throwable) {
                // Only the first 60 lines of a message are printed, since waitFor's error carries
                // the whole screen; setting DRIVER_TRACE adds the stack trace.
                println("error: ${(e.message ?: e.toString()).lines().take(60).joinToString("\n")}")
                if (System.getenv("DRIVER_TRACE") != null) e.printStackTrace(System.out)
            }
        }
        app.server.stop()
    }

    /**
     * Acting commands return a short confirmation once their call returns, while show and alarms
     * return AppRobot's own text. A type argument without "=" fails when it is destructured, and
     * an unknown command throws; drive prints both as errors.
     */
    private fun run(app: AppRobot, cmd: String, arg: String): String = when (cmd) {
        "help" -> """
            show                 the texts on screen; tappable elements as [#N …], fields as [field #N label: text]
            tap TEXT             taps what shows TEXT (exact text first), scrolling to it; TEXT #K the K-th of them
            tap #N               taps the N-th tappable element of show
            type LABEL = TEXT    types into the field shown with LABEL (type #N = TEXT: the N-th field; type = TEXT: the focused one)
            enter                presses the keyboard's action key (Done, Next, Search) in the field typed into last
            wait TEXT            waits until TEXT shows, and scrolls to it
            swipe up|down|left|right   swipes the screen's list; swipe down at its top pulls it to refresh
            back                 goes back (closes a dialog; from another app, returns to this one)
            allow | deny         answers the permission the app asks for (with none asked: as in the system settings)
            clip TEXT            puts TEXT on the clipboard
            link URL             opens a web link in the app
            push key=value,...   delivers a push message and taps its notification
            alarms | alarm       lists the scheduled alarms | fires the next and taps its notification
            sleep SECONDS        lets that much real time pass while the app runs
            restart              closes the app and starts it again from the launcher
            recreate             recreates the app's screen from its saved state (as a rotation or the system reclaiming it)
            shot FILE.png        saves a screenshot
            quit""".trimIndent()
        "tap" -> app.tap(arg).let { "tapped $arg" }
        "type" -> arg.split("=", limit = 2).let { (label, text) -> app.type(label.trim(), text.trim()); "typed into ${label.trim().ifEmpty { "the focused field" }}" }
        "enter" -> app.enter().let { "entered" }
        "back" -> app.back().let { "back" }
        "wait" -> app.waitFor(arg).let { "shows $arg" }
        "show" -> app.screen()
        "swipe" -> app.swipe(arg).let { "swiped $arg" }
        "allow", "deny" -> app.answer(cmd == "allow").let { if (cmd == "allow") "allowed" else "denied" }
        "clip" -> app.clip(arg).let { "on the clipboard: $arg" }
        "shot" -> "saved ${app.shot(File(arg.ifEmpty { "screen.png" })).absolutePath}"
        "link" -> app.link(arg).let { "opened $arg" }
        "push" -> app.push(arg.split(',').filter { '=' in it }.associate { kv -> kv.split('=', limit = 2).let { it[0].trim() to it[1].trim() } })
            ?.let { "notification \"$it\" tapped" } ?: "no notification posted"
        "alarms" -> app.alarms()
        "sleep" -> app.sleep(arg.toDouble()).let { "slept $arg s" }
        "restart" -> app.restart().let { "restarted" }
        "recreate" -> app.recreate().let { "recreated" }
        "alarm" -> app.alarm()?.let { "notification \"$it\" tapped" } ?: "no notification posted"
        else -> error("unknown command $cmd (help lists them)")
    }
}

/**
 * The exit code is 0 only when the test passed, and every failure's trace is printed first.
 */
fun main() {
    val result = JUnitCore.runClasses(AppDriver::class.java)
    result.failures.forEach { println(it.trace) }
    kotlin.system.exitProcess(if (result.wasSuccessful()) 0 else 1)
}
