/*
 * Handles ProductMsg messages against the shared AppState atom: it loads a product's detail, pages
 * the favourites list, toggles a favourite and downloads a leaflet PDF, and ignores any other
 * message. Responses are turned from Json into product models. The detail load reuses
 * parseBaseProduct and parseBadges for its similar products, and the favourites page uses
 * parseProducts. State sits under S lenses (productDetail, productList, likes, downloadLeaflet)
 * keyed per product or list. The leaflet download and a favourite toggle without a session also
 * send UiMsg values to the message's screen.
 */
package core

import android.content.ContentResolver
import android.content.Context
import android.text.Html
import app.httpClient
import cz.belrorex.lekarna.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import shared.CoroutineMsg
import shared.ErrorWithMsg
import shared.Content
import shared.Failure
import shared.Loading
import shared.MutableAtom
import shared.StableList
import shared.Success
import shared.UiMsg
import shared.update
import shared.sendTo
import shared.download
import shared.request
import shared.loadOrUpdate
import shared.loadPage
import shared.worker
import shared.jsonBody
import shared.text
import shared.isNotBlank
import shared.money
import shared.date
import shared.contentOrNull
import shared.Json
import shared.get
import shared.map
import shared.int
import shared.list
import shared.string
import shared.bool
import shared.double
import shared.nullInt
import shared.nullDouble
import shared.nullString
import shared.nullList
import shared.ifExists
import ui.Screen
import zoom.at
import kotlin.coroutines.coroutineContext

/**
 * resolver and context are used only by the leaflet download, where they are passed to downloadPdf
 * to save the file.
 */
