/*
 * Sets up process-wide services when the app process starts. It stores the files directory,
 * preferences, application instance and database in shared properties, starts Firebase analytics,
 * crash reporting and remote config, and seeds the app state from values saved in preferences. It
 * then registers watchers on parts of that state, so later changes to the session, apatika
 * session, plus card code, cart hash and profile are written back to preferences. It also creates
 * notification channels and initializes Usercentrics consent. It keeps one MediaPlayer that loops
 * the default alarm sound between startAlarm and stopAlarm.
 */
package app

import android.app.Application
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.usercentrics.sdk.Usercentrics
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel
import core.AppState
import core.deleteApatikaSession
import core.deleteCartSession
import core.deleteSession
import core.getPlusCardCode
import core.initDb
import core.loadApatikaSession
import core.loadCartSession
import core.loadSession
import core.savePlusCardCode
import core.savePointsInfoModal
import core.saveApatikaSession
import core.saveCartSession
import core.saveSession
import core.service.createNotificationChannels
import core.service.getNewFcmToken
import cz.belrorex.lekarna.R
import shared.Content
import shared.Failure
import shared.Loading
import shared.contentOrNull
import shared.getPreferences
import shared.isContent
import shared.map
import shared.update

class BenuApplication : Application() {
    /**
     * Holds the current alarm player. startAlarm releases it and replaces it on each call, and
     * stopAlarm releases it at the end.
     */
    private var mediaPlayer = MediaPlayer()
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        files = filesDir

        prefs = getPreferences(this)
        app = this
        database = initDb(this)

        /*Firebase*/
        // Already done by FirebaseInitProvider on a device, but Robolectric starts no provider before onCreate.
        FirebaseApp.initializeApp(this)
        analytics = FirebaseAnalytics.getInstance(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // Replaces the whole state with one built from saved preferences. Only session,
        // apatikaSession, benuPlus and cartHash are set here, and a saved session becomes Content.
        mutableAppState.update { initialState() }

        /*Firebase remote config*/
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        Firebase.remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // The fetch runs at most once per hour. fetchAndActivate is not awaited, so the
            // bundled defaults stay in use until the fetch finishes.
            minimumFetchIntervalInSeconds = 3600
        })
        Firebase.remoteConfig.fetchAndActivate()

        // This is null unless the profile is Content at this point.
        analytics.setUserId(appState.value().profile.contentOrNull?.userID)
        // Records "true" only when a saved session was loaded into Content.
        analytics.setUserProperty("user_logged", mutableAppState.value().session.isContent.toString())

        // A null code leaves the saved value in place. The other watchers below delete their saved
        // value on null.
        mutableAppState.map { it.benuPlus }.watch {
            it?.let { code -> savePlusCardCode(getPreferences(this), code) }
        }
        // Content saves the session and requests a new FCM token. Null deletes the saved session.
        // Failure and Loading leave preferences untouched.
        mutableAppState.map { it.session }.watch {
            when (it) {
                is Content -> {
                    saveSession(getPreferences(this), it.value)
                    getNewFcmToken(refreshTokenForImportantCalls = true)
                }
                null -> deleteSession(getPreferences(this))
                is Failure, is Loading -> {
                }
            }
        }
        // Saves a non-null apatika session and deletes the stored one when it becomes null.
        mutableAppState.map { it.apatikaSession }.watch {
            it?.let {s-> saveApatikaSession(getPreferences(this), s) } ?: deleteApatikaSession(getPreferences(this))
        }
        mutableAppState.map { it.cartHash }.watch { it?.let { ch -> saveCartSession(getPreferences(this), ch) } ?: deleteCartSession(getPreferences(this)) }

        // Only a loaded profile updates the saved points setting. Other states keep the last
        // value.
        mutableAppState.map { it.profile }.watch {
            when (it) {
                is Content -> {
                    savePointsInfoModal(getPreferences(this), it.value.pointsTransforming)
                }
                else -> {}
            }
        }
        // Notification channels exist only from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannels()

        Usercentrics.initialize(
            this,
            options = UsercentricsOptions(
                settingsId = "YOUR_USERCENTRICS_SETTINGS_ID",
                defaultLanguage = "cz",
                version = "latest",
                loggerLevel = UsercentricsLoggerLevel.NONE,
                consentMediation = false)
            )
    }

    private fun initialState(): AppState =
        AppState(
            session = loadSession(getPreferences(this))?.let { Content(it) },
            apatikaSession = loadApatikaSession(getPreferences(this)),
            benuPlus = getPlusCardCode(getPreferences(this)),
            cartHash = loadCartSession(getPreferences(this))
        )

    /**
     * Releasing the old player first stops any alarm already playing before a new one is built.
     * prepare() blocks until the sound is ready. Any exception is printed and no alarm plays.
     */
    fun startAlarm() {
        try {
            val mAlert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            mediaPlayer.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            mediaPlayer.setDataSource(this, mAlert)
            mediaPlayer.prepare()
            mediaPlayer.isLooping = true
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The finally block releases the player whatever the try block does, so playback ends. The
     * next startAlarm creates a fresh instance.
     */
    fun stopAlarm(){
        try {

            mediaPlayer.reset()
            mediaPlayer.prepare()
            mediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mediaPlayer.release()
        }
    }
}
