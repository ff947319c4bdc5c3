package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class Customer(val j: JsonObject) {
    val id get() = j.s("id")!!
    val email get() = j.s("email")!!
    val fav = j.strs("favourites").toMutableSet()
    val coupons = j.objs("coupons").toMutableList()
    var basket: String? = null
}

class Sess(val customer: String, val refresh: String, val expires: Long, val refreshExpires: Long)

private const val SITE = "https://www.pharmacy.example"

internal fun StubServer.img(name: String) = "${root}img/$name.png"

internal fun slug(s: String) = ascii(s).lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')

internal fun StubServer.customer(r: Req, required: Boolean = true): Customer? {
    val t = r.bearer ?: if (required) fail(401, 4010, "Nejste přihlášeni") else return null
    val s = sessions[t] ?: fail(401, 4010, "Neplatný přístupový token")
    if (s.expires < now()) fail(401, 4012, "Platnost přístupového tokenu vypršela")
    return customers[s.customer] ?: fail(401, 4010, "Účet neexistuje")
}

internal fun StubServer.me(r: Req) = customer(r)!!

private fun StubServer.byEmail(e: String?) = customers.values.find { it.email.equals(e?.trim(), true) }

private fun StubServer.issue(c: Customer): Map<String, Any> {
    val a = StubServer.token()
    val rt = StubServer.token()
    sessions[a] = Sess(c.id, rt, now() + tokenTtlMs, now() + refreshTtlMs)
    refreshes[rt] = a
    return mapOf("accessToken" to a, "refreshToken" to rt, "expiresIn" to tokenTtlMs / 1000)
}

private fun StubServer.dropSessions(c: Customer) {
    sessions.entries.removeIf { (_, s) -> (s.customer == c.id).also { if (it) refreshes.remove(s.refresh) } }
}

private fun StubServer.sendLink(c: Customer, kind: String, path: String) {
    val t = StubServer.token()
    oneTime[t] = kind to c.id
    mail(c.email, "$SITE/$path=$t")
}

private fun StubServer.useLink(r: Req, kind: String): Customer {
    val t = r.body.s("token", "t", "emailToken") ?: ""
    val c = customers[oneTime[t]?.takeIf { it.first == kind }?.second]
        ?: fail(if (kind == "activate") 401 else 400, 4014, "Odkaz je neplatný nebo již byl použit")
    oneTime.remove(t)
    return c
}

private fun checkPassword(p: String?, code: Int = 4017): String {
    // The app's rule (isStrong): 8 characters or more, a capital letter and one of its special characters.
    if (p == null || p.length < 8 || p.none { it.isUpperCase() } || p.none { it in "!@#\$%^&*().,_+-" })
        fail(400, code, "Heslo musí mít alespoň 8 znaků, velké písmeno a speciální znak")
    return p
}

internal fun StubServer.profile(c: Customer): Map<String, Any?> {
    val j = c.j
    val read = mapOf(
        "id" to c.id, "email" to c.email,
        "billingAddress" to mapOf("firstname" to (j.s("firstname") ?: ""), "lastname" to (j.s("lastname") ?: ""), "street" to j.s("street"),
            "city" to j.s("city"), "postCode" to j.s("postCode"), "phone" to j.s("phone")),
        "deliveryAddress" to mapOf("street" to j.s("dStreet"), "city" to j.s("dCity"), "postCode" to j.s("dPostCode")),
        "agreements" to mapOf("mailing" to (j.b("mailing") ?: false), "personifiedNewsletter" to (j.b("personal") ?: false)),
    )
    return read + mapOf("customerRead" to read, "points" to (j.i("points") ?: 0),
        "pointsTransforming" to (j.b("pointsTransforming") ?: false), "cardNumber" to j.s("cardNumber"))
}

/** Copies the first present value of the body keys into the customer field. */
private fun JsonObject.put(c: Customer, field: String, vararg keys: String) {
    val v = get(keys.firstOrNull { has(it) && !get(it).isJsonNull } ?: return)
    c.j.add(field, if (v.isJsonPrimitive) v else JsonPrimitive(v.toString()))
}

private fun JsonObject.putAddress(c: Customer, prefix: String, flat: String) {
    put(c, if (prefix.isEmpty()) "street" else "${prefix}Street", "street", "${flat}Street")
    put(c, if (prefix.isEmpty()) "city" else "${prefix}City", "city", "${flat}City")
    put(c, if (prefix.isEmpty()) "postCode" else "${prefix}PostCode", "postCode", "zip", "${flat}Zip", "${flat}PostCode")
}

