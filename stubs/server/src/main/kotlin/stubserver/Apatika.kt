package stubserver

import com.google.gson.JsonObject
import java.time.LocalDateTime

class Rx(val id: Int, val seed: JsonObject) {
    var state = "erpFound"
    var pharmacy: String? = null
}

class Device(val code: String) {
    val prescriptions = mutableListOf<Rx>()
}

private val cats = listOf("catBezbarier", "catDermo", "catGiveUpSmoke", "catHomeo", "catMedConsul", "catMedPrepare", "catDiabetes",
    "catHealthFood", "catShoes", "catVeterinary", "catMedicalSupplies", "catAcademy", "catAlzheimer", "catNonStop", "catPraxis",
    "catVeterinaryConsul", "catCholesterol", "catBloodPressure")

private fun StubServer.deviceIssue(d: Device): Map<String, Any> {
    val a = StubServer.token()
    val rt = StubServer.token()
    deviceTokens[a] = d.code to now() + tokenTtlMs
    deviceTokens["r:$rt"] = d.code to Long.MAX_VALUE
    val pair = mapOf("access_token" to a, "refresh_token" to rt, "accessToken" to a, "refreshToken" to rt)
    return pair + mapOf("token_type" to "Bearer", "expires_in" to tokenTtlMs / 1000, "response" to pair)
}

private fun StubServer.device(r: Req): Device {
    val (code, exp) = deviceTokens[r.bearer?.takeIf { !it.startsWith("r:") }] ?: fail(401, 4010, "Neplatný přístupový token")
    if (exp < now()) fail(401, 4012, "Platnost přístupového tokenu vypršela")
    return devices.getValue(code)
}

private fun rxJson(x: Rx) = mapOf("erpId" to x.id, "erpBarcode" to x.seed.s("code"), "erpState" to x.state,
    "erpExspiration" to x.seed.s("expiration"), "erpSource" to x.seed.i("source"), "erpPharmacyId" to x.pharmacy,
    "erpPositions" to x.seed.get("positions"))

private fun StubServer.pharmacyJson(p: JsonObject) = mapOf(
    "pharmacyId" to p.s("id"), "pharmacyLive" to "true", "pharmacyName" to p.s("name"), "pharmacyTown" to p.s("town"),
    "pharmacyStreet" to p.s("street"), "pharmacyZip" to p.s("zip"),
    "pharmacyGPS" to mapOf("latitude" to p.d("lat"), "longitude" to p.d("lon")), "pharmacyErp" to p.i("erp"),
    "pharmacyOpen" to p.arr("hours").mapIndexed { i, h -> mapOf("dayOfWeek" to i + 1, "openFrom" to h.asJsonArray[0].asString, "openTill" to h.asJsonArray[1].asString) },
    "holidays" to p.objs("holidays").map { mapOf("holiday_tag" to it.s("tag"), "holiday_date" to it.s("date"), "holiday_open" to "${it.b("open")}") },
    "pharmacist" to p.s("pharmacist")?.let { mapOf("name" to it) },
    "pharmacyPhone" to p.s("phone"), "pharmacyEMail" to p.s("email"),
    "categories" to cats.associateWith { "${it in p.strs("cats")}" },
)

