/*
 * Hosts the app's single Compose UI: it builds or restores a Navigation with one global back stack
 * and three tab back stacks, and logs each new top-of-stack screen. It renders the global stack,
 * and the three tab destinations nest their own stack hosts. Launch and new intents are turned
 * into deeplinks that rewrite the global stack. Lifecycle hooks refresh the FCM token, stop the
 * application's alarm, continue the update flow and forward activity results as a cart message.
 * Navigation must be assigned in onCreate before processIntent runs and before setContent reads
 * it.
 */
package ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.analytics
import app.appState
import app.database
import app.send
import app.BenuApplication
import common.navigation.rememberSaveableStateHolderGr
import core.ActivityResult
import core.CartMsg
import core.NewId
import core.OrderId
import core.PrescriptionMsg
import core.gson
import core.isWalkthroughDone
import core.service.getNewFcmToken
import cz.belrorex.lekarna.services.updateMedicineAlarm
import debug.bundleToJson
import debug.sizeAsParcel
import debug.sizeTreeFromBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shared.AnimatedNavHost
import shared.Backstack
import shared.BackstackItem
import shared.DeeplinkException
import shared.NavController
import shared.TooLargeBundleException
import shared.TooLargeBundleException2
import shared.contentOrNull
import shared.items
import shared.getPreferences
import shared.isContent
import shared.log
import shared.logException
import shared.navigate
import shared.replaceAll
import shared.restoreUiInboxes
import shared.saveUiInboxes
import ui.Screen.BottomTabs
import ui.common.rememberSystemUiController
import ui.session.LogoutMessage
import ui.theme.BenuTheme

class BenuActivity : ComponentActivity() {

    /**
     * Placeholder until onCreate assigns the restored or freshly built instance; onNewIntent and
     * the composed UI always use whatever this holds at the time.
     */
    var navigation: Navigation = Navigation()

    /**
     * The UI inboxes and the navigation are written after super so they land in the same bundle;
     * the "navigation" key must match the one read back in onCreate.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        saveUiInboxes(bundle)
        bundle.putParcelable("navigation", navigation)

        // When the parceled size reported by sizeAsParcel exceeds 700_000, two exceptions are
        // logged, one with a size tree and one with a JSON dump, but the bundle is still saved
        // unchanged.
        if (sizeAsParcel(bundle) > 700_000) {
            val bundleTree = gson.toJson(sizeTreeFromBundle(bundle))
            val bundleJson = bundleToJson(bundle)
            logException(TooLargeBundleException(bundleTree))
            logException(TooLargeBundleException2(bundleJson))
        }
    }

    /**
     * Unlike the launch intent in onCreate, every new intent is processed, against the navigation
     * that is already live.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        processIntent(intent)
    }

    /**
     * Runs on every resume: FCM token refresh, stopping the application's alarm, then continuing
     * the update flow.
     */
    override fun onResume() {
        super.onResume()

        getNewFcmToken()

        (applicationContext as BenuApplication).stopAlarm()

        continueImmediateUpdate()
    }

