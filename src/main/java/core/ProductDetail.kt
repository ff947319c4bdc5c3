/*
 * Gathers the data of one product detail into a single immutable value: a BaseProduct plus images,
 * prices, rating, availability, descriptive texts, grouped parameters, reviews, related products
 * and favorite state.
 */
package core

/**
 * As a data class, equals and copy cover every field, so one value such as isFavorite can be
 * changed with copy. productParameter is nested: a list of parameter lists.
 */
data class ProductDetail(
    val base: BaseProduct,
    val images: List<String>,
    val oldPrice: BenuPrice?,
    val unitPrice: String?,
    val rating: Double,
    val badges: List<ProductBadgeWithValue>,
    val availability: String,
    val isAvailable: Boolean,
    val isAvailableOnPharmacy: Int,
    val deliveryOptions: List<DeliveryOptions>?,
    val description: String?,
    val dosageDescription: String?,
    val ingredientsDescription: String?,
    val contraindicationDescription: String?,
    val productParameter: List<List<ProductParameters>>,
    val suklType: String?,
    val leafletDescription: String?,
    val leafletUrl: String?,
    val reviews: List<ProductRating>,
    val similarProducts: List<Product>,
    val advantageousPackages: List<AdvantagePack>,
    val discountNumeric: Double,
    val isFavorite: Boolean
)
