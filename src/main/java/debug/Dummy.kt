/*
 * Fixed sample values for debug use: one product, thirteen categories, a delivery place, four
 * coupons, one banner and one failure. Each value is a top-level val, built once and then shared.
 * Most identifiers are empty strings, so these samples are not meant to be told apart by id.
 */
package debug

import core.Banner
import core.BaseProduct
import core.BenuPrice
import core.Category
import core.CategoryId
import core.Coupon
import core.DeliveryId
import core.DeliveryPlace
import core.HomeMsg
import core.Product
import core.ProductId

import shared.ApiError
import shared.ErrorWithMsg
import shared.Failure
import shared.text

/**
 * The arguments after BaseProduct are positional and have to follow the order of the Product
 * constructor.
 */
val mockProduct = Product(BaseProduct(id = ProductId("bubu"), name = "Liek na vsetky vase problemy", price = BenuPrice(150.0, 120.0)), "", 4.99999, true, null, null, 50, isFavorite = null)

/**
 * Every category has a null first argument and the same empty CategoryId, so the entries differ
 * only by their name.
 */
val mockCategories = listOf(
  Category(null, "Akce", CategoryId("")),
  Category(null, "Letní sezóna", CategoryId("")),
  Category(null, "Mám problém s...", CategoryId("")),
  Category(null, "Volně prodejné léky", CategoryId("")),
  Category(null, "Doplňky stravy a výživa", CategoryId("")),
  Category(null, "Zdravá výživa, čaje a bylinky", CategoryId("")),
  Category(null, "Děti a maminky", CategoryId("")),
  Category(null, "Kosmetika, hygiena a péče", CategoryId("")),
  Category(null, "Veterinární potřeby", CategoryId("")),
  Category(null, "Zdravotnické potřeby", CategoryId("")),
  Category(null, "Elektronika", CategoryId("")),
  Category(null, "Black Friday", CategoryId("")),
  Category(null, "Domacnost", CategoryId("")),
)

val mockDeliveryPlace = DeliveryPlace(
  DeliveryId(""),
  "Praha",
  "",
  "Vzorova 1, Praha 10",
  100.0,
  false,
  false,
  false,
  mapOf(),
  listOf(),
  null,
  null,
)

/**
 * Mapping over 0 until 4 gives four coupons that differ only in the name suffix, "Kupko0" through
 * "Kupko3".
 */
val mockCoupons = (0 until 4).map {
  Coupon(
    "",
    "50%",
    "",
    false,
    "".text(),
    "".text(),
    "Kupko$it",
    "",
    "",
  )
}
val mockBanners = listOf(
  Banner(
    CategoryId(""), "pekná fotka"
  )
)

/**
 * Wraps a NoConnection API error in an ErrorWithMsg tied to HomeMsg.GetDiscountCoupons; being
 * private, it is visible only in this file.
 */
private val mockFailure = Failure(ErrorWithMsg(HomeMsg.GetDiscountCoupons, ApiError.NoConnection("This is error")))
