package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.util.Collections
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** An error answered as {"code": <int>, "message": "<text>"} with the given HTTP status. */
class ApiException(val status: Int, val code: Int, message: String) : Exception(message)

fun fail(status: Int, code: Int, message: String): Nothing = throw ApiException(status, code, message)

class Raw(val bytes: ByteArray, val type: String)

class Req(val method: String, val query: Map<String, List<String>>, val body: JsonObject, val bearer: String?) {
    fun q(k: String) = query[k]?.firstOrNull()
    fun qi(k: String, def: Int) = q(k)?.toIntOrNull() ?: def
}

private class Route(val method: String, val parts: List<String>, val handle: (Req, List<String>) -> Any?)

class Routes {
    private val list = mutableListOf<Route>()
    operator fun set(spec: String, handle: (Req, List<String>) -> Any?) {
        val (m, p) = spec.split(' ')
        list += Route(m, p.split('/'), handle)
    }

    fun dispatch(r: Req, path: String): Any? {
        val segs = path.split('/')
        for (route in list) {
            if (route.method != r.method || route.parts.size != segs.size) continue
            if (route.parts.indices.all { route.parts[it] == "{}" || route.parts[it] == segs[it] })
                return route.handle(r, segs.filterIndexed { i, _ -> route.parts[i] == "{}" })
        }
        fail(404, 4040, "Neznámá adresa: ${r.method} $path")
    }
}

/**
 * Serves the shop API under /api/mobile/v1/, the second API under /api/1.1/, the search service
 * under / and generated images under /img/, all in memory, loaded from seed.json.
 */
class StubServer(port: Int = 0, seed: String = StubServer::class.java.getResource("/seed.json")!!.readText()) {
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val root get() = "http://127.0.0.1:${http.address.port}/"
    val pecka get() = root + "api/mobile/v1/"
    val apatika get() = root + "api/1.1/"
    val luigi get() = root

    var log: (String) -> Unit = { System.err.println("[stub] $it") }
    /** The links that would go out by e-mail, newest last. */
    val mails: MutableList<String> = Collections.synchronizedList(mutableListOf())
    var tokenTtlMs = (System.getProperty("lekarna.stub.tokenTtl")?.toLong() ?: 3600L) * 1000
    var refreshTtlMs = (System.getProperty("lekarna.stub.refreshTtl")?.toLong() ?: 30 * 24 * 3600L) * 1000
    var now: () -> Long = System::currentTimeMillis

    internal val data: JsonObject = JsonParser.parseString(seed).asJsonObject
    internal val shop = Routes()
    internal val apa = Routes()
    internal val search = Routes()
    internal var seq = 100
    internal val products = data.objs("products").associateBy { it.s("id")!! }
    val customers = mutableMapOf<String, Customer>()
    val sessions = mutableMapOf<String, Sess>()
    internal val refreshes = mutableMapOf<String, String>()
    internal val oneTime = mutableMapOf<String, Pair<String, String>>()
    internal val baskets = mutableMapOf<String, Basket>()
    internal val orders = mutableListOf<Order>()
    internal val fcm = mutableMapOf<String, String>()
    val devices = mutableMapOf<String, Device>()
    internal val deviceTokens = mutableMapOf<String, Pair<String, Long>>()

    init {
        shopRoutes(); basketRoutes(); apatikaRoutes(); searchRoutes()
        http.createContext("/") { ex -> synchronized(this) { serve(ex) } }
    }

    fun start() = apply { http.start() }
    fun stop() = http.stop(0)

    /** Points the app's pecka/apatika/luigi at this server. */
    fun install() = apply {
        System.setProperty("lekarna.api.pecka", pecka)
        System.setProperty("lekarna.api.apatika", apatika)
        System.setProperty("lekarna.api.luigi", luigi)
    }

