package stubserver

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64

class Line(val id: String, val product: String, var qty: Int)
class Voucher(val id: String, val code: String, val name: String, val percent: Int?, val amount: Int?, val coupon: String?)

class Basket(val hash: String, var owner: String?) {
    val lines = mutableListOf<Line>()
    val vouchers = mutableListOf<Voucher>()
    var delivery: String? = null
    var payment: String? = null
}

class Totals(val product: Int, val productNoVat: Double, val offer: Int, val offerNoVat: Double, val discounts: List<Int>, val delivery: Int, val payment: Int) {
    val total = product - offer - discounts.sum() + delivery + payment
    val totalNoVat = Math.round((productNoVat - offerNoVat - noVat(discounts.sum()) + noVat(delivery) + noVat(payment)) * 100) / 100.0
}

class Order(val id: String, val no: String, val customer: String?, var status: Int, val createdAt: String, val b: Basket, val t: Totals, val billing: Map<String, String?>, val shipTo: Map<String, String?>?) {
    var extended = false
}

private val statuses = mapOf(1 to "Přijata", 2 to "Čeká na zaplacení", 5 to "Vyřízena", 7 to "Stornována", 8 to "Připravena k vyzvednutí")
private val days = listOf("Pondělí", "Úterý", "Středa", "Čtvrtek", "Pátek", "Sobota", "Neděle")
private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
private val slotId = java.time.format.DateTimeFormatterBuilder().appendPattern("yyyyMMddHH").parseDefaulting(java.time.temporal.ChronoField.MINUTE_OF_HOUR, 0).toFormatter()
private val slotHours = listOf(10, 14, 18)

internal fun StubServer.basket(hash: String?) = baskets[hash] ?: fail(404, 4018, "Košík neexistuje")

private fun StubServer.method(id: String?) = data.objs("deliveries").find { it.s("id") == id }

/** A delivery id is a method id, "s" + pharmacy id for a pickup store, or "x" + yyyyMMddHH for an express slot. */
private fun StubServer.baseMethod(id: String?) = when (id?.firstOrNull()) {
    's' -> data.objs("deliveries").first { it.b("mustSelectStore") == true }
    'x' -> data.objs("deliveries").first { it.b("mustSelectTimeSlot") == true }
    else -> method(id)
}

/** The method of a delivery id and the chosen store or slot as text. */
private fun StubServer.delivery(id: String?): Pair<JsonObject, String> {
    val m = baseMethod(id) ?: fail(400, 4050, "Neznámý způsob doručení")
    val detail = when (id!!.first()) {
        's' -> pharmacy(id.drop(1))?.s("name") ?: fail(400, 4050, "Neznámý způsob doručení")
        'x' -> runCatching { LocalDateTime.parse(id.drop(1), slotId).format(DateTimeFormatter.ofPattern("d.M. H:00")) }
            .getOrElse { fail(400, 4050, "Neznámý způsob doručení") }
        else -> ""
    }
    if (detail.isEmpty() && m.b("mustSelectStore") == true) fail(400, 4055, "Vyberte lékárnu pro vyzvednutí")
    if (detail.isEmpty() && m.b("mustSelectTimeSlot") == true) fail(400, 4056, "Vyberte čas doručení")
    return m to detail
}

internal fun StubServer.pharmacy(id: String?) = data.objs("pharmacies").find { it.s("id") == id }

/** A basket with a medicine (a SÚKL product) is a reservation, offered the personal-pickup methods only. */
internal fun StubServer.offered(otc: Boolean) = data.objs("deliveries").filter { !otc || it.b("isPersonalPickup") == true }

private fun StubServer.otc(b: Basket) = b.lines.any { product(it.product).s("sukl") != null }

/** When a method delivers what is ordered today: its "days" on, an express at its first slot of that day. */
internal fun deliveryDate(m: JsonObject) = mapOf("name" to m.s("name"), "date" to LocalDate.now().plusDays(m.i("days")!!.toLong()).toString(),
    "time" to if (m.b("mustSelectTimeSlot") == true) "%02d:00:00".format(slotHours.first()) else null)

private fun StubServer.payments(deliveryId: String?) =
    data.objs("payments").filter { baseMethod(deliveryId)?.s("id") in it.strs("deliveries") }