internal fun StubServer.listItem(p: JsonObject, c: Customer?): Map<String, Any?> {
    val id = p.s("id")!!
    return mapOf(
        "id" to id, "name" to p.s("name"), "price" to price(p.i("price")!!, p.i("vat") ?: 21),
        "image" to mapOf("path" to img("product-$id-tiny")), "rating" to p.get("rating"),
        "productAvailability" to availability(p),
        "rrpPrice" to p.i("rrp")?.let { mapOf("value" to it, "currency" to "Kč") },
        "tags" to p.strs("tags").map { mapOf("id" to it.substringBefore(':'), "value" to it.substringAfter(':', "").ifEmpty { null }) },
        "isFavorite" to (c?.fav?.contains(id) == true),
    )
}

private fun StubServer.availability(p: JsonObject): Map<String, Any> {
    val on = p.b("available") ?: true
    return mapOf("isAvailable" to on, "message" to if (on) "Skladem" else "Není skladem",
        "pharmacyAvailabilityCount" to if (on) data.objs("pharmacies").size else 0)
}

internal fun StubServer.product(id: String?) = products[id] ?: fail(404, 4042, "Produkt nenalezen")

private fun StubServer.category(id: String?) =
    data.objs("categories").find { it.s("id") == id } ?: fail(404, 4043, "Kategorie nenalezena")

private fun StubServer.subtree(id: String): Set<String> =
    setOf(id) + data.objs("categories").filter { it.s("parent") == id }.flatMap { subtree(it.s("id")!!) }

private val facets = listOf("brand" to "Značka", "form" to "Léková forma")

internal fun StubServer.productList(all: List<JsonObject>, page: Int, c: Customer?, filters: Any? = null) = mapOf(
    "items" to all.drop((page - 1) * 16).take(16).map { listItem(it, c) },
    "totalCount" to all.size,
    "filters" to filters,
)