    internal fun mail(to: String, link: String) {
        mails += link
        log("mail to $to: $link")
    }

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        var status = 200
        val out: Any? = try {
            val body = if (text.isBlank()) JsonObject() else
                JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
            val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            val r = Req(ex.requestMethod, query(ex.requestURI.rawQuery), body, bearer)
            when {
                path.startsWith("/api/mobile/v1/") -> shop.dispatch(r, path.removePrefix("/api/mobile/v1/"))
                path.startsWith("/api/1.1/") -> apa.dispatch(r, path.removePrefix("/api/1.1/"))
                path.startsWith("/img/") -> Raw(png(400, 400, path.hashCode()), "image/png")
                else -> search.dispatch(r, path.removePrefix("/"))
            }
        } catch (e: ApiException) {
            status = e.status
            mapOf("code" to e.code, "message" to e.message)
        } catch (e: com.google.gson.JsonParseException) {
            status = 400
            mapOf("code" to 4000, "message" to "Neplatný požadavek")
        } catch (e: Exception) {
            status = 500
            e.printStackTrace()
            mapOf("code" to 5000, "message" to "Chyba serveru: $e")
        }
        val (bytes, type) = if (out is Raw) out.bytes to out.type
        else gson.toJson(out ?: emptyMap<String, Any>()).toByteArray() to "application/json; charset=utf-8"
        log("${ex.requestMethod} ${ex.requestURI} ${text.take(300)} -> $status")
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, List<String>> =
        (raw ?: "").split('&').filter { it.isNotEmpty() }.map {
            val k = it.substringBefore('='); val v = it.substringAfter('=', "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }.groupBy({ it.first }, { it.second })

    companion object {
        val gson = GsonBuilder().disableHtmlEscaping().create()
        fun token() = UUID.randomUUID().toString().replace("-", "")
    }
}

fun JsonObject.s(vararg keys: String): String? =
    keys.firstNotNullOfOrNull { k -> get(k)?.takeIf { it.isJsonPrimitive }?.asString }

fun JsonObject.i(k: String): Int? = s(k)?.toDoubleOrNull()?.toInt()
fun JsonObject.d(k: String): Double? = s(k)?.toDoubleOrNull()
fun JsonObject.b(vararg keys: String): Boolean? =
    keys.firstNotNullOfOrNull { k -> get(k)?.takeIf { it.isJsonPrimitive }?.asString?.toBooleanStrictOrNull() }

fun JsonObject.o(vararg keys: String): JsonObject? =
    keys.firstNotNullOfOrNull { k -> get(k)?.takeIf { it.isJsonObject }?.asJsonObject }

fun JsonObject.arr(k: String): List<JsonElement> = get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: emptyList()
fun JsonObject.objs(k: String): List<JsonObject> = arr(k).map { it.asJsonObject }
fun JsonObject.strs(k: String): List<String> = arr(k).map { it.asString }

fun noVat(v: Int, vat: Int = 21) = Math.round(v * 10000.0 / (100 + vat)) / 100.0
fun price(v: Int, vat: Int = 21) = mapOf("value" to v, "valueWithoutVat" to noVat(v, vat), "currency" to "Kč")

fun ascii(s: String) = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("[^\\x20-\\x7e]"), "")

/** A small real PDF, one page of text lines. */
fun pdf(lines: List<String>): ByteArray {
    val text = lines.joinToString(" ") { "(" + ascii(it).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") '" }
    val stream = "BT /F1 12 Tf 50 800 Td 16 TL $text ET"
    val objs = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
    )
    val sb = StringBuilder("%PDF-1.4\n")
    val offsets = objs.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = sb.length
    sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
    sb.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return sb.toString().toByteArray(Charsets.ISO_8859_1)
}

/** An RGB PNG of the given size: a diagonal gradient in a colour picked by seed. */
fun png(w: Int, h: Int, seed: Int): ByteArray {
    val raw = ByteArrayOutputStream()
    val c = intArrayOf(seed and 0x7f, (seed shr 8) and 0x7f, (seed shr 16) and 0x7f)
    for (y in 0 until h) {
        raw.write(0)
        for (x in 0 until w) c.forEach { raw.write(it + 128 * (x + y) / (w + h)) }
    }
    val out = ByteArrayOutputStream()
    val data = DataOutputStream(out)
    fun chunk(type: String, bytes: ByteArray) {
        data.writeInt(bytes.size)
        val tb = type.toByteArray() + bytes
        data.write(tb)
        data.writeInt(CRC32().apply { update(tb) }.value.toInt())
    }
    data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(w); writeInt(h); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
    chunk("IDAT", ByteArrayOutputStream().also { DeflaterOutputStream(it).use { d -> raw.writeTo(d) } }.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}

/** Starts the server on 127.0.0.1 at the port given as the first argument (default: a free one). */
fun main(args: Array<String>) {
    val s = StubServer(args.firstOrNull()?.toInt() ?: 0).start()
    println("pecka   ${s.pecka}\napatika ${s.apatika}\nluigi   ${s.luigi}")
    println("-Dlekarna.api.pecka=${s.pecka} -Dlekarna.api.apatika=${s.apatika} -Dlekarna.api.luigi=${s.luigi}")
}