internal fun StubServer.totals(b: Basket): Totals {
    var sum = 0
    var noVat = 0.0
    b.lines.forEach { l -> product(l.product).let { sum += it.i("price")!! * l.qty; noVat += noVat(it.i("price")!!, it.i("vat") ?: 21) * l.qty } }
    // A multi-buy gives the cheapest unit of each complete group of "count" units of its products free.
    val free = data.objs("multiactions").flatMap { m ->
        val units = b.lines.filter { it.product in m.strs("products") }.flatMap { l -> List(l.qty) { product(l.product) } }.sortedBy { it.i("price") }
        units.take(units.size / m.i("count")!!)
    }
    val offer = free.sumOf { it.i("price")!! }
    var left = sum - offer
    val discounts = b.vouchers.map { v -> minOf(left, v.amount ?: Math.round(sum * v.percent!! / 100.0).toInt()).also { left -= it } }
    val freeDelivery = b.lines.any { l -> "delivery" in product(l.product).strs("tags") }
    val del = b.delivery?.let { if (freeDelivery) 0 else delivery(it).first.i("price") } ?: 0
    val pay = data.objs("payments").find { it.s("id") == b.payment }?.i("price") ?: 0
    return Totals(sum, noVat, offer, free.sumOf { noVat(it.i("price")!!, it.i("vat") ?: 21) }, discounts, del, pay)
}

private fun StubServer.deliveryJson(m: JsonObject, id: String = m.s("id")!!, detail: String = "", cost: Int = m.i("price")!!) =
    mapOf("id" to id, "uid" to m.s("uid"), "name" to detail.ifEmpty { m.s("name") },
        // A chosen store or slot names its method as the parent the app groups it under.
        "deliveryParent" to if (detail.isEmpty()) null else mapOf("id" to m.s("id"), "name" to m.s("name")),
        "description" to m.s("description"), "price" to price(cost),
        "mustSelectStore" to (m.b("mustSelectStore") ?: false), "mustSelectTimeSlot" to (m.b("mustSelectTimeSlot") ?: false),
        "isPersonalPickup" to (m.b("isPersonalPickup") ?: false), "image" to mapOf("path" to img("delivery-" + m.s("id"))),
        "restriction" to mapOf("isDisabled" to false))

private fun StubServer.paymentJson(p: JsonObject) =
    mapOf("id" to p.s("id"), "uid" to p.s("uid"), "name" to p.s("name"), "image" to mapOf("path" to img("payment-" + p.s("id"))), "price" to price(p.i("price")!!))

private fun StubServer.lineJson(l: Line): Map<String, Any?> {
    val p = product(l.product)
    val vat = p.i("vat") ?: 21
    return mapOf("type" to "product", "id" to l.id, "productId" to l.product, "name" to p.s("name"), "quantity" to l.qty,
        "unitPrice" to price(p.i("price")!!, vat), "price" to price(p.i("price")!! * l.qty, vat),
        "image" to mapOf("path" to img("product-${l.product}-tiny")), "canRemove" to true, "canChangeQuantity" to true)
}

internal fun StubServer.cart(b: Basket): Map<String, Any?> {
    val t = totals(b)
    // A multi-buy whose products the basket holds comes as one block of their lines; its "quantity" cheapest units are free.
    val deals = data.objs("multiactions").map { m -> m to b.lines.filter { it.product in m.strs("products") } }.filter { it.second.isNotEmpty() }
    return mapOf(
        "hash" to b.hash, "isEligibleForOTC" to otc(b),
        "totalPrice" to mapOf("value" to t.total, "valueWithoutVat" to t.totalNoVat, "currency" to "Kč"),
        "productTotalPrice" to mapOf("value" to t.product, "valueWithoutVat" to Math.round(t.productNoVat * 100) / 100.0, "currency" to "Kč"),
        "delivery" to b.delivery?.let { id -> delivery(id).let { (m, d) -> deliveryJson(m, id, d, t.delivery) } },
        "payment" to data.objs("payments").find { it.s("id") == b.payment }?.let { paymentJson(it) },
        "items" to b.lines.filter { l -> deals.none { l in it.second } }.map { lineJson(it) } + deals.map { (m, lines) ->
            mapOf("type" to "multiaction", "multiactionType" to m.s("type"), "name" to m.s("name"),
                "quantity" to lines.sumOf { it.qty } / m.i("count")!!, "bundledItems" to lines.map { lineJson(it) })
        } + b.vouchers.mapIndexed { i, v ->
            mapOf("type" to "voucher", "id" to v.id, "name" to v.name, "canRemove" to true, "price" to price(-t.discounts[i]))
        },
        "addedItems" to emptyList<Any>(),
    )
}

