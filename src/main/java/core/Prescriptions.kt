/*
 * Handles prescription messages against the apatika erp endpoint and keeps the results in a shared
 * MutableAtom<AppState>. Every network branch of updatePrescriptions first gets a session through
 * getApatikaSession, chains the request onto it with flatMap, and sends the session token in the
 * headers. Request bodies come from the small jsonBody builders below. Responses are parsed into
 * Prescription, Session or AvailabilityResult values. State changes go through update, either
 * inline or as AppState transformations returned by the helpers at the end.
 */
package core

import android.content.SharedPreferences
import app.apatikaClient
import app.httpClient
import app.remoteConfig
import app.send
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import shared.ApiError
import shared.Content
import shared.Failure
import shared.flatMap
import shared.jsonBody
import shared.Json
import shared.JsonBuilder
import shared.MutableAtom
import shared.Result
import shared.Success
import shared.UiMsg
import shared.Worker
import shared.cancelRequests
import shared.bool
import shared.get
import shared.int
import shared.list
import shared.load
import shared.loadOrUpdate
import shared.nullString
import shared.sendTo
import shared.string
import shared.text
import shared.update
import shared.worker
import zoom.at

/**
 * Returns the session stored in state when there is one, so no request is made. Otherwise it posts
 * a device-code grant built from the UUID kept in prefs.
 */
fun Worker.getApatikaSession(prefs: SharedPreferences, state: MutableAtom<AppState>): Result<ApiError, Session> {
    val sessionT = state.value().apatikaSession
    return if (sessionT != null) Success(sessionT) else {
        val sessionResult = post(
            url = apatika("access-token"),
            body = object : RequestBody() {
                override fun contentType(): MediaType? {
                    // A null from toMediaTypeOrNull would leave the body without a content type.
                    return "application/json; charset=utf-8".toMediaTypeOrNull()
                }

                override fun writeTo(sink: BufferedSink) {
                    // Each piece goes straight into the sink as UTF-8. The braces written before
                    // and after JsonBuilder wrap the pairs it emits into one JSON object.
                    val stringify: (String) -> Unit = { sink.writeUtf8(it) }
                    stringify("{")
                    JsonBuilder(stringify).apply {
                        "grant_type".."device_code"
                        "device_code"..getOrGenerateUUID(prefs)
                    }
                    stringify("}")
                }
            },
            parser = sessionRequestCallback()
        )

        // Cache the fresh session so later requests reuse it
        if (sessionResult is Success) {
            val session = sessionResult.value
            state.update { copy(apatikaSession = session) }
        }
        // Failures are returned as they are and nothing is stored, so the next call tries the
        // token endpoint again.
        sessionResult
    }
}

/**
 * Dispatches one PrescriptionMsg. Network branches run inside load or loadOrUpdate on a slot of
 * the state, while the Clear and Delete branches only transform state.
 */
