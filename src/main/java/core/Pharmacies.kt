/*
 * Handles pharmacy messages against the shared app state. A filter message replaces the category
 * filter. A fetch message first reads the cached list from file and, when a cache exists, asks
 * only for changes since its timestamp. It then merges the fetched entries into the cached ones by
 * id and saves any successful result back to the file. parsePharmacy turns each JSON record into a
 * Pharmacy, and isOpen checks today's hours and then today's holiday entry.
 */
package core

import com.google.android.gms.maps.model.LatLng
import java.io.File
import java.util.Calendar
import shared.action
import shared.Json
import shared.MutableAtom
import shared.Success
import shared.formatted
import shared.get
import shared.map
import shared.int
import shared.list
import shared.nullDouble
import shared.nullInt
import shared.nullList
import shared.nullString
import shared.string
import shared.ifExists
import shared.isNotBlank
import shared.joinNotNull
import shared.load
import shared.update

suspend fun updatePharmacies(atom: MutableAtom<AppState>, msg: PharmaciesMsg, file: File) {
  when (msg) {
    is PharmaciesMsg.SetPharmaciesFilter -> atom.update { copy(pharmaciesFilter = msg.filter) }
    is PharmaciesMsg.GetPharmacies -> {
      // A null result means there is no cache, so the full list is requested and nothing is
      // merged.
      val list = loadPharmacies(file)

      atom.load(S.pharmacies) {
        this
          .get(
            url = apatika(
              if (list != null) "pharmacies?limit=-1&detail=1&updated=${list.timestamp}"
              else "pharmacies?limit=-1&detail=1",
            ),
          ) {
            // An entry is kept only when pharmacyLive parses to true, ignoring case; a missing
            // field drops the entry.
            it["response"]["pharmacies"].list
              .filter { p -> p["pharmacyLive"].nullString?.toBoolean() == true }
              .map { p -> parsePharmacy(p) }
          }
          .map {
            // The timestamp is taken from the device clock when the response is mapped, and the
            // next fetch sends it as updated.
            val timestamp = Calendar.getInstance().time.formatted("yyyy-MM-dd'T'HH:mm:ss")

            if (list == null) PharmaciesList(timestamp, it)
            else PharmaciesList(
              timestamp = timestamp,
              pharmacies =
                list.pharmacies
                  .toMutableList()
                  .apply {
                    // A fetched pharmacy replaces the cached one with the same id, or is appended
                    // if none matches; for example, cache [A, B] with fetched [B', C] gives [A,
                    // B', C].
                    it.forEach { p ->
                      val index = indexOfFirst { it.id == p.id }

                      when (index) {
                        -1 -> add(p)
                        else -> set(index, p)
                      }
                    }
                  },
            )
          }
          .map {
            // Keeps the first entry for each id, which also drops duplicates within a fresh list
            // that was not merged.
            it.copy(pharmacies = it.pharmacies.distinctBy { p -> p.id })
          }
          .action {
            // Only a Success is written to the file, so a failed fetch leaves the cache and its
            // timestamp unchanged.
            if (it is Success) savePharmacies(file, it.value)
          }
      }
    }
  }
}

/**
 * Coordinates are set only when both latitude and longitude are present. The address joins town,
 * street and zip in that order with ", ". A missing pharmacyErp counts as 0, so ERP support is
 * false.
 */
fun parsePharmacy(pharmacy: Json): Pharmacy {
  val lat = pharmacy["pharmacyGPS"]["latitude"].nullDouble
  val lng = pharmacy["pharmacyGPS"]["longitude"].nullDouble

  return Pharmacy(
    id = PharmacyId(pharmacy["pharmacyId"].string),
    coordinates = if (lat != null && lng != null) LatLng(lat, lng) else null,
    name = pharmacy["pharmacyName"].nullString ?: "",

    address =
      listOfNotNull(
          pharmacy["pharmacyTown"].nullString,
          pharmacy["pharmacyStreet"].nullString,
          pharmacy["pharmacyZip"].nullString,
        )
        .joinToString(),

    supportErp = (pharmacy["pharmacyErp"].nullInt ?: 0).let { it == 1 || it == 2 },

    openingHours =
      pharmacy["pharmacyOpen"].list.map { oh ->
        val from = oh["openFrom"].string.ifEmpty { null }
        // An empty time becomes null, so it gives no minutes and drops out of the interval text.
        val till = oh["openTill"].string.ifEmpty { null }

        // dayOfWeek is null when the number matches no DayOfWeek entry.
        OpenHour(
          dayOfWeek = DayOfWeek.entries.find { it.number == oh["dayOfWeek"].int },
          openFromInMin = from?.timeToMin(),
          openTillInMin = till?.timeToMin(),
          intervalFormatted =
            joinNotNull(from, till, separator = " - ").let {
              if (it.isNotBlank()) it else null
            },
        )
      },

    holidays =
      pharmacy["holidays"].nullList?.map {
        // A missing holiday_open means closed; toBooleanStrict accepts only exactly "true" or
        // "false".
        Holiday(
          name = it["holiday_tag"].nullString,
          dateFormatted = it["holiday_date"].string,
          open = it["holiday_open"].nullString?.toBooleanStrict() ?: false,
        )
      }
        ?: emptyList(),

    pharmacist =
      pharmacy["pharmacist"].ifExists {
        Pharmacist(name = it["name"].nullString, desc = it["description"].nullString)
      },

    phone = pharmacy["pharmacyPhone"].nullString,
    email = pharmacy["pharmacyEMail"].nullString,

    categories =
      pharmacy["categories"].ifExists { cat ->
        PharmacyCategory.entries.filter { cat[it.apiName].string.toBoolean() }
      }
        ?: emptyList(),
  )
}

/**
 * Splits on ":" and counts minutes since midnight, for example "08:30" gives 8 * 60 + 30 = 510.
 */
fun String.timeToMin(): Int? {
  val parts = this.split(":")

  return try {
    parts[0].toInt() * 60 + parts[1].toInt()
  } catch (x: NumberFormatException) {
    // Non-numeric hours or minutes give no time
    null
  }
}

/**
 * With no entry for today, from is Int.MAX_VALUE and till is 0, so the range is empty and the
 * pharmacy counts as closed. The range is inclusive, so the closing minute still counts as open.
 */
val Pharmacy.isOpen: Boolean get() {
  val now = Calendar.getInstance()
  val nowInMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
  val today = getTodayOpenHour()

  val from = today?.openFromInMin ?: Int.MAX_VALUE
  val till = today?.openTillInMin ?: 0

  val isOpenToday = nowInMin in from..till

  // The holiday is matched by comparing its date text with today's date in the default format of
  // formatted().
  val holiday = this.holidays.find { it.dateFormatted == now.time.formatted() }

  // With no holiday today, the hours alone decide; a holiday marked not open makes the pharmacy
  // closed even within its hours.
  val isHolidayOpen = holiday?.open ?: true

  return isOpenToday && isHolidayOpen
}

fun Pharmacy.getTodayOpenHour(): OpenHour? {
  val now = Calendar.getInstance()

  // Calendar counts Sunday as 1; here Monday is 1 and Sunday is 7
  val nowDayNumber = if (now.get(Calendar.DAY_OF_WEEK) > 1) now.get(Calendar.DAY_OF_WEEK) - 1 else 7

  // Returns null when no opening-hour entry has today's number.
  return this.openingHours.find { it.dayOfWeek?.number == nowDayNumber }
}