suspend fun updateProduct(
    atom: MutableAtom<AppState>,
    msg: ProductMsg,
    resolver: ContentResolver,
    context: Context,
) {
    when (msg) {
        is ProductMsg.GetProductDetail -> {
            // The lens is keyed by product id, so each product keeps its own cached detail and
            // load state.
            val lens = S.productDetail.at(msg.id)
            atom.loadOrUpdate(lens) {
                val url = pecka("products/${msg.id.value}")
                // The token may be null: without a session the detail still loads, with headers
                // built from no token.
                val token = atom.value().session.contentOrNull?.token

                get(url = url, headers = headers(token)) {
                    // The same base parser serves the similar products below and every item in
                    // parseProducts, so id, name and rounded price are read the same way
                    // everywhere.
                    val product = parseBaseProduct(it)
                    // When the server sends no images the list becomes a single empty string, so
                    // it always has at least one entry.
                    val images = it["images"].list.map { image -> image["path"].string }
                        .takeIf { ls -> ls.isNotEmpty() } ?: listOf("")
                    // The recommended retail price is kept only when it exceeds the current price.
                    // An rrp of 250 against a price of 199 gives BenuPrice(250, rrp without VAT),
                    // while 199 against 199 gives null.
                    val pr = it["rrpPrice"].ifExists { price ->
                        if (price["value"].double > it["price"]["value"].double)
                            BenuPrice(price["value"].double, price["valueWithoutVat"].double)
                        else null
                    }
                    // Built as "unitText: price currency". The price is read as a string, so it is
                    // shown exactly as the server formats it.
                    val up = it["unitPrice"].ifExists { price ->
                        "${price["unitText"].string}: ${price["price"].string} ${price["currency"].string}"
                    }
                    // A missing discount counts as 0.0.
                    val dc = it["discount"]["value"].nullDouble ?: 0.0
                    val rt = it["rating"].double
                    val like = it["isFavorite"].bool
                    // Each known flag id becomes a badge paired with the flag's optional name
                    // through the `to` extension declared in this file. Both "action" and
                    // "multiaction" map to ACTION, and unknown ids are dropped.
                    val badges: List<ProductBadgeWithValue> = it["flags"].list
                        .mapNotNull { badge ->
                            when (badge["id"].string) {
                                "action" -> ProductBadge.ACTION to badge["name"].nullString
                                "multiaction" -> ProductBadge.ACTION to badge["name"].nullString
                                "sale" -> ProductBadge.SALE to badge["name"].nullString
                                "tv" -> ProductBadge.TV to badge["name"].nullString
                                "gift" -> ProductBadge.GIFT to badge["name"].nullString
                                "tip" -> ProductBadge.TIP to badge["name"].nullString
                                "new" -> ProductBadge.NEW to badge["name"].nullString
                                "delivery" -> ProductBadge.FREE_DELIVERY to badge["name"].nullString
                                "recommended" -> ProductBadge.RECOMMENDED to badge["name"].nullString
                                "advantage-package" -> ProductBadge.ADVANTAGE_PACK to badge["name"].nullString
                                "2plus_1free" -> ProductBadge.TWO_PLUS_ONE to badge["name"].nullString
                                "clearance" -> ProductBadge.CLEARANCE to badge["name"].nullString
                                "expiration" -> ProductBadge.EXPIRATION to badge["name"].nullString
                                else -> null
                            }
                        }
                    // The availability message arrives as HTML and is decoded to plain text here;
                    // the similar products below keep their raw message.
                    val availability = it["productAvailability"]["message"].string.decodeFromHtml()
                    val availableReal = it["productAvailability"]["isAvailable"].bool
                    val phCount = it["productAvailability"]["pharmacyAvailabilityCount"].int
                    // A missing deliveryDateList stays null rather than becoming an empty list,
                    // unlike reviews and similar products below.
                    val deliveryOptions = it["deliveryDateList"].nullList?.map { option ->
                        DeliveryOptions(
                            option["name"].string,
                            option["date"].string,
                            option["time"].nullString
                        )
                    }
                    // Blank text counts as absent. The three texts below are also wrapped in a
                    // single div when present.
                    val description = it["description"].nullString?.takeIf { desc -> desc.isNotBlank() }
                    val forWho = it["dosageDescription"].nullString?.takeIf { desc -> desc.isNotBlank() }
                        ?.let { desc -> "<div>$desc</div>" }
                    val indications = it["ingredientsDescription"].nullString?.takeIf { desc -> desc.isNotBlank() }
                        ?.let { desc -> "<div>$desc</div>" }
                    val contraindications = it["contraindicationDescription"].nullString?.takeIf { desc -> desc.isNotBlank() }
                        ?.let { desc -> "<div>$desc</div>" }
                    // Parameters are paired into rows of two with chunked(2). With an odd count
                    // the last row holds one. The SUKL entry, added only when a code exists,
                    // always comes last.
                    val parameters = (it["parameters"].nullList ?: emptyList())
                        .map { parameter ->
                            ProductParameters(
                                text(parameter["name"].string),
                                parameter["value"].string,
                                parameter["id"].nullString,
                                parameter["pageId"].nullString?.let(::CategoryId)
                            )
                        }
                        .plus(
                            listOfNotNull(
                                it["sukl"]["code"].ifExists { code ->
                                    ProductParameters(
                                        text(R.string.product_detial_sukl_parameter),
                                        code.string,
                                        "SUKL",
                                        null
                                    )
                                }
                            )
                        )
                        .chunked(2)
                    // The SUKL type is read apart from the SUKL code used for the parameter row,
                    // so either can be present without the other.
                    val suklType = it["sukl"]["type"].nullString
                    val leafletEntry = it["leafletDescription"].nullString
                    val leafletPdf = it["leafletUrl"].nullString
                    // Review dates are parsed with the day-first pattern d.M.yyyy, and a missing
                    // reviews list gives an empty one.
                    val reviews = it["reviews"].nullList?.map { review ->
                        ProductRating(
                            review["date"].date("d.M.yyyy"),
                            review["rating"].double,
                            review["content"].string
                        )
                    } ?: emptyList()
                    // At most the first 10 similar products are kept. A missing list gives an
                    // empty one.
                    val similar = it["similarProducts"].nullList?.map { product ->
                        Product(
                            parseBaseProduct(product),
                            product["image"]["path"].nullString ?: "",
                            product["rating"].double,
                            product["productAvailability"]["isAvailable"].bool,
                            product["productAvailability"]["message"].string,
                            product["rrpPrice"].ifExists { price ->
                                if (price["value"].double > product["price"]["value"].double) "${price["value"].string} ${price["currency"].string}" else null
                            },
                            product["tags"].list
                                .filter { tag -> tag["id"].string == "sale" }
                                .map { tag -> tag["value"].string }
                                .firstOrNull()
                                ?.toIntOrNull(),
                            StableList(parseBadges(product["tags"])),
                            product["isFavorite"].bool
                        )
                    }?.take(10) ?: emptyList()
                    // The package price is rounded to whole units the same way as in
                    // parseBaseProduct.
                    val packages = it["advantageousPackages"].list.map { pckg ->
                        AdvantagePack(
                            BaseProduct(
                                ProductId(pckg["id"].string),
                                pckg["description"].string,
                                BenuPrice(
                                    pckg["price"]["value"].double.let(Math::round).toDouble(),
                                    pckg["price"]["valueWithoutVat"].double
                                )
                            ),
                            pckg["image"]["path"].nullString ?: "",
                            BenuPrice(
                                pckg["unitPrice"]["value"].double,
                                pckg["unitPrice"]["valueWithoutVat"].double,
                            ),
                            pckg["discount"]["value"].nullDouble ?: 0.0,
                            pckg["discount"]["value"].nullDouble?.takeIf { it > 0 }
                                ?.let { price -> price.money(pckg["discount"]["currency"].string) }
                        )
                    }

                    // ProductDetail takes its arguments by position, so this order must follow its
                    // constructor; dc and like come last, after packages, not beside the other
                    // prices.
                    ProductDetail(product, images, pr, up, rt, badges, availability, availableReal, phCount,
                        deliveryOptions, description, forWho, indications, contraindications, parameters, suklType, leafletEntry, leafletPdf, reviews, similar, packages, dc, like)
                }.also { result ->
                    if (result is Success)
                        // Only a successful load is tracked.
                        trackProductDetail(result.value)
                }
            }
        }

        is ProductMsg.GetFavorites -> atom.value().session.contentOrNull?.also { session: Session ->
            val lens = S.productList.at(CategoryKey(null, "favorites"))
            // Favourites are cached under CategoryKey(null, "favorites") in the same productList
            // map that other CategoryKey values index. Without a session this branch does nothing.
            atom.loadPage(lens) { products: Products? ->
                val page = (products?.products?.size ?: 1) / 16 + 1
                // The new page is appended to what is loaded, and duplicates by product id are
                // dropped. The Boolean paired with the list is true only when the page came back
                // with exactly 16 items.
                val url = pecka("products/favorite?page=$page")
                get(url = url, headers = headers(session.token), parser = ::parseProducts).map { new ->
                    (products?.copy(products = (products.products + new.products)
                        .distinctBy { it.base.id }) ?: new) to (new.products.size == 16)
                }
            }
        }

        is ProductMsg.ToggleFavorite -> atom.value().session.contentOrNull?.also { session: Session ->
            atom.update(S.likes.at(msg.like.productId), msg.like.isLiked)
            // The like was written to state before this request, so the screen reflects it while
            // the post runs; worker returns the post's Result.
            val result = worker {
                // The body is a JSON object whose "product" field holds the id, and the parser
                // reads back only the isFavorite flag.
                post(
                    url = pecka("products/favorite"),
                    body = jsonBody { "product" .. msg.like.productId.value },
                    headers = headers(session.token)
                ) { json -> json["isFavorite"].bool }
            }
            // On success the server's isFavorite value wins. On failure the state goes back to the
            // opposite of what was requested.
            when (result) {
                is Success -> atom.update(
                    S.likes.at(msg.like.productId),
                    result.value
                )
                is Failure -> {
                    atom.update(
                        S.likes.at(msg.like.productId),
                        msg.like.isLiked.not()
                    )
                }
            }
        } ?: msg.screen?.let {
            // Without a session nothing is posted. The login prompt is shown only when the message
            // names a screen.
            sendTo(
                it,
                UiMsg.ShowText(
                    text(R.string.dlg_favorite_need_login_title),
                    text(R.string.dlg_favorite_need_login_subtitle)
                )
            )
        }

        is ProductMsg.DownloadLeaflet -> {
            // Loading is written first, so the leaflet's state reads Loading for the whole
            // download and save.
            atom.update(S.downloadLeaflet.at(msg.id), Loading)
            // The originating message is captured here and paired with the error if the save fails
            // inside the download callback.
            val origin = coroutineContext[CoroutineMsg]
            // attempt is the Result of the download call itself. The save outcome is handled
            // inside the callback, so a Success here says nothing about the save.
            val attempt = worker {
                // A GET to the leaflet URL with a Content-Type of application/pdf; toHttpUrl
                // throws IllegalArgumentException on a malformed URL.
                httpClient.download(
                    request(msg.pdf.toHttpUrl()) {
                        get().addHeader("Content-Type", "application/pdf")
                    }
                ) {
                    // A response with no body still reaches downloadPdf, as an empty byte array.
                    val bytes = it.body?.bytes() ?: byteArrayOf()
                    // Saved under the message's name; downloadPdf adds the .pdf suffix only on
                    // versions before Android 10.
                    val result = context.downloadPdf(bytes, msg.name, resolver)
                    // Content(uri) and navigation to the viewer happen only when downloadPdf
                    // succeeds. A failed attempt or a failed save writes Failure.
                    if (result is Success) {
                        val uri = result.value
                        // Navigation is sent before the state becomes Content. The false flag
                        // differs from invoice downloads, which open Screen.Pdf with true.
                        sendTo(msg.screen, UiMsg.Navigate(Screen.Pdf(msg.name, uri, false)))
                        atom.update(S.downloadLeaflet.at(msg.id), Content(uri))
                    } else if (result is Failure) {
                        sendTo(msg.screen, UiMsg.ShowError(result.value))
                        atom.update(
                            S.downloadLeaflet.at(msg.id),
                            Failure(ErrorWithMsg(origin!!.msg, result.value))
                        )
                    }
                }
            }
            // Only a failed download attempt is handled here; on success the callback has already
            // written Content or Failure.
            when (attempt) {
                is Failure -> {
                    sendTo(msg.screen, UiMsg.ShowError(attempt.value))
                    // This branch reads CoroutineMsg from the context again instead of using
                    // origin; both come from this function's own coroutine context.
                    atom.update(
                        S.downloadLeaflet.at(msg.id),
                        Failure(ErrorWithMsg(coroutineContext[CoroutineMsg]!!.msg, attempt.value))
                    )
                }
                else -> {}
            }
        }
        else -> Unit
    }
}