suspend fun MutableAtom<AppState>.updatePrescriptions(msg: PrescriptionMsg, prefs: SharedPreferences) {
    when (msg) {
        is PrescriptionMsg.GetPrescriptions -> loadOrUpdate(S.prescriptions) {
            // A session failure skips the GET, and its ApiError becomes the slot's result.
            getApatikaSession(prefs, this@updatePrescriptions).flatMap { s ->
                get(apatikaClient, apatika("erp"), headers(s.token)) { json -> json.list.map(::parsePrescription) }
            }
        }
        is PrescriptionMsg.Search -> load(S.prescriptionSearch) {
            getApatikaSession(prefs, this@updatePrescriptions).flatMap { s ->
                val r = post(
                    apatikaClient,
                    apatika("erp"),
                    searchBody(msg),
                    headers(s.token),
                    parser = searchErrorHandler(this@updatePrescriptions)
                )
                // The error is shown on the screen named in the message as well as being returned
                // into prescriptionSearch.
                if (r is Failure) {
                    sendTo(msg.screen, UiMsg.ShowError(r.value))
                }
                r
            }
        }
        is PrescriptionMsg.Reserve -> value().reservationDraft.forEach { p ->
            send(
                PrescriptionMsg.ReserveSingle(msg.pharmacyId, msg.reserveInfo, p)
            )
        }
        is PrescriptionMsg.ReserveSingle ->
            load(S.prescriptionReservation.at(msg.prescription)) {
                // Each reservation result is stored under its own prescription key, so several
                // drafts can load side by side.
                getApatikaSession(prefs, this@updatePrescriptions).flatMap { s ->
                    post(
                        apatikaClient,
                        apatika("erp"),
                        reserveSingleBody(msg),
                        headers(s.token),
                    )
                }
            }
        is PrescriptionMsg.ClearReservation ->
            update(clearReservationUpdate())
        is PrescriptionMsg.DeleteReservation ->
            update {
                // Availability was computed for the old draft, so it is dropped whenever the draft
                // changes.
                copy(
                    reservationDraft = reservationDraft.filterNot { it.id == msg.id }.toSet(),
                    erpAvailability = emptyMap()
                )
            }
        is PrescriptionMsg.ClearSearchResult ->
            update(clearSearchResultUpdate())
        is PrescriptionMsg.CancelReservation ->
            load(RunningAction.PrescriptionCancel) {
                // The same post carries reserve and cancel, and the action field in the body tells
                // them apart.
                getApatikaSession(prefs, this@updatePrescriptions).flatMap { s ->
                    post(
                        apatikaClient,
                        apatika("erp"),
                        cancelReservationBody(msg),
                        headers(s.token),
                    )
                }.also { result ->
                    if (result is Success) {
                        // Only a successful cancel marks the prescription as canceled locally, and
                        // the list is not fetched again.
                        this@updatePrescriptions.update(cancelReservationUpdate(msg))
                    }
                }
            }
        is PrescriptionMsg.CheckAvailability -> {
            val availabilities = value().erpAvailability
            // Pharmacies already in the map, whatever their status, are not queried again.
            val newPharmacies = msg.pharmacies.filter { !availabilities.containsKey(it)  }
            // This return leaves updatePrescriptions entirely, so no placeholders or requests are
            // made.
            if (newPharmacies.isEmpty()) return
            // For example, 2 new pharmacies and 3 erps give 2 entries, each holding 3 ErpDetail
            // values with status Loading.
            val x = newPharmacies.associateWith { msg.erps.map { e -> ErpDetail(e, ErpAvailability.Loading)}}
            update { copy(erpAvailability = erpAvailability + x) }
            // One request per prescription, each covering all newly queried pharmacies
            val queries: List<Result<ApiError, List<AvailabilityResult>>> = worker {
                // One request per erp, each asking about every new pharmacy.
                msg.erps.map {
                    getApatikaSession(prefs, this@updatePrescriptions).flatMap { s ->
                        post(
                            apatikaClient,
                            apatika("erp"),
                            availabilityBody(it, newPharmacies),
                            headers(s.token),
                            tag = "availabilityRequestTag",
                            parser = availabilityFailureHandler(it)
                        )
                    }
                }
            }
            val rright = queries.filterIsInstance<Success<List<AvailabilityResult>>>()
            // If any erp request failed, all new pharmacies become Unknown, even those other
            // requests answered.
            if (rright.size != queries.size) {
                val unknowns = newPharmacies.associateWith { msg.erps.map { e -> ErpDetail(e, ErpAvailability.Unknown) } }
                update { copy(erpAvailability = erpAvailability + unknowns) }
            } else {
                // For example, with erps A and B, results for pharmacy P from both requests group
                // into P to a list of [A detail, B detail]. Map plus then replaces P's Loading
                // list.
                val grouped = rright.map(Success<List<AvailabilityResult>>::value).flatten().groupBy(AvailabilityResult::pharmacyId, AvailabilityResult::detail)
                update { copy(erpAvailability = erpAvailability + grouped) }
                // The share is taken over the whole map, including pharmacies from earlier checks.
                // With 10 entries, 3 whose highest status is OnRequest and a config value of 20,
                // 0.3 > 0.2 shows the modal.
                val selectedAvailability = value().erpAvailability
                // Show the modal when the share of on-request pharmacies exceeds the configured percentage
                if (
                            selectedAvailability
                                .count { o -> o.value.summary() == ErpAvailability.OnRequest }
                                .div(value().erpAvailability.size.toFloat())
                                > remoteConfig("minimal_percent_unavailable_at_pharmacy").toInt() / 100f
                        && value().erpAvailability.isNotEmpty()
                    ) sendTo(msg.screen, UiMsg.ShowText(text("show modal")))
            }
        }
        is PrescriptionMsg.ClearAvailability -> {
            // The tag matches the one given to each availability request, so requests still in
            // flight are cancelled before the map is cleared.
            httpClient.cancelRequests("availabilityRequestTag")
            update(clearAvailabilityUpdate())
        }
    }
}

/**
 * Builds one Prescription from an erp JSON object.
 */
