package driver

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.AndroidComposeUiTestEnvironment
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeWithVelocity
import androidx.compose.ui.unit.toSize
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.firebase.messaging.RemoteMessage
import core.service.BenuFcmService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import ui.BenuActivity
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Proxy
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor

/**
 * Drives the app as a person would, for the start command and the job tests: starts the replacement
 * server, launches BenuActivity from its launcher intent, then taps, types and reads the screen, and plays
 * the parts Android plays (permission prompts, other apps, the clipboard, alarms, notifications, the media store).
 */
class AppRobot(val compose: ComposeTestRule) {
    val server = StubServer().start().install()
    lateinit var controller: ActivityController<BenuActivity>
    val activity get() = controller.get()
    val launched get() = this::controller.isInitialized
    private val context get() = RuntimeEnvironment.getApplication()

    /** The app's own screens it started for a result (the PayU card form), each with the one that waits for it. */
    private val children = mutableListOf<Pair<ActivityController<out Activity>, Activity>>()
    private val top: Activity get() = children.lastOrNull()?.first?.get() ?: activity
    /** Set while another app shows (the app is in the background); back returns, with no result for one that waits. */
    private var away: (() -> Unit)? = null
    /** The permission prompts showing, each with the screen that waits for its answer; the top one last. */
    private val prompts = mutableListOf<Pair<Activity, Intent>>()
    /** The media store the app saves downloads to. */
    lateinit var media: MediaFiles

