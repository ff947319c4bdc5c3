/*
 * Turns search and catalogue messages into HTTP requests against two backends and writes the
 * parsed results into AppState through lenses on S. The two search messages query the luigi
 * endpoints and parse their hits into products, categories and brands. The product-list and
 * subcategory messages call the pecka endpoints. The paged messages pass the previously stored
 * result into the loader, append the new page to it, and pair it with a flag that is true when a
 * full page arrived. Facet lists are gathered inside the request callback and stored in a separate
 * update once loadPage has returned.
 */
package core

import cz.belrorex.lekarna.R
import java.net.URLEncoder
import shared.Json
import shared.MutableAtom
import shared.StableList
import shared.get
import shared.jsonBody
import shared.map
import shared.bool
import shared.contentOrNull
import shared.int
import shared.list
import shared.nullInt
import shared.nullList
import shared.nullString
import shared.string
import shared.loadOrUpdate
import shared.loadPage
import shared.text
import shared.update
import ui.search.idOrTag
import zoom.at

/**
 * Only the three lists count, so a result with a nonzero totalHits but no parsed hits is still
 * empty.
 */
val SearchResult.isEmpty get() =
    brands.isEmpty() && categories.isEmpty() && products.isEmpty()


/**
 * Pairs each luigi facet uid with its localized label; facets the server returns with any other
 * uid are ignored when facets are saved.
 */
val facetNameLuigi = listOf(
    FacetName(text(R.string.product_filter_tags),        "parameter_tags"),
    FacetName(text(R.string.product_filter_brand),       "parameter_brand"),
    FacetName(text(R.string.product_filter_product_line),"parameter_productLine"),
    FacetName(text(R.string.product_filter_producer),    "parameter_producer"),
    FacetName(text(R.string.product_filter_usage),       "parameter_usage"),
    FacetName(text(R.string.product_filter_for),         "parameter_for"),
    FacetName(text(R.string.product_filter_atc),         "parameter_atc"),
    FacetName(text(R.string.product_filter_volume),      "parameter_volume"),
    FacetName(text(R.string.product_filter_item_type),   "parameter_itemType"),
    FacetName(text(R.string.product_filter_form),        "parameter_form"),
    FacetName(text(R.string.product_filter_destination),  "parameter_destination")
)