private fun StubServer.erp(r: Req): Any {
    val d = device(r)
    val b = r.body
    val action = b.s("action", "type")?.lowercase()
    val rx = { d.prescriptions.find { it.id == b.i("erpId") ?: b.i("id") } ?: fail(404, 4072, "eRecept nenalezen") }
    val pharmacies = b.arr("pharmacies").ifEmpty { b.arr("pharmacyIds") }.map { it.asString }
    return when {
        action == "search" || action == null && b.s("erpBarcode", "barcode", "code") != null -> {
            val code = b.s("erpBarcode", "barcode", "code")!!.trim().uppercase()
            if (!Regex("P[A-Z0-9]{11}").matches(code)) fail(400, 4070, "Neplatný kód eReceptu")
            val seed = data.objs("prescriptions").find { it.s("code") == code } ?: fail(404, 4071, "eRecept nebyl nalezen")
            val x = d.prescriptions.find { it.seed === seed } ?: Rx(++seq, seed).also { d.prescriptions += it }
            val now = LocalDateTime.now()
            val exp = LocalDateTime.parse(seed.s("expiration"))
            if (x.state.startsWith("erpFound"))
                x.state = if (exp < now) "erpFoundExpired" else if (exp < now.plusDays(7)) "erpFoundAlmostExpired" else "erpFound"
            rxJson(x)
        }
        action == "availability" || pharmacies.isNotEmpty() -> {
            val x = rx()
            val positions = x.seed.objs("positions")
            pharmacies.mapNotNull { pharmacy(it) }.map { p ->
                val stock = p.strs("stock")
                val status = when {
                    p.i("erp") !in setOf(1, 2) -> "Unknown"
                    positions.all { it.s("productText") in stock } -> "OnPharmacy"
                    p.b("warehouse") == true -> "OnStorage"
                    else -> "OnRequest"
                }
                mapOf("pharmacyId" to p.s("id"), "erpId" to x.id, "status" to status, "erpBarcode" to x.seed.s("code"),
                    "drugs" to positions.map {
                        mapOf("name" to it.s("productText"), "quantity" to it.i("productQuantity"),
                            "availability" to (it.s("productText") in stock), "individual" to (it.i("productType") == 2))
                    })
            }
        }
        action == "reserve" || action == null && b.s("pharmacyId", "erpPharmacyId") != null -> {
            val x = rx()
            val p = pharmacy(b.s("pharmacyId", "erpPharmacyId"))
            if (p == null || p.i("erp") !in setOf(1, 2)) fail(400, 4073, "Lékárna nepřijímá rezervace eReceptů")
            if (!x.state.startsWith("erpFound") || x.state == "erpFoundExpired") fail(400, 4074, "eRecept nelze rezervovat")
            if (b.s("phone", "phoneNumber").isNullOrBlank()) fail(400, 4075, "Vyplňte telefon")
            x.state = "erpReservationSent"
            x.pharmacy = p.s("id")
            rxJson(x)
        }
        else -> {
            val x = rx()
            if (x.state !in setOf("erpReservationSent", "erpReservationReceived", "erpReservationAccepted", "erpReservationReadyForPickUp"))
                fail(400, 4076, "Rezervaci nelze zrušit")
            x.state = "erpReservationCanceled"
            rxJson(x)
        }
    }
}

internal fun StubServer.apatikaRoutes() {
    apa["POST access-token"] = { r, _ ->
        val code = r.body.s("device_code", "deviceCode") ?: fail(400, 4004, "Chybí kód zařízení")
        deviceIssue(devices.getOrPut(code) { Device(code) })
    }
    apa["POST refresh-token"] = { r, _ ->
        val (code, _) = deviceTokens.remove("r:" + r.body.s("refresh_token", "refreshToken")) ?: fail(401, 4015, "Neplatný obnovovací token")
        deviceIssue(devices.getValue(code))
    }
    apa["POST device-token"] = { r, _ ->
        val t = r.body.s("token", "deviceToken", "fcmToken", "registrationToken") ?: fail(400, 4004, "Chybí token zařízení")
        fcm["apatika:$t"] = r.body.s("device_code", "deviceCode") ?: ""
        emptyMap<String, Any>()
    }
    apa["GET pharmacies"] = { r, _ ->
        val since = r.q("updated") ?: ""
        mapOf("response" to mapOf("pharmacies" to data.objs("pharmacies").filter { it.s("updated")!! > since }.map { pharmacyJson(it) }))
    }
    apa["GET erp"] = { r, _ -> device(r).prescriptions.map { rxJson(it) } }
    apa["POST erp"] = { r, _ -> erp(r) }
    apa["GET news"] = { r, _ ->
        mapOf("response" to mapOf("news" to data.objs("news").drop(r.qi("start", 0)).take(r.qi("limit", 100).takeIf { it >= 0 } ?: 100).map {
            mapOf("newsId" to it.s("id"), "newsSubject" to it.s("subject"), "newsDescription" to it.s("description"),
                "image" to it.s("image")?.let { n -> mapOf("name" to n) })
        }))
    }
    apa["GET image/{}/{}/{}"] = { _, (name, w, h) ->
        if (data.objs("news").none { it.s("image") == name }) fail(404, 4080, "Obrázek nenalezen")
        Raw(png(w.toInt().coerceIn(1, 1600), h.toInt().coerceIn(1, 1600), name.hashCode()), "image/png")
    }
    apa["GET product-search"] = { r, _ ->
        val name = r.q("name")?.let { ascii(it).lowercase().trim() }
        val ean = r.q("ean")?.trim()
        mapOf("response" to products.values.filter {
            if (ean != null) it.s("ean") == ean else !name.isNullOrEmpty() && ascii(it.s("name")!!).lowercase().contains(name)
        }.map { mapOf("product_name" to "${it.s("name")}#${it.s("brand")}, ${it.s("form")}", "item_id" to it.s("id"), "sukl" to it.s("sukl")) })
    }
}

