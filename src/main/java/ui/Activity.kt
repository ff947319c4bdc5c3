/*
 * Holds the app's navigation helpers, screen logging, screen transitions, back handling and Play
 * in-app updates. The Navigation extensions forward to the global controller, and currentTab picks
 * a tab controller from whatever sits on top of the global backstack. BottomNavigationBackHandler
 * reads the global and tab backstacks to decide whether to intercept back, and then pops a tab,
 * pops the global stack, or brings Tab1 forward. checkForInAppUpdate limits how often the update
 * prompt appears by storing the time in preferences, then starts an immediate or a flexible flow,
 * and continueImmediateUpdate resumes an immediate update that is already in progress.
 */
package ui

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import app.analytics
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus.DOWNLOADED
import com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
import com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE
import com.google.firebase.analytics.FirebaseAnalytics
import core.lastAppUpdateDialogTime
import core.saveAppUpdateDialogTime
import java.util.Date
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.channels.Channel
import shared.BackstackItem
import shared.NavAction
import shared.NavController
import shared.getPreferences
import shared.isDebugVariant
import shared.items
import shared.log
import shared.logException
import shared.moveToTop
import shared.navigate
import shared.pop
import shared.replaceAll
import shared.replaceLast

/**
 * Buffered with capacity one, so a single logout signal can be sent before anyone receives it, and
 * further sends suspend until that one is taken.
 */
val logoutInbox = Channel<Unit>(1)

fun Navigation.replaceLast(screen: Screen, delay: Boolean = false) =
    global.replaceLast(screen, delay)

fun Navigation.navigate(screen: Screen, delay: Boolean = false) =
    global.navigate(screen, delay)

fun Navigation.replaceAll(screen: List<Screen>) =
    replaceAll(global, screen)

fun Navigation.pop(times: Int = 1) =
    global.pop(times)

fun Navigation.moveToTop(condition: (Screen) -> Boolean) =
    global.moveToTop(condition)

/**
 * The global backstack must not be empty, since last() throws otherwise. Any screen on top that is
 * not one of the three tabs yields the global controller itself.
 */
val Navigation.currentTab: NavController
    get() = when (global.items.last().destination) {
        Screen.BottomTabs.Tab1 -> tab1
        Screen.BottomTabs.Tab2 -> tab2
        Screen.BottomTabs.Tab3 -> tab3
        else                     -> global
    }

/**
 * Tab screens use their toString, and other screens use their class name after the first "$", so a
 * nested class such as ui.Screen$Prescriptions is logged as Prescriptions. Debug builds only write
 * a local log line, while all other builds send a Firebase screen_view event with the backstack
 * name as the screen class.
 */
fun logScreenEvent(backstack: String, screen: Screen) {
    val screenName = if (screen is Screen.BottomTabs) {
        screen.toString()
    } else {
        screen::class.java.name.substringAfter("$")
    }
    if (isDebugVariant()) {
        log(screenName, "ROUTE($backstack)")
    } else {
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, backstack)
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        })
    }
}

/**
 * A switch between two Bottom screens is not animated. Every other change fades the old content
 * out while the new one scales and fades in, from 95% over 150 ms for forward actions and from
 * 130% over 220 ms for pops.
 */
fun screenTransitions(action: NavAction, from: Screen, to: Screen) = when {
    to is Bottom && from is Bottom -> ContentTransform(
        targetContentEnter = EnterTransition.None,
        initialContentExit = ExitTransition.None,
    )
    else                           -> when (action) {
        NavAction.Idle,
        NavAction.Replace,
        NavAction.Navigate -> scaleIn(
            initialScale = 0.95f,
            animationSpec = tween(
                durationMillis = 150,
                easing = FastOutLinearInEasing,
            ),
        ) + fadeIn(initialAlpha = 0f) togetherWith fadeOut(tween())
        NavAction.Pop      -> scaleIn(
            initialScale = 1.3f,
            animationSpec = tween(durationMillis = 220),
        ) + fadeIn(initialAlpha = 0f) togetherWith fadeOut(tween())
    }
}