suspend fun updateSearch(atom: MutableAtom<AppState>, msg: SearchMsg) {
    when (msg) {
        is SearchMsg.AutoComplete -> atom.loadPage(S.searchResult.at(SearchKey(msg.query, emptyList(), false))) {
            get(url = luigi("autocomplete/v2?tracker_id=YOUR_TRACKER_ID&type=page_category_1:6,page_brand_1:6,product_default_1:6&q=${URLEncoder.encode(msg.query, "utf-8")}&remove_fields=nested,parameters,ancestors,content2,metaDesc,page_category_1,all_categories,contentDosage,contentComposition,contentDescription,contentContraindication,categories_lvl_1,categories_lvl_2,categories_lvl_3")) {
                // Each hit's type field decides which list it lands in, so one hits array yields
                // all three lists.
                val products = it["hits"].list
                        .filter { it["type"].string == "product_default_1" }
                        .map(::parseSearchProduct)

                // Category hits without a page_id list are dropped here, because
                // parseSearchCategory builds the id from that list.
                val categories = it["hits"].list
                    .filter {
                        it["type"].string == "page_category_1" &&
                                it["attributes"]["page_id"].nullList != null
                    }
                    .map(::parseSearchCategory)

                val brands = it["hits"].list
                    .filter {
                        it["type"].string == "page_brand_1" &&
                                it["attributes"]["page_id"].nullList != null
                    }
                    .map(::parseSearchCategory)

                // Autocomplete has no total count, so 0 is used, and the false flag added below
                // reports that no further page is available.
                SearchResult(products, categories, brands, 0)
            }.map { it to false }
        }

        is SearchMsg.Search -> {
            val allFacets = arrayListOf<Pair<FacetName, List<Facet>>>()
            // Each chosen facet becomes one repeated query parameter, e.g. a brand value "A B"
            // gives "&f[]=parameter_brand:A+B".
            val facetsQuery = msg.query.facets.joinToString("") { facet ->
                "&f[]=${facet.section.uid}:${URLEncoder.encode(facet.item, "utf-8")}"
            }
            trackSearchTerm(msg.query.query)
            // The lambda receives the result already stored for this key. With 40 products stored,
            // from=40. With 45, integer division also gives 40, so the last partial page is
            // requested again.
            atom.loadPage(S.searchResult.at(msg.query)) { result ->
                val currentCount = result?.products?.size ?: 0
                // results come in pages of 20; continue at the start of the next page
                val bucket = currentCount / 20 * 20
                get(url = luigi("search/v2?tracker_id=YOUR_TRACKER_ID&facets=parameter_tags,parameter_brand,parameter_productLine,parameter_producer,parameter_usage,parameter_for,parameter_atc,parameter_volume,parameter_itemType,parameter_form,parameter_destination&f%5B%5D=type%3Aproduct_default_1&quicksearch_types=page_category_1,page_brand_1&remove_fields=nested,parameters,ancestors,content2,metaDesc,page_category_1,all_categories,contentDosage,contentComposition,contentDescription,contentContraindication,categories_lvl_1,categories_lvl_2,categories_lvl_3&size=20&from=${bucket}&q=${URLEncoder.encode(msg.query.query, "utf-8")}$facetsQuery")) {
                    // Facet parsing is skipped entirely unless the message asks for it, leaving
                    // allFacets empty.
                    if (msg.saveFacets) {
                        val availableFacets = it["results"]["facets"].list
                        for (facet in availableFacets) {
                            val uid = facet["name"].string
                            val facetName = facetNameLuigi.find { it.uid == uid }
                            // Only these four facets get alphabetical values; the rest keep the
                            // order the server sent.
                            val shouldSortValues = facetName != null && facetName.uid in setOf(
                                "parameter_atc",
                                "parameter_producer",
                                "parameter_brand",
                                "parameter_productLine"
                            )

                            // Indices are assigned after sorting, so each Facet index matches its
                            // display position.
                            if (facetName != null)
                                allFacets += facetName to facet["values"].list
                                    .map { it["value"].string }
                                    .let { if (shouldSortValues) it.sorted() else it }.mapIndexed { index, value ->
                                        Facet(index, value)
                                    }
                        }
                    }
                    val products = it["results"]["hits"].list
                        .filter { it["type"].string == "product_default_1" }
                        .map(::parseSearchProduct)
                    val categories = it["results"]["quicksearch_hits"].list
                        .filter {
                            it["type"].string == "page_category_1" &&
                                    it["attributes"]["page_id"].nullList != null
                        }
                        .map(::parseSearchCategory)

                    val brands = it["results"]["quicksearch_hits"].list
                        .filter {
                            it["type"].string == "page_brand_1" &&
                                    it["attributes"]["page_id"].nullList != null
                        }
                        .map(::parseSearchCategory)

                    // The count comes from the server, not from the number of hits parsed here.
                    val totalHits = it["results"]["total_hits"].int
                    SearchResult(products, categories, brands, totalHits)
                }.map {
                    // A later page keeps the earlier result's categories, brands and totalHits and
                    // only extends products. The flag is true when exactly 20 products came back,
                    // meaning another page may exist.
                    if (result != null)
                        result.copy(products = result.products + it.products) to (it.products.size == 20)
                    else
                        it to (it.products.size == 20)
                }
            }
            // Keeps the first entry for each FacetName if the server listed a facet twice.
            if (msg.saveFacets) atom.update { copy(availableFacets = allFacets.distinctBy { it.first }) }
        }

        is SearchMsg.GetProducts -> {
            val key = msg.key
            // facets
            val allFacets = arrayListOf<Pair<FacetName, List<Facet>>>()
            // Set only when first-page facets are actually parsed, so loading later pages cannot
            // replace stored facets with an empty list.
            var facetsRead = false
            // With nothing stored, 1 / 16 gives page 0 and the request asks for page=1. With 32
            // products stored, page is 2 and page=3 is requested.
            atom.loadPage(S.productList.at(key)) { result ->
                val currentPage = result?.products?.size ?: 1
                // products come in pages of 16
                val page = currentPage / 16

                // A null categoryId or tag is sent as is, and an absent facet selection is sent as
                // an empty filter array.
                post(
                    url = pecka("filter-products?page=${page + 1}"),
                    body = jsonBody {
                        "id_category" .. key.categoryId?.id
                        "tag" .. key.tag
                        "sort" .. key.sort
                        "filter" .. (key.facets?.map { it.alias } ?: emptyList<String>())
                    },
                    headers = headers(atom.value().session.contentOrNull?.token)
                ) {
                    // Filters are read only on the first page, and only the multiselect and select
                    // types become facets.
                    if (msg.saveFacets && page == 0) {
                        facetsRead = true
                        val availableFacets = it["filters"].list
                            .filter { it["type"].string in listOf("multiselect", "select") }
                        for (facet in availableFacets) {
                            // Items with a zero count are removed before indexing. The alias is
                            // kept because it is what the next request sends in "filter".
                            allFacets += FacetName(text(facet["name"].string), facet["id"].string) to facet["items"].list
                                .filter { it["count"].int != 0 }
                                .map { it["name"].string to it["alias"].string }
                                .mapIndexed { index, (value, alias) ->
                                    Facet(index, value, alias)
                                }
                        }
                    }
                    parseProducts(it)
                }.map {
                    // Same appending rule as search, but a full page here is 16 products.
                    if (result != null)
                        result.copy(products = result.products + it.products) to (it.products.size == 16)
                    else
                        it to (it.products.size == 16)
                }
            }
            // Facets are stored per category id or tag, with "default" when the key has neither,
            // so different listings keep separate filters.
            if (msg.saveFacets && facetsRead) atom.update {
                copy(
                    availableFacetsPecka = availableFacetsPecka + ((key.idOrTag() ?: "default") to allFacets.distinctBy { it.first })
                )
            }
        }

        is SearchMsg.SubCategoryList -> atom.loadOrUpdate(S.subcategoryList.at(msg.key)) {
            get(url = pecka("categories/${msg.key.id}")) {
                // The image path is optional for each subcategory, while the name and id must be
                // present.
                Subcategories(it["name"].string, it["subcategories"].list.map {
                    Category(
                        it["image"]["path"].nullString,
                        it["name"].string,
                        CategoryId(it["id"].string)
                    )
                })
            }
        }
    }
}