/**
 * The list holds only the current page of items. totalCount is the overall count the server
 * reports.
 */
fun parseProducts(it: Json) = Products(
    it["items"].list.map { product ->
        Product(
            parseBaseProduct(product),
            product["image"]["path"].ifExists { path ->
                path.string.replace("tiny", "medium")
            } ?: "image nieje",
            product["rating"].double,
            product["productAvailability"]["isAvailable"].bool,
            product["productAvailability"]["message"].string,
            product["rrpPrice"]["value"].nullInt?.let { rpr ->
                if (rpr > product["price"]["value"].int)
                    // The rrp and the price are both read as Int here, and only an rrp above the
                    // price becomes a label. An rrp of 250 against 199 gives 250 formatted with
                    // money and the rrp currency, while 199 against 199 gives null. A missing rrp
                    // also gives null.
                    rpr.money(product["rrpPrice"]["currency"].string)
                else null
            },
            product["tags"].list
                .filter { tag -> tag["id"].string == "sale" }
                .map { tag -> tag["value"].string }
                .firstOrNull()
                ?.toIntOrNull(),
            StableList(parseBadges(product["tags"])),
            product["isFavorite"].bool
        )
    },
    it["totalCount"].int
)

/**
 * Tag ids not listed here are dropped rather than failing the parse.
 */