@Composable
fun BottomNavigationBackHandler(navigation: Navigation) {
    val backCurrent: BackstackItem? = navigation.global.items.lastOrNull()
    // Intercept back only while there is somewhere to go back to
    val backEnabled: Boolean = when {
        backCurrent == null                    -> false
        // The branches are checked in order. Any tab other than Tab1 on top is always intercepted,
        // and so is a global stack of two or more entries that contains a non-Bottom screen. For
        // example, a global stack of [Tab1] with a one-item tab1 stack leaves back unhandled.
        backCurrent.destination is Bottom && backCurrent.destination != Screen.BottomTabs.Tab1 -> true
        navigation.global.backstack.value.items.size > 1 &&
            navigation.global.backstack.value.items.any { it.destination !is Bottom } -> true
        backCurrent.destination == Screen.BottomTabs.Tab1 -> navigation.tab1.items.size > 1
        backCurrent.destination == Screen.BottomTabs.Tab2 -> navigation.tab2.items.size > 1
        backCurrent.destination == Screen.BottomTabs.Tab3 -> navigation.tab3.items.size > 1
        else                                   -> false
    }

    BackHandler(enabled = backEnabled) {
        // The non-null assertion holds because the handler is disabled whenever backCurrent is
        // null.
        when (backCurrent!!.destination) {
            Screen.BottomTabs.Tab1 -> {
                if (navigation.tab1.items.size > 1) {
                    navigation.tab1.pop()
                } else {
                    // This branch is reached only when Tab1's own stack has a single entry.
                    navigation.global.pop()
                }
            }

            Screen.BottomTabs.Tab2 -> {
                if (navigation.tab2.items.size > 1) {
                    navigation.tab2.pop()
                } else {
                    // At the root of Tab2 or Tab3, back brings Tab1 to the top instead of popping
                    // the tab.
                    navigation.moveToTop { it == Screen.BottomTabs.Tab1 }
                }
            }

            Screen.BottomTabs.Tab3 -> {
                if (navigation.tab3.items.size > 1) {
                    navigation.tab3.pop()
                } else {
                    navigation.moveToTop { it == Screen.BottomTabs.Tab1 }
                }
            }

            // Prescriptions and Pharmacies also go back to Tab1 rather than popping.
            Screen.Prescriptions -> {
                navigation.moveToTop { it == Screen.BottomTabs.Tab1 }
            }

            Screen.Pharmacies -> {
                navigation.moveToTop { it == Screen.BottomTabs.Tab1 }
            }

            else                   -> {
                navigation.global.pop()
            }
        }
    }
}

fun Activity.checkForInAppUpdate() {
    val manager = AppUpdateManagerFactory.create(this)
    // A failure to fetch update info is only logged, and the success listener then never runs.
    val appUpdateInfoTask = manager.appUpdateInfo.addOnFailureListener(::logException)
    appUpdateInfoTask.addOnSuccessListener { info ->
        // Show the update prompt at most once every two days
        val lastDialogTime = getPreferences(this).lastAppUpdateDialogTime()
        // With the last prompt one day ago the check is skipped, and with three days ago it
        // proceeds. The time is saved before any flow starts, so the limit applies even when no
        // update is available.
        val skip = lastDialogTime != null &&
            Date().time - lastDialogTime <= 2.days.inWholeMilliseconds
        if (skip) return@addOnSuccessListener

        getPreferences(this).saveAppUpdateDialogTime()
        when {
            // An update of priority 4 or higher that allows the immediate type starts the blocking
            // immediate flow. Any other available update uses the flexible flow.
            info.isUpdateAvailable(allowedType = AppUpdateType.IMMEDIATE)
                    && info.updatePriority() >= 4
            -> {
                // Once the download finishes, the listener calls completeUpdate to install the
                // update.
                manager.registerListener {
                    if (it.installStatus() == DOWNLOADED) {
                        manager.completeUpdate()
                    }
                }
                manager.startUpdateFlow(
                    info,
                    this,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                )
            }

            info.isUpdateAvailable()  -> {
                manager.registerListener {
                    if (it.installStatus() == DOWNLOADED) {
                        manager.completeUpdate()
                    }
                }
                manager.startUpdateFlow(
                    info,
                    this,
                    AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                )
            }
        }
    }
}

/**
 * Restarts the immediate flow only when Play reports that an update started by the app is still in
 * progress; otherwise it does nothing.
 */
fun Activity.continueImmediateUpdate() {
    val manager = AppUpdateManagerFactory.create(this)
    val appUpdateInfoTask = manager.appUpdateInfo.addOnFailureListener(::logException)
    appUpdateInfoTask.addOnSuccessListener { info ->
        if (info.updateAvailability() == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            manager.startUpdateFlow(
                info,
                this,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
            )
        }
    }
}

/**
 * Both conditions must hold: an update is available and the given type is allowed, which defaults
 * to flexible.
 */
private fun AppUpdateInfo.isUpdateAvailable(allowedType: Int = AppUpdateType.FLEXIBLE) =
    updateAvailability() == UPDATE_AVAILABLE && isUpdateTypeAllowed(allowedType)