/**
 * Prefers the untouched title over the plain one, and uses the first element of page_id as an
 * integer, converted to text for the id.
 */
private fun parseSearchCategory(json: Json) =
    Category(
        null,
        json["attributes"]["title.untouched"].nullString ?: json["attributes"]["title"].string,
        CategoryId(json["attributes"]["page_id"].nullList?.first()?.nullInt.toString())
    )

/**
 * Reads every field from the hit's attributes object; the product id is the first entry of the
 * product_id list.
 */
private fun parseSearchProduct(json: Json): Product {
    val id = ProductId(json["attributes"]["product_id"].list.first().string)
    val title = json["attributes"]["title.untouched"].nullString ?: json["attributes"]["title"].string
    // Keeps only the digits of the price text, so "129 Kč" becomes 129.0. Both price arguments get
    // the same value.
    val price = BenuPrice(json["attributes"]["price"].string.filter { it.isDigit() }.toDouble(), json["attributes"]["price"].string.filter { it.isDigit() }.toDouble())
    val image = json["attributes"]["image_link_medium"].string
    // Only the first discount in the list is used.
    val discount = json["attributes"]["percentageDiscount"].nullList?.map { it.int }?.first()
    // Any availability value other than 1 counts as unavailable.
    val isAvailable = json["attributes"]["availability"].int == 1
    val oldPrice = json["attributes"]["price_old"].nullString
    return Product(
        BaseProduct(id, title, price),
        image,
        null,
        isAvailable,
        null,
        oldPrice,
        discount,
        StableList(json["attributes"]["tags"].list.mapNotNull {
            // Each tag object maps to at most one badge, chosen by the first true flag in this
            // order. Tags with no true flag are dropped by mapNotNull.
            when {
                it["inAction"].bool -> ProductBadge.ACTION
                it["isAdvantagePack"].bool -> ProductBadge.ADVANTAGE_PACK
                it["isGift"].bool -> ProductBadge.GIFT
                it["isNew"].bool -> ProductBadge.NEW
                it["isFreeDelivery"].bool -> ProductBadge.FREE_DELIVERY
                else -> null
            }
        }),
        null
    )
}