/** The multi-buy promotion of the product as 3.0's MultiActionInfo: the basket's units of its products fill groups of "count". */
private fun StubServer.multiaction(b: Basket, product: String): Map<String, Any?> {
    val m = data.objs("multiactions").find { product in it.strs("products") } ?: return mapOf("addedItems" to emptyList<Any>())
    val lines = b.lines.filter { it.product in m.strs("products") }
    val n = m.i("count")!!
    val units = lines.sumOf { it.qty }
    val done = units > 0 && units % n == 0
    return mapOf("type" to m.s("type"), "name" to m.s("name"), "instructions" to m.s("instructions"), "completed" to done,
        "requirePrice" to false, "maxItemsCount" to n, "currentProgressPercent" to if (done) 100 else units % n * 100 / n,
        "giftProducts" to emptyList<Any>(), "addedItems" to lines.map { lineJson(it) - "id" + ("basketItemId" to it.id) },
        "products" to m.strs("products").map { id -> product(id).let { p -> mapOf("id" to id, "name" to p.s("name"),
            "price" to price(p.i("price")!!, p.i("vat") ?: 21), "image" to mapOf("path" to img("product-$id-tiny")),
            "quantity" to lines.filter { it.product == id }.sumOf { it.qty }) } })
}

private fun StubServer.addLine(b: Basket, product: String, qty: Int): Line =
    (b.lines.find { it.product == product }?.apply { this.qty += qty } ?: Line("i${++seq}", product, qty).also { b.lines += it })
        // A medicine makes the basket a reservation: a delivery it no longer offers is chosen anew.
        .also { if (b.delivery != null && baseMethod(b.delivery) !in offered(otc(b))) { b.delivery = null; b.payment = null } }

private fun StubServer.order(id: String, r: Req): Order {
    val c = customer(r, false)
    return orders.find { it.id == id && (it.customer == null || it.customer == c?.id) } ?: fail(404, 4067, "Objednávka nenalezena")
}

private fun addr(a: Map<String, String?>) = a.filterKeys { it != "email" }

private fun StubServer.placeOrder(b: Basket, customer: String?, status: Int, createdAt: String, billing: Map<String, String?>, shipTo: Map<String, String?>?) =
    Order("${9000 + ++seq}", "25${100000 + seq}", customer, status, createdAt, b, totals(b), billing, shipTo).also { orders += it }

private fun StubServer.orderHead(o: Order, detail: Boolean) = mapOf(
    "id" to o.id, "orderNo" to o.no, "isReservation" to false, "createdAt" to o.createdAt,
    "totalPrice" to mapOf("value" to o.t.total, "valueWithoutVat" to o.t.totalNoVat, "currency" to "Kč"),
    "productPrice" to if (detail) mapOf("value" to o.t.product, "valueWithoutVat" to Math.round(o.t.productNoVat * 100) / 100.0, "currency" to "Kč") else null,
    "deliveryPrice" to if (detail) price(o.t.delivery) else null,
)

private fun StubServer.storeJson(o: Order) = o.b.delivery?.takeIf { it.startsWith("s") }?.let { pharmacy(it.drop(1)) }
    ?.let { mapOf("id" to it.s("id"), "name" to it.s("name"), "address" to "${it.s("street")}, ${it.s("zip")} ${it.s("town")}") }

private fun canCancel(o: Order) = o.status in setOf(1, 2, 8)

