package driver

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part of the README's start command: starts the app through AppRobot and runs the commands
 * read from standard input, one per line (`help` lists them), printing each one's result.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppDriver {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun drive() {
        val app = AppRobot(compose)
        app.server.log = { println("[server] $it") }
        app.launch()
        println("ready: type a command, or help")
        generateSequence(::readLine).map { it.trim() }.filter { it.isNotEmpty() }.forEach { line ->
            val (cmd, arg) = line.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            if (cmd == "quit") return app.server.stop()
            println("> $line")
            try {
                println(run(app, cmd, arg))
            } catch (e: Throwable) {
                println("error: ${e.message?.lineSequence()?.first()}")
            }
        }
        app.server.stop()
    }

    private fun run(app: AppRobot, cmd: String, arg: String): String = when (cmd) {
        "help" -> "tap TEXT | type LABEL = TEXT | back | wait TEXT | show | shot FILE.png | link URL | push key=value,... | quit"
        "tap" -> app.tap(arg).let { "tapped $arg" }
        "type" -> arg.split(" = ", limit = 2).let { (label, text) -> app.type(label, text); "typed into $label" }
        "back" -> app.back().let { "back" }
        "wait" -> app.waitFor(arg).let { "shows $arg" }
        "show" -> app.screen()
        "shot" -> "saved ${app.shot(File(arg.ifEmpty { "screen.png" })).absolutePath}"
        "link" -> app.link(arg).let { "opened $arg" }
        "push" -> app.push(arg.split(',').filter { '=' in it }.associate { kv -> kv.split('=', limit = 2).let { it[0].trim() to it[1].trim() } })
            ?.let { "notification \"$it\" tapped" } ?: "no notification posted"
        else -> error("unknown command $cmd (help lists them)")
    }
}

fun main() {
    val result = JUnitCore.runClasses(AppDriver::class.java)
    result.failures.forEach { println(it.trace) }
    kotlin.system.exitProcess(if (result.wasSuccessful()) 0 else 1)
}
