package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class StubServerTest {
    private val server = StubServer().start().apply { log = {} }
    private val client = HttpClient.newHttpClient()

    @After fun stop() = server.stop()

    private fun call(method: String, url: String, body: String? = null, token: String? = null): Pair<Int, JsonElement> {
        val req = HttpRequest.newBuilder(URI(url)).method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
        token?.let { req.header("Authorization", "Bearer $it") }
        val res = client.send(req.build(), HttpResponse.BodyHandlers.ofString())
        return res.statusCode() to JsonParser.parseString(res.body())
    }

    private fun shop(method: String, path: String, body: String? = null, token: String? = null) = call(method, server.pecka + path, body, token)
    private val JsonElement.o: JsonObject get() = asJsonObject
    private fun login() = shop("POST", "auth/login", """{"email":"jan.novak@example.com","password":"Heslo1234"}""").second.o
    private fun basket(token: String? = null) = shop("POST", "baskets", "{}", token).second.o["hash"].asString
    private fun total(cart: JsonElement) = cart.o["totalPrice"].o["value"].asInt
    private fun assertError(status: Int, code: Int, res: Pair<Int, JsonElement>) {
        assertEquals(status, res.first)
        assertEquals(code, res.second.o["code"].asInt)
    }

    @Test fun accessTokensExpireAndRefreshTokensRotate() {
        server.tokenTtlMs = 300
        val tokens = login()
        val access = tokens["accessToken"].asString
        assertEquals(200, shop("GET", "customers", token = access).first)
        Thread.sleep(400)
        assertError(401, 4012, shop("GET", "customers", token = access))
        val refresh = """{"refreshToken":"${tokens["refreshToken"].asString}"}"""
        val (status, renewed) = shop("POST", "auth/refresh", refresh)
        assertEquals(200, status)
        assertEquals(200, shop("GET", "customers", token = renewed.o["accessToken"].asString).first)
        assertError(401, 4015, shop("POST", "auth/refresh", refresh))
    }

    @Test fun refreshTokensExpire() {
        server.refreshTtlMs = 1000
        val refresh = """{"refreshToken":"${login()["refreshToken"].asString}"}"""
        server.now = { System.currentTimeMillis() + 2000 }
        assertError(401, 4015, shop("POST", "auth/refresh", refresh))
    }

    @Test fun basketTotalsComeFromItemsVouchersDeliveryAndPayment() {
        val h = basket()
        shop("POST", "baskets/$h/products", """{"productId":"112","quantity":2}""")
        shop("POST", "baskets/$h/products", """{"productId":"109","quantity":1}""")
        assertEquals(377, total(shop("POST", "baskets/$h/vouchers", """{"code":"JARO50"}""").second) + 50)
        shop("POST", "baskets/$h/delivery-methods", """{"deliveryMethodId":"2"}""")
        assertEquals(327 + 89 + 39, total(shop("POST", "baskets/$h/pay-methods", """{"payMethodId":"2"}""").second))
        val line = shop("POST", "baskets/$h/products", """{"productId":"106","quantity":1}""").second.o["basketItem"].o["id"].asString
        assertEquals(377 + 349 - 50 + 0 + 39, total(shop("GET", "baskets/$h").second))
        assertEquals(377 - 50 + 89 + 39, total(shop("DELETE", "baskets/$h/items/$line").second))
        val first = shop("GET", "baskets/$h").second.o["items"].asJsonArray[0].o["id"].asString
        assertEquals(89 * 5 + 199 - 50 + 89 + 39, total(shop("POST", "baskets/$h/items/$first", """{"quantity":5}""").second))
    }

    @Test fun aCompleteMultiBuyTakesItsCheapestUnitOffAndAChosenStoreOrSlotNamesItsMethod() {
        val h = basket()
        val add = { id: String, qty: Int -> shop("POST", "baskets/$h/products", """{"productId":"$id","quantity":$qty}"""); total(shop("GET", "baskets/$h").second) }
        assertEquals(2 * 199, add("109", 2))
        assertEquals(2 * 199 + 149 - 149, add("110", 1))
        assertEquals(2 * 199 + 99, add("105", 1))
        assertEquals(5 * 199 + 149 - 149 - 199 + 99, add("109", 3))
        val cart = shop("POST", "baskets/$h/delivery-methods", """{"deliveryMethodId":"s1001"}""").second.o
        assertEquals("1", cart["delivery"].o["deliveryParent"].o["id"].asString)
        assertEquals("Lékárna Anděl", cart["delivery"].o["name"].asString)
        assertEquals(false, shop("POST", "baskets/$h/delivery-methods", """{"deliveryMethodId":"2"}""").second.o["delivery"].o.has("deliveryParent"))
    }

    @Test fun theBasketSendsAMultiBuyAsABlockOfItsLinesWithItsFreeUnits() {
        val h = basket()
        listOf("109", "110", "105").forEach { shop("POST", "baskets/$h/products", """{"productId":"$it","quantity":1}""") }
        val block = { shop("GET", "baskets/$h").second.o["items"].asJsonArray.map { it.o }.partition { it["type"].asString == "multiaction" } }
        val (deals, lines) = block()
        assertEquals(listOf("105"), lines.map { it["productId"].asString })
        assertEquals(listOf("nPlusK", "Vitamíny 3 za cenu 2", "0"), listOf("multiactionType", "name", "quantity").map { deals.single()[it].asString })
        assertEquals(listOf("109", "110"), deals.single()["bundledItems"].asJsonArray.map { it.o["productId"].asString })
        shop("POST", "baskets/$h/products", """{"productId":"111","quantity":4}""")
        assertEquals(2, block().first.single()["quantity"].asInt)
    }

    @Test fun aProductsDeliveryDatesCountFromTodayAndAMedicineIsPickedUpOnly() {
        val dates = { id: String -> shop("GET", "products/$id").second.o["deliveryDateList"].asJsonArray.map { it.o } }
        val today = java.time.LocalDate.now()
        assertEquals(listOf(today.plusDays(1), today.plusDays(2), today.plusDays(1)).map { "$it" }, dates("109").map { it["date"].asString })
        assertEquals(listOf(false, false, true), dates("109").map { it.has("time") })
        assertEquals("10:00:00", dates("109")[2]["time"].asString)
        assertEquals(listOf("Osobní odběr v lékárně"), dates("101").map { it["name"].asString })
        assertEquals(0, dates("104").size)
    }

    @Test fun aBasketWithAMedicineIsOfferedPersonalPickupOnly() {
        val h = basket()
        shop("POST", "baskets/$h/products", """{"productId":"105","quantity":1}""")
        val methods = { shop("GET", "baskets/$h/delivery-methods").second.asJsonArray.map { it.o["id"].asString } }
        assertEquals(listOf("1", "2", "3"), methods())
        shop("POST", "baskets/$h/delivery-methods", """{"deliveryMethodId":"2"}""")
        shop("POST", "baskets/$h/products", """{"productId":"101","quantity":1}""")
        assertEquals(listOf("1"), methods())
        assertEquals(false, shop("GET", "baskets/$h").second.o.has("delivery"))
        assertError(400, 4057, shop("POST", "baskets/$h/delivery-methods", """{"deliveryMethodId":"2"}"""))
        assertEquals(200, shop("POST", "baskets/$h/delivery-methods", """{"deliveryMethodId":"s1001"}""").first)
    }

    @Test fun passwordsFollowTheAppsRule() {
        val register = { pwd: String -> shop("POST", "customers", """{"email":"eva@example.com","password":"$pwd","firstname":"Eva","lastname":"Nová"}""") }
        assertError(400, 4017, register("heslo123!"))
        assertError(400, 4017, register("Heslo1234"))
        assertEquals(200, register("Heslo!abc").first)
    }

    @Test fun vouchersAreRejectedWithAMessage() {
        val h = basket()
        assertError(400, 4019, shop("POST", "baskets/$h/vouchers", """{"code":"NOPE"}"""))
        shop("POST", "baskets/$h/products", """{"productId":"102","quantity":1}""")
        assertError(400, 4020, shop("POST", "baskets/$h/vouchers", """{"code":"JARO50"}"""))
        assertError(400, 4019, shop("POST", "baskets/$h/vouchers", """{"code":"SLEVA10"}"""))
        val token = login()["accessToken"].asString
        assertEquals(200, shop("POST", "baskets/$h/vouchers", """{"code":"sleva10"}""", token).first)
        assertError(400, 4021, shop("POST", "baskets/$h/vouchers", """{"code":"SLEVA10"}""", token))
        assertError(404, 4018, shop("POST", "baskets/unknown/vouchers", """{"code":"SLEVA10"}"""))
    }

    @Test fun ordersCancelExtendAndStayUnpaid() {
        val token = login()["accessToken"].asString
        val h = basket(token)
        shop("POST", "baskets/$h/products", """{"productId":"107","quantity":1}""")
        shop("POST", "baskets/$h/delivery-methods", """{"deliveryMethodId":"s1002"}""")
        shop("POST", "baskets/$h/pay-methods", """{"payMethodId":"3"}""")
        val id = shop("POST", "orders", """{"hash":"$h","billingAddress":{"firstname":"Jan","lastname":"Novák","email":"jan@example.com","phone":"777"}}""", token)
            .second.o["orderId"].asString
        val status = { shop("GET", "orders/$id", token = token).second.o["status"].o["id"].asInt }
        assertEquals(2, status())
        assertError(402, 4064, shop("POST", "orders/pay/$id", """{"token":"x"}""", token))
        assertEquals(2, status())
        assertEquals(200, shop("POST", "orders/cancel/$id", "{}", token).first)
        assertEquals(7, status())
        assertError(400, 4065, shop("POST", "orders/cancel/$id", "{}", token))
        assertError(404, 4018, shop("GET", "baskets/$h"))

        val waiting = shop("GET", "orders/pickup", token = token).second.o["items"].asJsonArray[0].o["id"].asString
        val detail = { shop("GET", "orders/$waiting", token = token).second.o["action"].o["canExtendDelivery"].asBoolean }
        assertEquals(true, detail())
        assertEquals(200, shop("POST", "orders/extends-delivery-time/$waiting", "{}", token).first)
        assertEquals(false, detail())
        assertError(400, 4066, shop("POST", "orders/extends-delivery-time/$waiting", "{}", token))
    }

    @Test fun pagesFollowOffsetAndLimit() {
        val token = login()["accessToken"].asString
        val ids = (0..2).map { shop("GET", "orders?offset=$it&limit=1", token = token).second.o["items"].asJsonArray.map { i -> i.o["order"].o["id"].asString } }
        assertEquals(listOf(1, 1, 0), ids.map { it.size })
        assertNotEquals(ids[0], ids[1])
        val search = { from: Int -> call("GET", server.luigi + "search/v2?size=5&from=$from&q=").second.o["results"].o }
        assertEquals(12, search(0)["total_hits"].asInt)
        assertEquals(listOf(5, 5, 2), listOf(0, 5, 10).map { search(it)["hits"].asJsonArray.size() })
        val places = { o: Int -> shop("GET", "baskets/${basket()}/delivery-methods/personal/places?init_search=true&type=PERSONAL_PICKUP&offset=$o&limit=2").second.asJsonObject["items"].asJsonArray.size() }
        assertEquals(listOf(2, 1, 0), listOf(0, 2, 400).map(places))
    }
}