internal fun StubServer.basketRoutes() {
    customers.values.forEach { c ->
        c.j.objs("orders").forEach { s ->
            val b = Basket("seed", c.id).apply { delivery = s.s("store")?.let { "s$it" } ?: s.s("delivery"); payment = s.s("payment") }
            s.arr("items").forEach { b.lines += Line("i${++seq}", it.asJsonArray[0].asString, it.asJsonArray[1].asInt) }
            val a = profile(c)["billingAddress"] as Map<String, String?>
            placeOrder(b, c.id, s.i("status")!!, s.s("createdAt")!!, a + ("email" to c.email), null)
        }
    }

    shop["POST baskets"] = { r, _ ->
        val c = customer(r, false)
        val b = Basket(StubServer.token().take(20), null)
        if (c != null && c.basket == null) { b.owner = c.id; c.basket = b.hash }
        baskets[b.hash] = b
        cart(b)
    }
    shop["POST baskets/merge"] = { r, _ ->
        val c = me(r)
        val src = basket(r.body.s("hash", "basketHash", "cartHash"))
        val target = baskets[c.basket]
        if (target == null || target === src) {
            src.owner = c.id; c.basket = src.hash
            cart(src)
        } else {
            src.lines.forEach { addLine(target, it.product, it.qty) }
            src.vouchers.filter { v -> target.vouchers.none { it.code == v.code } }.forEach { target.vouchers += it }
            baskets.remove(src.hash)
            cart(target)
        }
    }
    shop["GET baskets/{}"] = { _, (h) -> cart(basket(h)) }
    shop["POST baskets/{}/products"] = { r, (h) ->
        customer(r, false)
        val b = basket(h)
        val p = product(r.body.s("productId", "product", "id"))
        val qty = r.body.i("quantity") ?: r.body.i("count") ?: r.body.i("amount") ?: 1
        if (qty < 1) fail(400, 4030, "Neplatné množství")
        if (p.b("available") == false) fail(400, 4031, "Produkt momentálně není skladem")
        val l = addLine(b, p.s("id")!!, qty)
        val line = lineJson(l)
        mapOf("basketItem" to line - "price" - "quantity", "addedItem" to mapOf("quantity" to qty, "price" to price(p.i("price")!! * qty, p.i("vat") ?: 21))) +
            multiaction(b, l.product)
    }
    shop["POST baskets/{}/items/{}"] = { r, (h, id) ->
        val b = basket(h)
        val l = b.lines.find { it.id == id } ?: fail(404, 4032, "Položka v košíku neexistuje")
        val qty = r.body.i("quantity") ?: r.body.i("count") ?: fail(400, 4030, "Neplatné množství")
        if (qty <= 0) b.lines.remove(l) else l.qty = qty
        cart(b) + multiaction(b, l.product)
    }
    shop["DELETE baskets/{}/items/{}"] = { _, (h, id) ->
        val b = basket(h)
        if (!b.lines.removeIf { it.id == id } && !b.vouchers.removeIf { it.id == id }) fail(404, 4032, "Položka v košíku neexistuje")
        cart(b)
    }
    shop["GET baskets/{}/delivery-methods"] = { r, (h) ->
        customer(r, false)
        offered(otc(basket(h))).map { deliveryJson(it) }
    }
    shop["POST baskets/{}/delivery-methods"] = { r, (h) ->
        customer(r, false)
        val b = basket(h)
        val id = r.body.s("deliveryMethodId", "deliveryId", "id")
        if (delivery(id).first !in offered(otc(b))) fail(400, 4057, "Léky lze jen rezervovat k vyzvednutí v lékárně")
        if (id!!.startsWith("x") && LocalDateTime.parse(id.drop(1), slotId).isBefore(LocalDateTime.now())) fail(400, 4054, "Vybraný čas doručení už není dostupný")
        b.delivery = id
        if (payments(id).none { it.s("id") == b.payment }) b.payment = null
        cart(b)
    }
    shop["GET baskets/{}/delivery-methods/slots"] = { r, (h) ->
        basket(h)
        val zip = r.q("postCode")?.replace(" ", "") ?: ""
        val m = data.objs("deliveries").first { it.b("mustSelectTimeSlot") == true }
        if (!Regex("1\\d{4}").matches(zip)) emptyList() else (0..2).map { LocalDate.now().plusDays(m.i("days")!! + it.toLong()) }.map { d ->
            mapOf("date" to d.toString(), "day" to days[d.dayOfWeek.value - 1], "slots" to slotHours.map { hr ->
                val id = "x" + d.toString().replace("-", "") + hr
                mapOf("id" to id, "deliveryId" to id, "time" to "$hr:00 - ${hr + 2}:00", "from" to "$hr:00", "to" to "${hr + 2}:00", "price" to price(m.i("price")!!))
            })
        }
    }
    shop["GET baskets/{}/delivery-methods/personal/places"] = { r, (h) ->
        basket(h)
        val q = ascii(r.q("address") ?: "").lowercase().trim()
        val lat = r.q("lat")?.toDoubleOrNull()
        val lon = r.q("lon")?.toDoubleOrNull()
        mapOf("items" to data.objs("pharmacies").filter { ascii(listOf("name", "town", "street", "zip").joinToString(" ") { k -> it.s(k) ?: "" }).lowercase().contains(q) }
            .map { it to if (lat != null && lon != null) Math.round(Math.hypot((it.d("lat")!! - lat) * 111, (it.d("lon")!! - lon) * 71) * 10) / 10.0 else null }
            .sortedBy { it.second ?: 0.0 }
            .drop(r.qi("offset", 0)).take(r.qi("limit", 20)).map { (p, dist) ->
                mapOf("id" to "s" + p.s("id"), "name" to p.s("name"), "description" to p.s("town"),
                    "address" to "${p.s("street")}, ${p.s("zip")} ${p.s("town")}", "distance" to dist,
                    "isFavorite" to false, "isDisabled" to false, "isFasterCheckout" to true,
                    "openingHours" to p.arr("hours").mapIndexed { i, hrs ->
                        val (from, to) = hrs.asJsonArray.map { it.asString }
                        mapOf("day" to days[i], "dayOfWeek" to i + 1, "isClosed" to from.isEmpty(),
                            "openingHours" to if (from.isEmpty()) null else mapOf("from" to "$from:00", "to" to "$to:00"))
                    },
                    "payMethods" to payments("s" + p.s("id")).map { mapOf("id" to it.i("id"), "name" to it.s("name"), "image" to mapOf("path" to img("payment-" + it.s("id")))) })
            })
    }
    shop["POST baskets/{}/vouchers"] = { r, (h) ->
        val b = basket(h)
        val code = r.body.s("code", "voucher")?.trim()?.uppercase() ?: ""
        if (b.vouchers.any { it.code == code }) fail(400, 4021, "Kupón už je v košíku uplatněn")
        val owner = customers[b.owner] ?: customer(r, false)
        val today = LocalDateTime.now().format(stamp)
        val coupon = owner?.coupons?.find { it.s("code") == code }
        val v = if (coupon != null) {
            if (coupon.s("validTo")!! < today) fail(400, 4019, "Platnost kupónu vypršela")
            Voucher("v${++seq}", code, coupon.s("name")!!, coupon.i("percent"), null, coupon.s("id"))
        } else {
            val g = data.objs("vouchers").find { it.s("code") == code } ?: fail(400, 4019, "Neplatný kód kupónu")
            if (totals(b).product < g.i("minTotal")!!) fail(400, 4020, "Kupón lze uplatnit při nákupu nad ${g.i("minTotal")} Kč")
            Voucher("v${++seq}", code, g.s("name")!!, null, g.i("amount"), null)
        }
        b.vouchers += v
        cart(b)
    }
    shop["GET baskets/{}/pay-methods"] = { r, (h) ->
        customer(r, false); basket(h)
        payments(r.q("deliveryMethodId")).map { paymentJson(it) }
    }
    shop["POST baskets/{}/pay-methods"] = { r, (h) ->
        customer(r, false)
        val b = basket(h)
        if (b.delivery == null) fail(400, 4052, "Nejprve vyberte způsob doručení")
        val id = r.body.s("payMethodId", "paymentMethodId", "paymentId", "id")
        if (payments(b.delivery).none { it.s("id") == id }) fail(400, 4051, "Tuto platbu nelze s vybraným doručením použít")
        b.payment = id
        cart(b)
    }

    shop["POST orders"] = { r, _ ->
        val body = r.body
        val b = basket(body.s("hash", "basketHash", "cartHash"))
        val c = customer(r, false) ?: customers[b.owner]
        if (b.lines.isEmpty()) fail(400, 4060, "Košík je prázdný")
        if (b.delivery == null) fail(400, 4052, "Vyberte způsob doručení")
        if (b.payment == null) fail(400, 4053, "Vyberte způsob platby")
        fun read(o: JsonObject) = mapOf("firstname" to o.s("firstname", "firstName"), "lastname" to o.s("lastname", "lastName"),
            "email" to o.s("email"), "phone" to o.s("phone"), "street" to o.s("street"), "city" to o.s("city"), "postCode" to o.s("postCode", "zip"))
        val bill = read(body.o("billingAddress", "billing") ?: body)
        val ship = body.o("deliveryAddress", "delivery")?.takeIf { body.b("differentDelivery") != false }?.let { read(it) }
            ?.takeIf { !it["firstname"].isNullOrBlank() && !it["lastname"].isNullOrBlank() }
        if (listOf("firstname", "lastname", "phone").any { bill[it].isNullOrBlank() } || bill["email"]?.contains('@') != true)
            fail(400, 4061, "Vyplňte kontaktní údaje")
        val pickup = b.delivery!!.startsWith("s")
        if (!pickup && listOf("street", "city", "postCode").any { (ship ?: bill)[it].isNullOrBlank() }) fail(400, 4062, "Vyplňte doručovací adresu")
        val online = data.objs("payments").first { it.s("id") == b.payment }.s("uid")!!.startsWith("PAY_REST")
        val o = placeOrder(b, c?.id, if (online) 2 else 1, LocalDateTime.now().format(stamp), bill, ship)
        b.vouchers.forEach { v -> c?.coupons?.removeIf { it.s("id") == v.coupon } }
        baskets.remove(b.hash)
        if (c?.basket == b.hash) c.basket = null
        val link = if (online) "https://www.pharmacy.example/platba?order=${o.no}" else null
        mapOf("order" to mapOf("id" to o.id, "orderNo" to o.no), "id" to o.id, "orderId" to o.id, "orderNo" to o.no,
            "paymentLink" to link, "paymentUrl" to link, "redirectUrl" to link)
    }
    shop["POST orders/pay/{}"] = { r, (id) ->
        val o = order(id, r)
        if (o.status != 2) fail(400, 4063, "Objednávku nelze zaplatit")
        // The payment gateway here is a stand-in that never charges, so the order stays unpaid.
        fail(402, 4064, "Platba nebyla provedena, objednávka zůstává nezaplacená")
    }
    shop["GET orders/pickup"] = { r, _ ->
        val c = me(r)
        mapOf("items" to orders.filter { it.customer == c.id && it.status in setOf(8, 104) }.mapNotNull { o ->
            storeJson(o)?.let { mapOf("id" to o.id, "orderNo" to o.no, "store" to it) }
        })
    }
    shop["GET orders"] = { r, _ ->
        val c = me(r)
        mapOf("items" to orders.filter { it.customer == c.id }.sortedByDescending { it.createdAt }
            .drop(r.qi("offset", 0)).take(r.qi("limit", 10)).map { o ->
                mapOf("order" to orderHead(o, false), "status" to mapOf("id" to "${o.status}", "name" to statuses[o.status]),
                    "store" to storeJson(o), "images" to o.b.lines.map { mapOf("path" to img("product-${it.product}-tiny")) },
                    "action" to mapOf("canCancel" to canCancel(o)))
            })
    }
    shop["GET orders/{}"] = { r, (id) ->
        me(r)
        val o = order(id, r)
        val pay = data.objs("payments").first { it.s("id") == o.b.payment }
        mapOf(
            "order" to orderHead(o, true), "status" to mapOf("id" to o.status, "name" to statuses[o.status]),
            "payment" to mapOf("name" to pay.s("name"), "price" to price(o.t.payment)),
            "delivery" to mapOf("name" to delivery(o.b.delivery).first.s("name"), "price" to price(o.t.delivery), "store" to storeJson(o)),
            "items" to o.b.lines.map { lineJson(it) } + o.b.vouchers.mapIndexed { i, v ->
                mapOf("type" to "voucher", "name" to v.name, "quantity" to 1, "price" to price(-o.t.discounts[i]))
            },
            "customer" to mapOf("billingAddress" to addr(o.billing), "deliveryAddress" to o.shipTo?.let { addr(it) }),
            "action" to mapOf("canRepeatOrder" to false, "canCancel" to canCancel(o), "canExtendDelivery" to (o.status == 8 && !o.extended),
                "reclamationUrl" to "https://www.pharmacy.example/reklamace?order=${o.no}"),
        )
    }
    shop["POST orders/cancel/{}"] = { r, (id) ->
        val o = order(id, r)
        if (!canCancel(o)) fail(400, 4065, "Objednávku již nelze stornovat")
        o.status = 7
        emptyMap<String, Any>()
    }
    shop["POST orders/extends-delivery-time/{}"] = { r, (id) ->
        val o = order(id, r)
        if (o.status != 8 || o.extended) fail(400, 4066, "Dobu vyzvednutí již nelze prodloužit")
        o.extended = true
        emptyMap<String, Any>()
    }
    shop["GET orders/invoices/{}"] = { r, (no) ->
        val c = me(r)
        val o = orders.find { it.no == no && it.customer == c.id } ?: fail(404, 4067, "Objednávka nenalezena")
        if (o.status !in setOf(5, 8, 35, 38, 39)) fail(404, 4068, "Faktura zatím není k dispozici")
        val lines = listOf("Faktura k objednavce ${o.no}", "Datum: ${o.createdAt}") +
            o.b.lines.map { "${it.qty}x ${product(it.product).s("name")}" } + "Celkem: ${o.t.total} Kc"
        mapOf("data" to Base64.getEncoder().encodeToString(pdf(lines)))
    }
}