fun parseBadges(json: Json): List<ProductBadge> = json.list
    .mapNotNull { badge ->
        when (badge["id"].string) {
            "action" -> ProductBadge.ACTION
            "multiaction" -> ProductBadge.ACTION
            "clearance" -> ProductBadge.CLEARANCE
            "tv" -> ProductBadge.TV
            "gift" -> ProductBadge.GIFT
            "tip" -> ProductBadge.TIP
            "new" -> ProductBadge.NEW
            "delivery" -> ProductBadge.FREE_DELIVERY
            "recommend" -> ProductBadge.RECOMMENDED
            "advantage-package" -> ProductBadge.ADVANTAGE_PACK
            "2plus_1free" -> ProductBadge.TWO_PLUS_ONE
            "expiration" -> ProductBadge.EXPIRATION
            else -> null
        }
    }

/**
 * The gross price is rounded to whole units, for example 129.6 gives 130.0 and 129.4 gives 129.0.
 * The price without VAT keeps its decimals.
 */
fun parseBaseProduct(json: Json) = BaseProduct(
    ProductId(json["id"].string),
    json["name"].string,
    BenuPrice(
        json["price"]["value"].double.let(Math::round).toDouble(),
        json["price"]["valueWithoutVat"].double
    )
)

/**
 * Inside this package this extension takes precedence over the standard Pair-building `to`. So
 * `ProductBadge.X to name` in the flag mapping builds a ProductBadgeWithValue, which the badges
 * type requires.
 */
infix fun ProductBadge.to(value: String?) = ProductBadgeWithValue(this, value)

/**
 * FROM_HTML_MODE_LEGACY separates block elements such as paragraphs with blank lines, so the
 * result can contain empty lines between blocks.
 */
fun String.decodeFromHtml(): String {
    // Tags are stripped and entities decoded, giving plain text for display.
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()
}
