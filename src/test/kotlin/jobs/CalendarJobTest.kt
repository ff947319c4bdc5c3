package jobs

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import core.MedicineItem
import core.content
import core.insertNewMedicine
import core.testMedicine
import driver.AppRobot
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shared.ErrorWithMsg
import shared.GrState

@RunWith(RobolectricTestRunner::class)
class CalendarJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app by lazy { AppRobot(compose) }
    @After fun stop() = app.server.stop()

    @Test fun seeMedicineCalendar() {
        app.loggedIn().launch()
        val saved = mutableStateOf<GrState<ErrorWithMsg, MedicineItem>?>(null)
        runBlocking { insertNewMedicine(ApplicationProvider.getApplicationContext<Context>(), testMedicine(8, 20), saved) }
        val id = saved.value.content().id
        app.link("https://www.pharmacy.example/medicine_calendar_detail?medicineIds=[$id]")
        Thread.sleep(1000); app.idle()
        println("LINK\n" + app.screen())
        app.back()
        println("BACK\n" + app.screen())
        runCatching { app.tap("Paralen"); println("DETAIL\n" + app.screen()) }.onFailure { println("F $it") }
    }
}