private val luigiFacets = mapOf("parameter_brand" to "brand", "parameter_form" to "form")

private fun StubServer.matches(p: JsonObject, q: String): Boolean {
    val text = ascii(listOf("name", "brand", "form").joinToString(" ") { p.s(it)!! }).lowercase()
    return ascii(q).lowercase().split(Regex("\\s+")).all { text.contains(it) }
}

private fun StubServer.hit(p: JsonObject): Map<String, Any?> {
    val tags = p.strs("tags").map { it.substringBefore(':') }
    return mapOf("type" to "product_default_1", "attributes" to mapOf(
        "product_id" to listOf(p.s("id")), "title" to p.s("name"), "title.untouched" to p.s("name"),
        "price" to "${p.i("price")} Kč", "price_old" to p.i("rrp")?.let { "$it Kč" },
        "image_link_medium" to img("product-${p.s("id")}-medium"), "availability" to if (p.b("available") == false) 0 else 1,
        "percentageDiscount" to p.strs("tags").find { it.startsWith("sale:") }?.let { listOf(it.substringAfter(':').toInt()) },
        "tags" to listOf(mapOf("inAction" to ("action" in tags), "isAdvantagePack" to ("advantage-package" in tags),
            "isGift" to ("gift" in tags), "isNew" to ("new" in tags), "isFreeDelivery" to ("delivery" in tags))),
    ))
}

private fun StubServer.pages(q: String) =
    data.objs("categories").filter { ascii(it.s("name")!!).lowercase().contains(ascii(q).lowercase()) }.map {
        mapOf("type" to "page_category_1", "attributes" to mapOf("page_id" to listOf(it.i("id")), "title" to it.s("name"), "title.untouched" to it.s("name")))
    } to products.values.mapNotNull { it.s("brand") }.distinct().filter { ascii(it).lowercase().contains(ascii(q).lowercase()) }.map {
        mapOf("type" to "page_brand_1", "attributes" to mapOf("title" to it))
    }

internal fun StubServer.searchRoutes() {
    search["GET autocomplete/v2"] = { r, _ ->
        val q = r.q("q") ?: ""
        val limits = (r.q("type") ?: "").split(',').associate { it.substringBefore(':') to (it.substringAfter(':').toIntOrNull() ?: 6) }
        val (cats, brands) = pages(q)
        mapOf("hits" to cats.take(limits["page_category_1"] ?: 0) + brands.take(limits["page_brand_1"] ?: 0) +
            products.values.filter { matches(it, q) }.take(limits["product_default_1"] ?: 0).map { hit(it) })
    }
    search["GET search/v2"] = { r, _ ->
        val q = r.q("q") ?: ""
        val found = products.values.filter { matches(it, q) }
        val chosen = (r.query["f[]"] ?: emptyList()).map { it.substringBefore(':') to it.substringAfter(':') }
            .filter { it.first in luigiFacets }.groupBy({ it.first }, { it.second })
        val hits = found.filter { p -> chosen.all { (f, vs) -> p.s(luigiFacets[f]!!) in vs } }
        val from = r.qi("from", 0)
        mapOf("results" to mapOf<String, Any?>(
            "total_hits" to hits.size,
            "hits" to hits.drop(from).take(r.qi("size", 20)).map { hit(it) },
            "quicksearch_hits" to if (from == 0) pages(q).let { it.first + it.second } else emptyList(),
            "facets" to luigiFacets.map { (name, key) ->
                mapOf("name" to name, "type" to "text", "values" to found.groupingBy { it.s(key)!! }.eachCount().map { (v, n) -> mapOf("value" to v, "hits_count" to n) })
            },
        ))
    }
}