private fun parsePrescription(json: Json): Prescription {
    val id = ErpId(json["erpId"].int)
    val code = json["erpBarcode"].string
    // The first letter is upper-cased so that, for example, "active" becomes "Active" to match an
    // enum constant name. A value with no matching constant gives a null state, and a missing
    // field does too.
    val state = json["erpState"].nullString?.replaceFirstChar { it.uppercase() }?.let {
        try {
            PrescriptionState.valueOf(it)
        } catch (e: Exception) {
            null
        }
    }
    val exspiration = json["erpExspiration"].string
    val erpSource = json["erpSource"].int
    val pharmacyId = json["erpPharmacyId"].nullString?.let(::PharmacyId)
    // Positions are only taken for source 2
    val positions = json["erpPositions"].list.takeIf { json["erpSource"].int == 2 }
    // Positions read as null for other sources, so orEmpty below leaves the medication list empty.
    val model = Prescription(
        id,
        code,
        state,
        exspiration,
        pharmacyId,
        erpSource,
        positions?.map { pos ->
            PrescriptionMedication(
                pos["productText"].string,
                pos["productQuantity"].int,
                pos["productType"].int == 2,
                pos["productAtc"].nullString.orEmpty()
            )
        }.orEmpty()
    )
    return model
}

/**
 * Picks the highest status by enum declaration order, and returns null for an empty list.
 * CheckAvailability compares this against OnRequest per pharmacy.
 */
fun List<ErpDetail>.summary() = this
    .maxOfOrNull(ErpDetail::status)

/**
 * Reads the device session the apatika token endpoints return.
 */
internal fun sessionRequestCallback(): (Json) -> Session = {
    Session(Token(it["access_token"].string), RefreshToken(it["refresh_token"].string))
}

/**
 * The barcode from the message is the only search key.
 */
private fun searchBody(msg: PrescriptionMsg.Search) = jsonBody {
    "action" .. "search"
    "erpBarcode" .. msg.code
}

/**
 * A prescription the search finds joins the reservation draft.
 */
private fun searchErrorHandler(atom: MutableAtom<AppState>): (Json) -> Prescription = { json ->
    parsePrescription(json).also { p -> atom.update { copy(reservationDraft = reservationDraft + p) } }
}

/**
 * Reserves one prescription at one pharmacy, with contact details from reserveInfo.
 */
private fun reserveSingleBody(msg: PrescriptionMsg.ReserveSingle) = jsonBody {
    "action" .. "reserve"
    "erpId" .. msg.prescription.id.value
    "erpBarcode" .. msg.prescription.barcode
    "pharmacyId" .. msg.pharmacyId.value
    "firstName" .. msg.reserveInfo.firstName()
    "lastName" .. msg.reserveInfo.lastName()
    "phone" .. msg.reserveInfo.phone()
}

private fun cancelReservationBody(msg: PrescriptionMsg.CancelReservation) = jsonBody {
    "action" .. "cancel"
    "erpId" .. msg.prescription.id.value
}

/**
 * Only a loaded Content list is rewritten, keeping its update value. Any other prescriptions state
 * is returned unchanged.
 */
private fun cancelReservationUpdate(msg: PrescriptionMsg.CancelReservation): AppState.() -> AppState = {
    val p = prescriptions
    copy(
        prescriptions = if (p is Content) Content(p.value.map {
            // Matching is by id, so only that prescription's state changes.
            if (it.id == msg.prescription.id) it.copy(state = PrescriptionState.ErpReservationCanceled) else it
        }, p.update) else p
    )
}

/**
 * Pharmacy ids are sent as a JSON array of their raw values.
 */
private fun availabilityBody(erp: ErpId, pharmacies: List<PharmacyId>) = jsonBody {
    "action" .. "availability"
    "erpId" .. erp.value
    "pharmacies" .. pharmacies.map { it.value }
}

/**
 * An unknown status reads as Unknown.
 */
private fun availabilityFailureHandler(erp: ErpId): (Json) -> List<AvailabilityResult> = { json ->
    json.list.map {
        // Every result carries the erp it was requested for, since the response items are matched
        // to it here rather than read from the response. A missing erpBarcode becomes an empty
        // string.
        AvailabilityResult(
            PharmacyId(it["pharmacyId"].string),
            ErpDetail(
                erp,
                ErpAvailability.entries.firstOrNull { s -> s.name == it["status"].string } ?: ErpAvailability.Unknown,
                it["erpBarcode"].nullString ?: "",
                it["drugs"].list.map { d -> Drug(d["name"].string, d["quantity"].int, d["availability"].bool, d["individual"].bool) }
            )
        )
    }
}

/**
 * Empties the draft and every per-prescription reservation result together.
 */
private fun clearReservationUpdate(): AppState.() -> AppState = { copy(reservationDraft = emptySet(), prescriptionReservation = mapOf()) }

/**
 * A null search slot means no search result to show.
 */
private fun clearSearchResultUpdate(): AppState.() -> AppState = { copy(prescriptionSearch = null) }

/**
 * Clearing the map lets a later CheckAvailability query every pharmacy again.
 */
private fun clearAvailabilityUpdate(): AppState.() -> AppState = { copy(erpAvailability = mapOf()) }
