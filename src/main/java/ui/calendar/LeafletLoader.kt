package ui.calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Connection
import org.jsoup.Jsoup

class LeafletLoader(
    private val code: String,
    private val medicine: MedicineItemUI
) {
    /**
     * The network request runs on the IO dispatcher so the caller's thread is not blocked.
     */
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        try {
            val regex = Regex("\"(http.*PI.*pdf.*)\"")
            val connection = Jsoup.connect(String.format("http://www.sukl.cz/modules/medication/detail.php?code=%s&tab=texts", code)).method(Connection.Method.GET)
            val response = connection.execute()

            // A page with no match sets the leaflet to null. Dropping "amp;" turns each "&amp;"
            // into "&".
            medicine.leaflet.value = regex.find(response.body())?.groupValues?.get(1)
                    ?.replace("amp;", "")

        } catch (e: Exception) {
            // A failed lookup leaves the leaflet unchanged
        }
    }
}