    init { resumeOnMain() }

    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) = apply {
        // Screens run endless animations and timers (pagers that turn by themselves, shimmers), so the
        // clock moves only as the robot moves it.
        compose.mainClock.autoAdvance = false
        media = Robolectric.setupContentProvider(MediaFiles::class.java, "media")
        // On a phone Play services set up the map's camera factory; here no map runs, so a camera move needs a stand-in.
        CameraUpdateFactory.zza(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICameraUpdateFactoryDelegate::class.java)) { _, _, _ ->
            ObjectWrapper.wrap(Unit) } as ICameraUpdateFactoryDelegate)
        controller = Robolectric.buildActivity(BenuActivity::class.java, intent).setup()
        idle()
    }

    /** Closes the app (its activity ends) and starts it again from the launcher; its process stays, as on a phone. */
    fun restart() = apply {
        children.reversed().forEach { it.first.destroy() }
        children.clear()
        if (away == null) controller.pause().stop()
        away = null
        controller.destroy()
        controller = Robolectric.buildActivity(BenuActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        idle()
    }

    /** Destroys the activity and creates it again from its saved state, as a rotation or the system reclaiming it does. */
    fun recreate() = apply { present(); controller.recreate(); idle() }

    /**
     * Lets the app run: half a second of its clock, then whatever that started on the main thread. The state the app
     * changes off the main thread (a pharmacy's availability) is announced to the screens first, as Compose's global
     * snapshot manager does on a device; here its announcement never came.
     */
    fun idle() = repeat(10) { Snapshot.sendApplyNotifications(); compose.mainClock.advanceTimeBy(50); compose.waitForIdle(); if (playsSystem) system() }

    /** Lets real time pass while the app runs, its clock keeping pace. */
    fun sleep(seconds: Double) = repeat((seconds * 2).toInt()) { Thread.sleep(500); idle() }

    /**
     * Lets the app finish what it does off the main thread (up to 10 s), running meanwhile: a screen it opens when a
     * database read or a server call ends then shows as the command that started it ends, as it would for a person.
     * The threads must stay idle a while, as work handed from one to another leaves them all waiting for a moment.
     */
    private fun settle() {
        var quiet = 0
        repeat(200) {
            val busy = Thread.getAllStackTraces().keys.any { t -> t.state == Thread.State.RUNNABLE && listOf("DefaultDispatcher-worker", "arch_disk_io", "OkHttp").any { t.name.startsWith(it) } }
            if (busy) quiet = 0 else if (++quiet == 4) return
            Thread.sleep(50); idle()
        }
    }

    /** Set by the start command: as the app runs, the robot plays the system's part in what it starts (see [handOn]). */
    var playsSystem = false
    private val said = mutableListOf<String>()

    // The rule runs the screens' effects on an unconfined dispatcher, so one resumed where its background work ended: a
    // list scrolled after filtering on Dispatchers.IO measured on that thread beside the main one. As the app's main
    // dispatcher does on a device, a resumption off the main thread is posted to it.
    @OptIn(ExperimentalTestApi::class)
    private fun resumeOnMain() {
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

    // ---- What the screen shows ----

    /** A thing on screen: its words (a field's label inside it), a field's text, its place (in pixels of its window)
     *  and what a tap or typing does to it. */
    private class Thing(val words: String, val top: Float, val bottom: Float, val left: Float, val right: Float,
                        val tap: (() -> Unit)? = null, val type: ((String) -> Unit)? = null, val node: SemanticsNode? = null,
                        val value: String = "")

    // A read-only field shows its text as a text does.
    private fun SemanticsNode.own() = (config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { SemanticsActions.SetText !in config })).filter { it.isNotBlank() }

    private fun SemanticsNode.isUnit() = config.isMergingSemanticsOfDescendants ||
        SemanticsActions.OnClick in config || SemanticsActions.SetText in config

    private fun SemanticsNode.words(): List<String> = own() + children.filterNot { it.isUnit() }.flatMap { it.words() }

    /** The node's place on its screen, unclipped (boundsInRoot is cut by the lists that clip it). */
    private val SemanticsNode.box get() = Rect(positionInRoot, size.toSize())

    private fun byId(id: Int) = compose.onNode(SemanticsMatcher("node $id") { it.id == id }, useUnmergedTree = true)

    /** The screens' nodes in reading order, a tappable or editable unit with the words inside it; cleared fields show too. */
    private fun composeThings(): List<Thing> = buildList {
        var window = Rect.Zero
        fun thing(n: SemanticsNode, words: List<String>) = n.box.let { b ->
            val field = SemanticsActions.SetText in n.config
            val off = listOfNotNull(n.config.getOrNull(SemanticsProperties.ToggleableState)?.let { "(${it.name.lowercase()})" },
                "(disabled)".takeIf { SemanticsProperties.Disabled in n.config })
            Thing((words + off).joinToString(" "), b.top, b.bottom, b.left, b.right,
                tap = if (!field && SemanticsActions.OnClick in n.config) ({ byId(n.id).performSemanticsAction(SemanticsActions.OnClick) }) else null,
                type = if (field) ({ t -> byId(n.id).performTextReplacement(t) }) else null, node = n,
                value = n.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty())
        }
        // Off screen, a thing shows only in lists or columns, one inside another, of which one shows and can scroll it into
        // view (a row below the screen in a page that scrolls; a hidden sheet doesn't).
        fun lists(n: SemanticsNode) = generateSequence(n.parent) { it.parent }.filter { SemanticsActions.ScrollBy in it.config }
        fun shown(n: SemanticsNode) = n.box.overlaps(window) || lists(n).any { it.box.overlaps(window) }
        // The screen's nodes as drawn, the top last: a thing whose shown part lies under a later surface (a closed sheet under
        // the tab bar, the screen under an open sheet) is hidden, unless its list can scroll it out. A surface covers only
        // with its part that shows (its bounds cut by the lists around it), not a row scrolled away under the header.
        val drawn = mutableListOf<SemanticsNode>()
        fun under(r: SemanticsNode): Boolean {
            val v = r.box.intersect(window)
            val up = generateSequence(r) { it.parent }.map { it.id }.toSet()
            return drawn.drop(drawn.indexOfFirst { it.id == r.id } + 1).any { m ->
                m.config.getOrNull(SemanticsProperties.IsTraversalGroup) == true && m.id !in up && generateSequence(m.parent) { it.parent }.none { it.id == r.id } &&
                    m.boundsInRoot.let { it.left <= v.left && it.top <= v.top && it.right >= v.right && it.bottom >= v.bottom }
            }
        }
        fun covered(n: SemanticsNode) = (!n.box.overlaps(window) || under(n)) && lists(n).none { it.box.overlaps(window) && !under(it) }
        fun walk(n: SemanticsNode) {
            drawn += n
            val show = shown(n)
            if (n.isUnit()) {
                if (show) add(thing(n, n.words()))
                fun nested(c: SemanticsNode) { if (c.isUnit()) walk(c) else c.children.forEach(::nested) }
                n.children.forEach(::nested)
            } else {
                if (show && n.own().isNotEmpty()) add(thing(n, n.own()))
                n.children.forEach(::walk)
            }
        }
        if (children.isEmpty() && away == null) compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().reversed()
            .forEach { window = it.box; drawn.clear(); val from = size; walk(it); subList(from, size).removeAll { t -> covered(t.node!!) } }
    }

    private fun views(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /** Windows drawn with Views, on top of the screens: the top activity when it is one of the app's own for a result, and dialogs. */
    private fun viewWindows(): List<View> {
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
            .filter { d -> views(d).none { it.javaClass.name.endsWith("AndroidComposeView") } }
        return (if (children.isEmpty()) emptyList() else listOf(top.window.decorView)) + dialogs
    }

    private fun viewThings(root: View): List<Thing> = buildList {
        fun place(v: View, words: String, tap: (() -> Unit)? = null, type: ((String) -> Unit)? = null, value: String = "") {
            val at = IntArray(2).also(v::getLocationInWindow)
            add(Thing(words, at[1].toFloat(), (at[1] + v.height).toFloat(), at[0].toFloat(), (at[0] + v.width).toFloat(), tap, type, value = value))
        }
        fun walk(v: View) {
            if (!v.isShown) return
            when {
                v is EditText -> place(v, v.hint?.toString().orEmpty(), type = { v.setText(it) }, value = v.text.toString())
                v.isClickable && v.hasOnClickListeners() ->
                    place(v, views(v).filterIsInstance<TextView>().map { it.text }.filter { it.isNotBlank() }.joinToString(" "), tap = { v.performClick() })
                v is TextView -> if (v.text.isNotBlank()) place(v, v.text.toString())
                v is ViewGroup -> (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
            }
        }
        walk(root)
    }

    /** Everything on screen, the windows on top first (a dialog before the screen under it). */
    private fun things(): List<Thing> = viewWindows().reversed().flatMap(::viewThings) + composeThings()

    private fun Thing.label(all: List<Thing>): String = words.ifBlank {
        // A label shown with the field: a text inside it or just above it.
        all.filter { it.tap == null && it.type == null && it.words.isNotBlank() && it.left < right && it.right > left && it.top < bottom && it.bottom > top - 80 }
            .minByOrNull { kotlin.math.abs(top - it.top) }?.words.orEmpty()
    }

    /** The texts on screen, top to bottom; a tappable element is shown as [#N …], a field as [field #N label: text]. */
    fun screen(): String = buildString {
        val all = things()
        var taps = 0
        var fields = 0
        for (t in all.filter { it.words.isNotBlank() || it.tap != null || it.type != null }) appendLine(when {
            t.type != null -> "[field #${++fields} ${t.label(all)}: ${t.value}]"
            t.tap != null -> "[#${++taps} ${t.words.ifBlank { "(icon at ${t.left.toInt()},${t.top.toInt()})" }}]"
            else -> t.words
        })
        if (away == null) views(top.window.decorView).filterIsInstance<WebView>().filter { it.isShown }
            .forEach { appendLine("(web page ${shadowOf(it).lastLoadedUrl})") }
        children.lastOrNull()?.let { appendLine("(the app's ${top.javaClass.simpleName} is open; back leaves it)") }
        away?.let { appendLine("(the app is in the background; back returns to it)") }
    }.trimEnd()

    // ---- Finding, bringing into view, tapping and typing ----

    /** The things whose words (or a field's text) are the text, else hold it, else hold it in any case; "TEXT #k" picks the k-th. */
    private fun matches(text: String, of: List<Thing> = things()): List<Thing> {
        val (what, k) = Regex("(.*) #(\\d+)").matchEntire(text)?.destructured?.let { (w, n) -> w to n.toInt() } ?: (text to 0)
        val found = listOf<(String) -> Boolean>({ it == what }, { what in it }, { it.contains(what, ignoreCase = true) })
            .firstNotNullOfOrNull { test -> of.filter { t -> test(t.words) || t.value.isNotEmpty() && test(t.value) }.takeIf { it.isNotEmpty() } }.orEmpty()
        return if (k > 0) listOfNotNull(found.getOrNull(k - 1)) else found
    }

    fun found(text: String) = matches(text).isNotEmpty()

    private fun scrollers() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.ScrollBy), true).fetchSemanticsNodes()
        .filter { SemanticsProperties.VerticalScrollAxisRange in it.config }

    private fun scroll(n: SemanticsNode, dy: Float) { byId(n.id).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, dy) }; idle() }

    /** Scrolls the lists and columns that hold the node until it shows whole in each of them. */
    private fun reveal(node: SemanticsNode) {
        generateSequence(node.parent) { it.parent }.filter { SemanticsProperties.VerticalScrollAxisRange in it.config }.toList().forEach { s ->
            val n = byId(node.id).fetchSemanticsNode().box
            val box = s.box
            if (n.top < box.top || n.bottom > box.bottom) scroll(s, n.center.y - box.center.y)
        }
    }

    /** Finds the text, scrolling the screen's lists down and then up for it when it is not among what they hold now. */
    private fun seek(text: String, pick: (List<Thing>) -> Thing? = { it.firstOrNull() }): Thing? {
        repeat(30) { pick(matches(text))?.let { return it }; Thread.sleep(100); idle() }
        for (s in scrollers().sortedByDescending { it.box.height }) for (dir in listOf(1, -1)) repeat(30) {
            val range = { byId(s.id).fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange].value() }
            val before = range()
            scroll(s, dir * s.box.height * 0.7f)
            pick(matches(text))?.let { return it }
            if (range() == before) return@repeat
        }
        return null
    }

    /** Waits up to 10 s (server calls run on their own threads) until something shows the text, and brings it into view. */
    fun waitFor(text: String) = apply {
        present()
        repeat(100) { if (found(text)) return@apply seek(text)?.node?.let(::reveal) ?: Unit; Thread.sleep(100); idle() }
        seek(text)?.node?.let { return@apply reveal(it) }
        error("\"$text\" did not show; the screen shows:\n${screen()}")
    }

    /** Taps the element showing the text (one that can be tapped before one that can't), or "#N", the N-th tappable one. */
    fun tap(text: String) = apply {
        present()
        fun find() = if (text.startsWith("#")) things().filter { it.tap != null }.getOrNull(text.drop(1).toInt() - 1)
            else seek(text) { all -> all.firstOrNull { it.tap != null || it.enclosing() != null } ?: all.firstOrNull() }
        // A button that waits for the server comes on by itself: wait for it as a person would.
        var target = find()
        repeat(30) { if (target?.words?.endsWith("(disabled)") == true) { Thread.sleep(100); idle(); target = find() } }
        val found = checkNotNull(target) { "nothing on screen shows \"$text\"" }
        check(!found.words.endsWith("(disabled)")) { "\"$text\" is disabled" }
        found.node?.let(::reveal)
        val tap = found.tap ?: found.enclosing()
        if (tap != null) tap() else byId(found.node!!.id).performTouchInput { click() }
        idle()
    }

    /** The tap of the tappable unit around a text of the screens. */
    private fun Thing.enclosing(): (() -> Unit)? = generateSequence(node?.parent) { it.parent }
        .firstOrNull { SemanticsActions.OnClick in it.config }?.let { n -> { byId(n.id).performSemanticsAction(SemanticsActions.OnClick) } }

    /** Taps with [tap] until [opens] shows, again while [still] shows: under load, rows that come in late shift the
     *  screen under a tap. */
    fun tapUntil(opens: String, still: String, tap: () -> Unit) = apply {
        repeat(3) { n ->
            if (n > 0 && (found(opens) || !found(still))) return@repeat
            tap(); repeat(30) { if (!found(opens)) { Thread.sleep(100); idle() } }
        }
        waitFor(opens)
    }

    /** Types into the field shown with the label (or "#N", the N-th field); an empty label types into the focused field. */
    fun type(label: String, text: String) = apply {
        present()
        if (label.isBlank()) return@apply typeFocused(text)
        val field = (1..30).firstNotNullOfOrNull { fieldOf(label) ?: null.also { Thread.sleep(100); idle() } }
        checkNotNull(field) { "no field shows \"$label\"" }
        field.node?.let(::reveal)
        field.type!!(text)
        typed = field.node?.id
        idle()
    }

    private fun fieldOf(label: String): Thing? {
        val all = things()
        val fields = all.filter { it.type != null }
        return if (label.startsWith("#")) fields.getOrNull(label.drop(1).toInt() - 1)
            else matches(label, fields.map { f -> Thing(f.label(all), f.top, f.bottom, f.left, f.right, f.tap, f.type, f.node) }).firstOrNull()
                ?: matches(label, fields.map { f -> Thing(f.value, f.top, f.bottom, f.left, f.right, f.tap, f.type, f.node) }).firstOrNull()
    }

    private var typed: Int? = null

    /** Presses the keyboard's action key (Done, Next, Search) in the field typed into last. */
    fun enter() = apply { present(); byId(checkNotNull(typed) { "no field typed into yet" }).performImeAction(); idle() }

    /** Types into the n-th text field; under load the text once went missing (a registration's first name stayed empty),
     *  so it types again while the field shows none. */
    fun field(n: Int, text: String) = repeat(3) {
        type("#${n + 1}", text)
        val field = things().filter { it.type != null }[n].node ?: return
        if (byId(field.id).fetchSemanticsNode().config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty().isNotEmpty()) return
    }

    /** Types through the keyboard's connection to the focused field, as a person's keyboard does. */
    private fun typeFocused(text: String) {
        val view = checkNotNull(views(top.window.decorView).firstOrNull { it.javaClass.name.endsWith("AndroidComposeView") && it.hasFocus() }) { "no field has the focus" }
        checkNotNull(view.onCreateInputConnection(EditorInfo())) { "no field has the focus" }.commitText(text, 1)
        typed = compose.onAllNodes(isFocused(), useUnmergedTree = true).fetchSemanticsNodes().firstOrNull()?.id
        idle()
    }

    /** A person can't touch the app while another app shows. */
    private fun present() = check(away == null) { "the app is in the background; back returns to it" }

    /** Swipes the largest list (or the screen) up, down, left or right; down at the top of a list pulls it to refresh.
     *  With no list, up and down drag a sheet that lies partly below the screen from its first thing that shows, as a
     *  finger on its search row would. */
    fun swipe(direction: String) = apply {
        present()
        val list = scrollers().maxByOrNull { it.box.height }
        val sheet = if (list != null) null else composeThings().firstNotNullOfOrNull { t ->
            val up = generateSequence(t.node) { it.parent }
            up.firstOrNull { it.config.getOrNull(SemanticsProperties.IsTraversalGroup) == true && it.box.bottom > up.last().box.bottom }
                ?.let { s -> up.last().id to Offset(s.box.center.x, (t.top + t.bottom) / 2) }
        }
        // The sheet is dragged in the window that holds it, its place being in that window's pixels.
        val target = list?.let { byId(it.id) } ?: sheet?.let { byId(it.first) } ?: compose.onAllNodes(isRoot())[0]
        target.performTouchInput {
            // Up and down drag slowly over three fifths of the list (a sheet: of its window) and stop before lifting, so it
            // moves by less than it shows.
            fun drag(from: Float, to: Float) = sheet?.second?.let { swipeWithVelocity(it, it.copy(y = it.y + height * (to - from)), 0f, 1000) }
                ?: swipeWithVelocity(Offset(centerX, height * from), Offset(centerX, height * to), 0f, 1000)
            when (direction) { "up" -> drag(0.8f, 0.2f); "down" -> drag(0.2f, 0.8f); "left" -> swipeLeft(); "right" -> swipeRight(); else -> error("swipe up, down, left or right") }
        }
        idle()
    }

    /** The windows the app put over its screens that take keys (pop-up sheets, menus; not dialogs), the top last. */
    private fun overlays(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val all = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        return all.filterIsInstance<View>().filter { v ->
            v.isShown && !v.javaClass.name.endsWith(".DecorView") &&
                (v.layoutParams as? WindowManager.LayoutParams)?.let { it.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 } == true
        }
    }

    /** Back: a pop-up window's or a dialog's, the app's own screen's on top, or the app's; from another app it returns to the app. */
    fun back() = apply {
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        val over = overlays().lastOrNull()
        when {
            away != null -> away!!.invoke().also { away = null }
            // The key goes to the window on top, as on a phone.
            over != null -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { over.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            dialog != null -> dialog.onBackPressed()
            children.isNotEmpty() -> top.onBackPressed()
            else -> activity.onBackPressedDispatcher.onBackPressed()
        }
        idle()
    }

    fun link(url: String) = apply { controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url))); idle() }

    fun shot(file: File): File {
        val view = top.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    // ---- Android's parts ----

    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /** Taps a notification as the system does: its intent comes to BenuActivity. Returns its title. */
    private fun open(n: Notification): String? {
        n.contentIntent?.let { controller.newIntent(shadowOf(it).savedIntent) }
        away = null
        idle()
        return n.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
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
        val before = notifications.toSet()
        Robolectric.buildService(BenuFcmService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
        return (notifications - before).lastOrNull()?.let(::open)
    }

    private val alarmManager get() = shadowOf(context.getSystemService(AlarmManager::class.java))

    /** The scheduled alarms, the next first. */
    fun alarms() = alarmManager.scheduledAlarms.sortedBy { it.triggerAtTime }
        .joinToString("\n") { "${Date(it.triggerAtTime)}: ${it.operation?.let { op -> shadowOf(op).savedIntent.component?.shortClassName }}" }
        .ifEmpty { "no alarms" }

    /** Fires the next alarm and taps the notification it posts; returns its title, or null when none was posted. */
    fun alarm(): String? {
        val next = checkNotNull(alarmManager.scheduledAlarms.minByOrNull { it.triggerAtTime }) { "no alarms" }
        val before = notifications.toSet()
        alarmManager.fireAlarm(next)
        repeat(50) { if ((notifications - before).isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }
        return (notifications - before).lastOrNull()?.let(::open)
    }

    fun clip(text: String) = context.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("text", text))

    /**
     * Answers the permission prompt on top as the system does, handing the answer back to the screen that asked; with none
     * asked, switches on in the system settings all the app can ask for.
     */
    fun answer(allow: Boolean) = apply {
        val prompt = prompts.removeLastOrNull()
        val perms = prompt?.second?.getStringArrayExtra(NAMES) ?: context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        if (allow) shadowOf(context).grantPermissions(*perms) else shadowOf(context).denyPermissions(*perms)
        if (prompt != null) {
            val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            shadowOf(prompt.first).receiveResult(prompt.second, Activity.RESULT_OK,
                Intent().putExtra(NAMES, perms).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(perms.size) { result }))
            focus(true)
        } else ShadowAlarmManager.setCanScheduleExactAlarms(allow)
        idle()
    }

    /**
     * Plays the system's part in what the app started: the app's own screens started for a result open (and hand their
     * result back when they close); another app's page (browser, maps, dialer, mail, store, sharing, settings) is said
     * as "opened …" and takes the app to the background.
     */
    private fun system() {
        val seen = mutableListOf<Intent>()
        (listOf(activity) + children.map { it.first.get() }).forEach { from ->
            generateSequence { shadowOf(from).nextStartedActivityForResult }.forEach { r ->
                seen += r.intent
                // A permission prompt is the system's own: allow or deny answer it.
                if (r.intent.action == PROMPT) {
                    prompts += from to r.intent
                    focus(false)
                    said += "asks for ${r.intent.getStringArrayExtra(NAMES).orEmpty().joinToString { p -> p.substringAfterLast('.') }} (allow or deny)"
                }
                else if (r.intent.component?.packageName == context.packageName) {
                    val cls = Class.forName(r.intent.component!!.className).asSubclass(Activity::class.java)
                    children += Robolectric.buildActivity(cls, r.intent).setup() to from
                } else if (r.requestCode < 0) {
                    said += "opened ${describe(r.intent)}"
                    leave {}
                } else {
                    said += "opened ${describe(r.intent)} (it waits for a result; back returns without one)"
                    leave { shadowOf(from).receiveResult(r.intent, Activity.RESULT_CANCELED, null) }
                }
            }
        }
        generateSequence { shadowOf(context).nextStartedActivity }
            .filter { i -> seen.none { it === i } && i.action != PROMPT }.forEach { i ->
                said += "opened ${describe(i)}"
                leave {}
            }
        while (children.isNotEmpty() && top.isFinishing) {
            val (child, from) = children.removeAt(children.size - 1)
            val result = shadowOf(child.get())
            shadowOf(from).receiveResult(child.intent, result.resultCode, result.resultIntent)
            child.pause().stop().destroy()
        }
    }

    /** After a command: what a person would see of the system's part since the last one, and a permission prompt. */
    fun handOn(): List<String> {
        idle()
        settle()
        return said.toList().also { said.clear() }
    }

    private fun describe(i: Intent): String = listOfNotNull(i.action?.substringAfterLast('.'),
        (i.categories.orEmpty() + i.selector?.categories.orEmpty()).joinToString { it.substringAfterLast('.') }.ifEmpty { null }, i.dataString, i.type,
        i.getStringExtra(Intent.EXTRA_TEXT), (i.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))?.let { describe(it) }).joinToString(" ")

    /** Another app shows: the app goes to the background until back returns to it. */
    private fun leave(onReturn: () -> Unit) {
        if (away == null) controller.pause().stop().also { focus(false) }
        away = { controller.restart().resume(); focus(true); onReturn() }
    }

    /** The app's window loses the focus to the system's prompt or another app, and gains it back when that closes. */
    private fun focus(on: Boolean) = top.window.decorView.dispatchWindowFocusChanged(on)
}

private const val PROMPT = "android.content.pm.action.REQUEST_PERMISSIONS"
private const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"

/** Stands for the system's media store, which Robolectric lacks: each insert is a new file. It serves no reads, as PdfRenderer can't run here. */
class MediaFiles : ContentProvider() {
    val files = mutableListOf<File>()
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, files.size.toLong()).also { files += File.createTempFile("media", null) }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = if (mode == "r") throw FileNotFoundException(mode)
        else ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt()], ParcelFileDescriptor.parseMode(mode))
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
}