    /**
     * The result is wrapped and sent as a cart message before super, so cart logic sees every
     * request code, not only its own.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        send(CartMsg.SetActivityResult(ActivityResult(requestCode, resultCode, data)))
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Shift UI to draw behind system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Inboxes are restored before anything else in onCreate; on a fresh start
        // savedInstanceState is null.
        restoreUiInboxes(savedInstanceState)

        //
        // Logging and restoring navigation stack
        //

        navigation = savedInstanceState?.getParcelable<Navigation>("navigation") ?: run {

            // Computed only when nothing was saved, and logged by hand because the
            // backstack-change callbacks below are not attached yet.
            val startingScreen = initialScreen(appState.value().session.isContent)
            logScreenEvent("global", startingScreen)
            // A fresh global stack holds exactly one item, e.g. [Walkthrough] or [Tab1]; the tab
            // stacks keep their Navigation defaults.
            Navigation(NavController(mutableStateOf(Backstack(listOf(BackstackItem(startingScreen))))))
        }

        // Assigned on both fresh and restored navigation; each callback logs the last item's
        // destination under its stack name, and an empty backstack logs nothing.
        navigation.global.onBackstackChange = { backstack ->
            backstack.items.lastOrNull()?.destination?.let { screen ->
                logScreenEvent("global", screen)
            }
        }

        navigation.tab1.onBackstackChange = { backstack ->
            backstack.items.lastOrNull()?.destination?.let { screen ->
                logScreenEvent("tab1", screen)
            }
        }

        navigation.tab2.onBackstackChange = { backstack ->
            backstack.items.lastOrNull()?.destination?.let { screen ->
                logScreenEvent("tab2", screen)
            }
        }

        navigation.tab3.onBackstackChange = { backstack ->
            backstack.items.lastOrNull()?.destination?.let { screen ->
                logScreenEvent("tab3", screen)
            }
        }

        // Navigation and its callbacks are ready before super.onCreate, so later steps here can
        // already use them.
        super.onCreate(savedInstanceState)

        //
        // Process the launching link only on a fresh start, not when the activity is recreated
        //

        if (savedInstanceState == null) {
            // A recreated activity keeps its restored stack instead of replaying the launching
            // deeplink.
            processIntent(intent)
        }

        //
        // Sync medicine alarms on startup
        //

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Runs on the IO dispatcher inside lifecycleScope; a failure is only logged and
                // leaves the UI startup unaffected.
                updateMedicineAlarm(this@BenuActivity, database.newMedicineItemDao().selectMedicines())
            } catch (e: Exception) {
                logException(e)
            }
        }

        //
        // UI
        //

        setContent {

            // Status bar color manipulation
            val systemUi = rememberSystemUiController()
            // SideEffect runs after every successful composition, so the bar colors are reapplied
            // each time.
            SideEffect {
                systemUi.setStatusBarColor(color = Color.Transparent, darkIcons = true)
                systemUi.setNavigationBarColor(color = Color.White, darkIcons = true)
            }

            //
            // Rebinding remembered SaveableStateHolder to each backstack
            //

            navigation.global.apply { stateHolder = rememberSaveableStateHolderGr() }
            // Each stack gets its own remembered holder, re-bound on every composition so that the
            // same holder instance survives recompositions.
            navigation.tab1.apply { stateHolder = rememberSaveableStateHolderGr() }
            navigation.tab2.apply { stateHolder = rememberSaveableStateHolderGr() }
            navigation.tab3.apply { stateHolder = rememberSaveableStateHolderGr() }

            //
            // Reaction to any code that initiates log out
            //

            LaunchedEffect(Unit) {
                // For each logout request, replaces the whole global stack with the login screen
                // carrying the token-expiration reason.
                for (unit in logoutInbox) replaceAll(navigation.global, listOf(Screen.LoginEmail(null, LogoutMessage.TokenExpiration)))
            }

            //
            // Dismissing the keyboard on each navigation
            //

            val keyboardController = LocalSoftwareKeyboardController.current

            //
            // Back handling for the bottom navigation tabs
            //

            BottomNavigationBackHandler(navigation)

            //
            // UI
            //

            BenuTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding()
                ) {
                    // The outer host shows the top of the global stack; the keyed LaunchedEffect
                    // reruns whenever that destination changes.
                    AnimatedNavHost(navigation = navigation.global, transitions = ::screenTransitions) { destination ->
                        LaunchedEffect(destination) {
                            keyboardController?.hide()
                            // The status bar is reset on each destination change, in case a screen
                            // changed it.
                            systemUi.setStatusBarColor(color = Color.Transparent, darkIcons = true)
                        }

                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {

                            // weight(1f) gives the content all space left over by the bottom bar
                            // below it.
                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Tab destinations host their own nested stack, so a tab keeps its
                                // history while global screens are pushed on top; other
                                // destinations are routed directly.
                                when (destination) {
                                    BottomTabs.Tab1 -> AnimatedNavHost(navigation = navigation.tab1, transitions = ::screenTransitions) { router(navigation, it) }
                                    BottomTabs.Tab2 -> AnimatedNavHost(navigation = navigation.tab2, transitions = ::screenTransitions) { router(navigation, it) }
                                    BottomTabs.Tab3 -> AnimatedNavHost(navigation = navigation.tab3, transitions = ::screenTransitions) { router(navigation, it) }
                                    else -> router(navigation, destination)
                                }
                            }

                            // The bar shows only while the global top is a Bottom destination, so
                            // a screen pushed over a tab hides it.
                            if (destination is Bottom) BottomNavBar(navigation)
                        }
                    }
                }
            }
        }
    }

    /**
     * The FCM "type" and "id" extras are only logged, as null when absent; a null deeplink leaves
     * navigation untouched.
     */
    private fun processIntent(intent: Intent?) {
        intent?.extras?.getString("type").also { log(it, "FCM") }
        intent?.extras?.getString("id").also { log(it, "FCM") }

        processDeeplink(intent).also { log(it, "DEEPLINK") }?.let { link ->
            when (link) {
                is Deeplink.Error -> logException(DeeplinkException(intent?.data.toString()))

                is Deeplink.RegistrationActivation -> {
                    // replaceAll discards the whole current global stack, so back from activation
                    // leaves the stack instead of returning to the previous screen.
                    replaceAll(navigation.global, listOf(Screen.RegistrationActivation(link.token)))
                }

                is Deeplink.ResetPassword -> {
                    // The stack becomes [LoginEmail(remembered email), CreatePassword(token)], so
                    // back from the password screen lands on login with the email filled in.
                    replaceAll(
                        navigation.global,
                        listOf(
                            Screen.LoginEmail(prefilledEmail = appState.value().rememberEmail),
                            Screen.CreatePassword(link.token)
                        )
                    )
                }

                is Deeplink.DeleteAccount -> {
                    // The only case that pushes onto the existing stack instead of replacing it.
                    navigation.global.navigate(Screen.FinalDeleteAcc(link.token))
                }

                is Deeplink.OpenPrescriptions -> {
                    // The fetch is requested before the stack becomes [Tab1, Prescriptions].
                    send(PrescriptionMsg.GetPrescriptions)
                    replaceAll(
                        navigation.global,
                        listOf(
                            BottomTabs.Tab1,
                            Screen.Prescriptions
                        )
                    )
                }

                is Deeplink.News -> {
                    replaceAll(
                        navigation.global,
                        listOf(
                            BottomTabs.Tab1,
                            Screen.NewsDetail(NewId(link.newsId))
                        )
                    )
                }

                is Deeplink.OrderDetail -> {
                    replaceAll(
                        navigation.global,
                        listOf(
                            BottomTabs.Tab1,
                            Screen.OrderDetail(OrderId(link.id))
                        )
                    )
                }

                is Deeplink.Medicine -> {
                    lifecycleScope.launch {
                        val medicines = withContext(Dispatchers.IO) {
                            // Only medicines whose id is in link.ids are kept; a database
                            // exception is logged and turns the result into null, which skips
                            // navigation.
                            try { database.newMedicineItemDao().selectMedicines().filter { it.id in link.ids } }
                            catch (e: Exception) { logException(e); null }
                        }

                        medicines?.let { meds ->
                            when (meds.size) {
                                // Exactly one match opens its detail above the calendar list; any
                                // other count, including zero, opens the group screen with the
                                // whole list.
                                1 -> {
                                    replaceAll(
                                        navigation.global,
                                        listOf(
                                            BottomTabs.Tab1,
                                            Screen.CalendarList(),
                                            Screen.CalendarProductDetail(false, meds.first()),
                                        )
                                    )
                                }
                                else -> {
                                    replaceAll(
                                        navigation.global,
                                        listOf(
                                            BottomTabs.Tab1,
                                            Screen.CalendarList(),
                                            Screen.CalendarGroupProducts(meds),
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                is Deeplink.OpenOrderThankScreen -> {
                    // The first Payment screen in the current global stack supplies the order id
                    // and email, e.g. [Tab1, Cart, Payment(order 42, email)] becomes [Tab1,
                    // PaymentSuccessResult(42, false, email)]; with no Payment the stack is just
                    // [Tab1].
                    val payment = navigation.global.items.firstOrNull { it.destination is Screen.Payment }?.destination as? Screen.Payment
                    payment?.let { p -> replaceAll(navigation.global, listOf(BottomTabs.Tab1, Screen.PaymentSuccessResult(p.orderId, false, p.email))) }
                        ?: run { replaceAll(navigation.global, listOf(BottomTabs.Tab1)) }
                }

                is Deeplink.OpenPharmacies -> {
                    replaceAll(
                        navigation.global,
                        listOf(
                            BottomTabs.Tab1,
                            Screen.Pharmacies
                        )
                    )
                }

                is Deeplink.OpenRouter -> {
                    replaceAll(
                        navigation.global,
                        listOf(
                            BottomTabs.Tab1,
                            Screen.DeeplinkRouter(link.path)
                        )
                    )
                }
            }
        }
    }

    /**
     * An unfinished walkthrough wins over login state; otherwise the analytics login property is
     * set, and logged-in users also get a user id, which is null when the profile holds no
     * content.
     */
    private fun initialScreen(isLoggedIn: Boolean): Screen {
        return when {
            isWalkthroughDone(getPreferences(this)) -> when {
                isLoggedIn -> {
                    analytics.setUserId(appState.value().profile.contentOrNull?.userID)
                    analytics.setUserProperty("user_logged", "true")
                    BottomTabs.Tab1
                }
                else -> {
                    analytics.setUserProperty("user_logged", "false")
                    Screen.LoginEmail()
                }
            }
            else -> Screen.Walkthrough
        }
    }
}
