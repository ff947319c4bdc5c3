/*
 * Turns home-screen messages into network loads keyed into the AppState atom, and resolves deep
 * link aliases into navigation. Banners and categories come from one request and are merged with
 * three app-side categories. Waiting orders and coupon pages are fetched only when the session has
 * content, using its token. The router request runs in a worker, and its outcome is sent as a
 * navigation message to the caller's inbox.
 */
package core

import androidx.compose.runtime.mutableStateOf
import cz.belrorex.lekarna.R
import shared.Failure
import shared.MutableAtom
import shared.StableList
import shared.Success
import shared.UiMsg
import shared.dateShort
import shared.get
import shared.contentOrNull
import shared.int
import shared.isContent
import shared.list
import shared.loadOrUpdate
import shared.loadPage
import shared.nullString
import shared.sendTo
import shared.string
import shared.text
import shared.withOffset
import shared.worker
import ui.Screen

/**
 * Category entry put ahead of the server categories, and only when the session has content. Its
 * image is a bundled drawable addressed through an android.resource URI rather than a server path.
 */
val favoriteCategory: Category = Category(
    "android.resource://cz.belrorex.lekarna/" + R.drawable.ic_favorite_category,
    "Oblíbené",
    CategoryId("")
)
/**
 * Always appended after the server categories, placed before preventionCategory.
 */
val availabilityCategory: Category = Category(
    "android.resource://cz.belrorex.lekarna/" + R.drawable.ic_availability_category,
    "Dostupnost léků",
    CategoryId("")
)
/**
 * Always the last entry of the merged category list.
 */
val preventionCategory: Category = Category(
    "android.resource://cz.belrorex.lekarna/" + R.drawable.ic_prevention_category,
    "Medica Prevence",
    CategoryId("")
)

/**
 * Dispatches one HomeMsg and returns whatever its branch yields. The session-dependent branches
 * evaluate to null, and send no request, when the session has no content.
 */
suspend fun updateHome(atom: MutableAtom<AppState>, msg: HomeMsg): Any? =
    when (msg) {
        is HomeMsg.GetBannersAndCategories ->
            atom.loadOrUpdate(
                S.bannersAndCategories,
            ) {
                get(url = pecka("homepage/banner-menu")) {
                    // Both lists are parsed from a single response, so banners and categories are
                    // always replaced together under the same key.
                    BannersAndCategories(
                        banners = StableList(
                            it["banners"].list
                                .map {
                                    // Each banner keeps the id of the page it points to, wrapped
                                    // as a CategoryId, and a required image path.
                                    Banner(
                                        CategoryId(it["destinationPageId"].string),
                                        it["image"]["path"].string
                                    )
                                }
                        ),
                        categories = it["navigations"]
                            .list
                            .map {
                                // A server category may lack an image, hence nullString, while its
                                // name and link id are read as required strings.
                                Category(
                                    it["image"]["path"].nullString,
                                    it["name"].string,
                                    CategoryId(it["link"]["id"].string)
                                )
                            }
                            .let {
                                // The session is checked when the response is parsed, not when the
                                // message was sent. For example, four navigations from the server
                                // give seven entries with session content (favorite, the four,
                                // availability, prevention) and six without.
                                if (atom.value().session.isContent)
                                    StableList(
                                        listOf(favoriteCategory) + it + listOf(
                                            availabilityCategory,
                                            preventionCategory
                                        )
                                    )
                                else StableList(
                                    it + listOf(
                                        availabilityCategory,
                                        preventionCategory
                                    )
                                )
                            }
                    )
                }
            }

        is HomeMsg.WaitingOrder -> {
            // Without session content the message does nothing: there is no request and no state
            // change. The token of that content goes into the request headers.
            atom.value().session.contentOrNull?.let { content ->
                atom.loadOrUpdate(
                    S.waitingOrders,
                ) {
                    get(url = pecka("orders/pickup"), headers = headers(content.token)) {
                        // Each pickup item becomes one WaitingOrder, kept in server order, with
                        // the order id, order number and the store's id, name and address.
                        it["items"]
                            .list
                            .map {
                                WaitingOrder(
                                    it["id"].string,
                                    it["orderNo"].string,
                                    it["store"]["id"].string,
                                    it["store"]["name"].string,
                                    it["store"]["address"].string,
                                )

                            }
                    }
                }
            }
        }

        is HomeMsg.GetDiscountCoupons ->
            atom.value().session.contentOrNull?.let { content ->
                atom.loadPage(
                    S.coupons,
                    withOffset(10) { offset ->
                        get(
                            url = pecka("customers/coupons?offset=$offset&limit=10"),
                            headers = headers(content.token)
                        ) {
                            // The 10 passed to withOffset and the limit=10 in the query are the
                            // same page size. Each page's items are mapped in server order.
                            it["items"].list.map {
                                // The fourth argument is true when value.content equals 0. The
                                // validTo date is formatted once and placed into two different
                                // string resources. The front and back images are optional.
                                Coupon(
                                    it["id"].string,
                                    it["value"]["value"].string,
                                    it["code"].string,
                                    it["value"]["content"].int == 0,
                                    text(
                                        R.string.home_coupons_validity,
                                        text(it["validTo"].dateShort)
                                    ),
                                    text(
                                        R.string.coupon_detail_valid_to,
                                        text(it["validTo"].dateShort)
                                    ),
                                    it["name"].string,
                                    it["image"]["front"].nullString,
                                    it["image"]["back"].nullString
                                )
                            }

                        }
                    }
                )
            }

        // Resolves a deep link alias and navigates to the matching screen, falling back to home.
        is HomeMsg.GetDeeplinkRouter ->
            worker {
                get(url = pecka("router?alias=${msg.slug}")) {
                    // The type is required, but the id may be missing, and the product and
                    // category branches below then fall back to home.
                    RouterResult(
                        it["id"].nullString,
                        it["type"].string
                    )
                }.also { result ->
                    if (result is Failure) {
                        // A failed request still sends a navigation to the inbox, which moves the
                        // caller to the home screen.
                        sendTo(msg.inbox, UiMsg.Navigate(Screen.Home()))
                    }
                    if (result is Success) {
                        val value = result.value
                        // Product and category types need an id to open their screen and otherwise
                        // go home. Article, consulting and other open a web page built from the
                        // original slug, and any other type goes home. Example: type "category"
                        // with id "12" opens a product list with an empty title string,
                        // CategoryKey(CategoryId("12")) and a fresh empty mutable list state.
                        when (value.type) {
                            "product" -> sendTo(msg.inbox,
                                if (value.id != null)
                                    UiMsg.Navigate(Screen.ProductDetail(ProductId(value.id)))
                                else UiMsg.Navigate(Screen.Home())
                            )

                            "category" -> sendTo(msg.inbox,
                                if (value.id != null)
                                    UiMsg.Navigate(
                                        Screen.ProductList(
                                            "",
                                            CategoryKey(CategoryId(value.id)),
                                            mutableStateOf(listOf())
                                        )
                                    )
                                else UiMsg.Navigate(Screen.Home())
                            )

                            "article" -> sendTo(msg.inbox,
                                UiMsg.Navigate(Screen.Web("", "https://www.pharmacy.example/${msg.slug}"))
                            )

                            "consulting", "other" -> sendTo(msg.inbox,
                                UiMsg.Navigate(Screen.Web("", "https://www.pharmacy.example/${msg.slug}"))
                            )

                            else -> sendTo(msg.inbox, UiMsg.Navigate(Screen.Home()))
                        }
                    }
                }
            }
    }