internal fun StubServer.shopRoutes() {
    data.objs("customers").forEach { customers[it.s("id")!!] = Customer(it) }

    shop["POST customers/check"] = { r, _ ->
        val c = byEmail(r.body.s("email")) ?: fail(404, 4041, "Účet s tímto e-mailem neexistuje")
        val active = c.j.b("active") ?: true
        val hasPassword = c.j.s("password") != null
        mapOf("email" to c.email, "exists" to true, "isActive" to active, "active" to active, "isActivated" to active,
            "hasPassword" to hasPassword, "passwordSet" to hasPassword,
            "status" to if (!active) "notActivated" else if (!hasPassword) "missingPassword" else "active")
    }
    shop["POST auth/login"] = { r, _ ->
        val c = byEmail(r.body.s("email", "username"))
        if (c == null || c.j.s("password") == null || c.j.s("password") != r.body.s("password")) fail(401, 4011, "Nesprávný e-mail nebo heslo")
        if (c.j.b("active") == false) fail(403, 4013, "Účet zatím není aktivován, potvrďte odkaz z e-mailu")
        issue(c)
    }
    shop["POST auth/refresh"] = { r, _ ->
        val a = refreshes.remove(r.body.s("refreshToken", "refresh_token")) ?: fail(401, 4015, "Neplatný obnovovací token")
        issue(customers[sessions.remove(a)?.takeIf { it.refreshExpires >= now() }?.customer] ?: fail(401, 4015, "Neplatný obnovovací token"))
    }
    shop["POST auth/revoke"] = { r, _ ->
        refreshes.remove(r.body.s("refreshToken", "refresh_token"))?.let { sessions.remove(it) }
        r.bearer?.let { sessions.remove(it)?.let { s -> refreshes.remove(s.refresh) } }
        emptyMap<String, Any>()
    }
    shop["POST auth/customer-authorization"] = { r, _ ->
        val c = useLink(r, "activate")
        c.j.addProperty("active", true)
        issue(c)
    }
    shop["POST customers"] = { r, _ ->
        val b = r.body
        val email = b.s("email")?.trim() ?: ""
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail(400, 4001, "Zadejte platný e-mail")
        if (byEmail(email) != null) fail(409, 4090, "Účet s tímto e-mailem již existuje")
        val c = Customer(JsonObject().apply {
            addProperty("id", "${7000 + ++seq}"); addProperty("email", email); addProperty("active", false)
            addProperty("password", checkPassword(b.s("password")))
        })
        b.put(c, "firstname", "firstname", "firstName", "name")
        b.put(c, "lastname", "lastname", "lastName", "surname")
        (b.o("agreements") ?: b).put(c, "mailing", "mailing", "newsletter", "news")
        (b.o("agreements") ?: b).put(c, "personal", "personifiedNewsletter", "customNews")
        customers[c.id] = c
        sendLink(c, "activate", "registrace-potvrzeni?token")
        emptyMap<String, Any>()
    }
    shop["GET customers"] = { r, _ -> profile(me(r)) }
    shop["PUT customers"] = { r, _ ->
        val c = me(r)
        val b = r.body
        val bill = b.o("billingAddress") ?: b
        if (bill.s("firstname", "firstName")?.isBlank() == true) fail(400, 4002, "Vyplňte jméno")
        listOf(bill, b.o("deliveryAddress") ?: b).forEach {
            it.s("postCode", "zip", "billingZip", "deliveryZip")?.replace(" ", "")
                ?.let { z -> if (z.isNotEmpty() && !Regex("\\d{5}").matches(z)) fail(400, 4003, "PSČ musí mít 5 číslic") }
        }
        bill.put(c, "firstname", "firstname", "firstName")
        bill.put(c, "lastname", "lastname", "lastName")
        bill.put(c, "phone", "phone")
        if (b.o("billingAddress") != null) bill.putAddress(c, "", "") else b.putAddress(c, "", "billing")
        if (b.o("deliveryAddress") != null) b.o("deliveryAddress")!!.putAddress(c, "d", "") else b.putAddress(c, "d", "delivery")
        (b.o("agreements") ?: b).put(c, "mailing", "mailing")
        (b.o("agreements") ?: b).put(c, "personal", "personifiedNewsletter", "personal")
        profile(c)
    }
    shop["POST customers/card"] = { r, _ ->
        val c = me(r)
        if (c.j.s("cardNumber") != null) fail(409, 4091, "Věrnostní karta už je k účtu přiřazena")
        r.body.o("address")?.let {
            it.put(c, "firstname", "firstname", "firstName"); it.put(c, "lastname", "lastname", "lastName")
            it.put(c, "phone", "phone"); it.putAddress(c, "", "")
        }
        c.j.addProperty("cardNumber", "2700" + (100000000 + ++seq))
        emptyMap<String, Any>()
    }
    shop["GET cards/orders"] = { r, _ -> me(r).let { mapOf("items" to if (it.j.s("cardNumber") == null) emptyList<Any>() else it.j.get("purchases")) } }
    shop["POST customers/change-password"] = { r, _ ->
        val c = me(r)
        if (r.body.s("oldPassword", "currentPassword", "password") != c.j.s("password")) fail(400, 4016, "Současné heslo není správné")
        c.j.addProperty("password", checkPassword(r.body.s("newPassword")))
        dropSessions(c)
        issue(c)
    }
    shop["POST customers/reset-password"] = { r, _ ->
        val c = byEmail(r.body.s("email")) ?: fail(404, 4041, "Účet s tímto e-mailem neexistuje")
        sendLink(c, "reset", "obnoveni-zapomenuteho-hesla?t")
        emptyMap<String, Any>()
    }
    shop["POST customers/recover-password"] = { r, _ ->
        val p = checkPassword(r.body.s("password", "newPassword"))
        val c = useLink(r, "reset")
        c.j.addProperty("password", p)
        c.j.addProperty("active", true)
        emptyMap<String, Any>()
    }
    shop["POST customers/delete-request"] = { r, _ ->
        sendLink(me(r), "delete", "anonymizace-potvrzeni?token")
        emptyMap<String, Any>()
    }
    shop["DELETE customers"] = { r, _ ->
        val c = useLink(r, "delete")
        dropSessions(c)
        customers.remove(c.id)
        baskets.values.filter { it.owner == c.id }.forEach { it.owner = null }
        emptyMap<String, Any>()
    }
    shop["POST customers/device"] = { r, _ ->
        val t = r.body.s("token", "fcmToken", "deviceToken", "registrationToken") ?: fail(400, 4004, "Chybí token zařízení")
        fcm[t] = customer(r, false)?.id ?: ""
        emptyMap<String, Any>()
    }
    shop["GET customers/coupons"] = { r, _ ->
        mapOf("items" to me(r).coupons.drop(r.qi("offset", 0)).take(r.qi("limit", 10)).map {
            mapOf("id" to it.s("id"), "code" to it.s("code"), "name" to it.s("name"),
                "value" to mapOf("value" to it.s("percent"), "content" to 1), "validTo" to it.s("validTo"),
                "image" to mapOf("front" to img(it.s("image") + "-front"), "back" to img(it.s("image") + "-back")))
        })
    }

    shop["GET homepage/banner-menu"] = { _, _ ->
        mapOf("banners" to data.objs("banners").map { mapOf("destinationPageId" to it.s("category"), "image" to mapOf("path" to img(it.s("image")!!))) },
            "navigations" to data.objs("categories").filter { it.s("parent") == null }.map {
                mapOf("name" to it.s("name"), "image" to mapOf("path" to img(it.s("image")!!)), "link" to mapOf("id" to it.s("id")))
            })
    }
    shop["GET categories/{}"] = { _, (id) ->
        mapOf("id" to id, "name" to category(id).s("name"), "subcategories" to data.objs("categories").filter { it.s("parent") == id }
            .map { mapOf("id" to it.s("id"), "name" to it.s("name"), "image" to mapOf("path" to img(it.s("image")!!))) })
    }
    shop["POST filter-products"] = { r, _ ->
        val b = r.body
        val cat = b.s("id_category")?.let { category(it); subtree(it) }
        val tag = b.s("tag")
        val base = products.values.filter { p ->
            (cat == null || p.s("category") in cat) && (tag == null || p.strs("tags").any { it.substringBefore(':') == tag })
        }
        val chosen = b.strs("filter").toSet()
        val hits = base.filter { p -> facets.all { (f, _) ->
            val sel = chosen.filter { it.startsWith("$f-") }
            sel.isEmpty() || "$f-${slug(p.s(f)!!)}" in sel
        } }
        val sorted = when (b.s("sort")) {
            "bestseller" -> hits.sortedByDescending { it.i("sold") }
            "price-asc" -> hits.sortedBy { it.i("price") }
            "price-desc" -> hits.sortedByDescending { it.i("price") }
            "rating" -> hits.sortedByDescending { it.d("rating") }
            else -> hits
        }
        productList(sorted, r.qi("page", 1), customer(r, false), facets.map { (f, name) ->
            mapOf("id" to f, "name" to name, "type" to "multiselect", "items" to base.groupingBy { it.s(f)!! }.eachCount().toSortedMap()
                .map { (v, n) -> mapOf("name" to v, "alias" to "$f-${slug(v)}", "count" to n) })
        })
    }
    shop["GET products/favorite"] = { r, _ ->
        val c = me(r)
        productList(c.fav.mapNotNull { products[it] }, r.qi("page", 1), c)
    }
    shop["POST products/favorite"] = { r, _ ->
        val c = me(r)
        val id = product(r.body.s("product", "productId", "id")).s("id")!!
        mapOf("isFavorite" to (c.fav.remove(id).not().also { if (it) c.fav += id }))
    }
    shop["GET products/{}"] = { r, (id) ->
        val p = product(id)
        val c = customer(r, false)
        val sale = p.strs("tags").find { it.startsWith("sale:") }?.substringAfter(':')
        val cat = category(p.s("category"))
        listItem(p, c) + mapOf(
            "images" to listOf(mapOf("path" to img("product-$id-big"))),
            "rrpPrice" to p.i("rrp")?.let { price(it, p.i("vat") ?: 21) },
            "discount" to sale?.let { mapOf("value" to it.toInt()) },
            "flags" to p.strs("tags").map { t ->
                mapOf("id" to t.substringBefore(':'), "name" to if (sale != null && t.startsWith("sale")) "Sleva $sale %" else null)
            },
            "description" to p.s("description"),
            "parameters" to listOfNotNull(
                mapOf("id" to "1", "name" to "Značka", "value" to p.s("brand")),
                mapOf("id" to "2", "name" to "Kategorie", "value" to cat.s("name"), "pageId" to cat.s("id")),
                mapOf("id" to "3", "name" to "Léková forma", "value" to p.s("form")),
                p.s("sukl")?.let { mapOf("id" to "8", "name" to "Léčivý přípravek", "value" to "Ano") }),
            "sukl" to p.s("sukl")?.let { mapOf("code" to it, "type" to "human") },
            // The dates of the methods a basket of it is offered; none while it is out of stock.
            "deliveryDateList" to if (p.b("available") == false) emptyList() else offered(p.s("sukl") != null).map { deliveryDate(it) },
            "leafletDescription" to if (p.b("leaflet") == true) "Příbalová informace" else null,
            "leafletUrl" to if (p.b("leaflet") == true) "${pecka}leaflets/$id.pdf" else null,
            "reviews" to p.get("reviews"),
            "similarProducts" to products.values.filter { it.s("category") == p.s("category") && it !== p }.map { listItem(it, c) },
            "advantageousPackages" to emptyList<Any>(),
        )
    }
    shop["GET leaflets/{}"] = { _, (f) ->
        Raw(pdf(listOf("Pribalova informace", product(f.removeSuffix(".pdf")).s("name")!!)), "application/pdf")
    }
    shop["GET router"] = { r, _ ->
        val alias = r.q("alias")?.trim('/') ?: ""
        data.o("aliases")?.o(alias)
            ?: products.values.find { it.s("alias") == alias }?.let { mapOf("type" to "product", "id" to it.s("id")) }
            ?: data.objs("categories").find { slug(it.s("name")!!) == alias }?.let { mapOf("type" to "category", "id" to it.s("id")) }
            ?: fail(404, 4044, "Stránka nenalezena")
    }
}
