/*
 * Pairs each AppState field with a getter and a setter that returns a copy with only that field
 * replaced. Session code passes these objects to its load helpers to store request results:
 * S.session when a password change returns a new session, S.profile when the profile is fetched or
 * updated, and S.purchases for the purchase history.
 */
package core

import zoom.Lens
import zoom.Optional

/**
 * Lenses over AppState's fields: Optional for the nullable states, Lens for the keyed maps (use
 * `.at(key)`).
 */
object S {
    /**
     * ChangePassword stores the session parsed from its response through this object, so the new
     * tokens replace the old ones.
     */
    val session = Optional(AppState::session) { s, v -> s.copy(session = v) }
    val profile = Optional(AppState::profile) { s, v -> s.copy(profile = v) }
    /**
     * GetPurchases writes its combined Purchases value here; ResetPurchases clears the same field
     * directly, without going through this object.
     */
    val purchases = Optional(AppState::purchases) { s, v -> s.copy(purchases = v) }
    val waitingOrders = Optional(AppState::waitingOrders) { s, v -> s.copy(waitingOrders = v) }
    val bannersAndCategories = Optional(AppState::bannersAndCategories) { s, v -> s.copy(bannersAndCategories = v) }
    val coupons = Optional(AppState::coupons) { s, v -> s.copy(coupons = v) }
    val orders = Optional(AppState::orders) { s, v -> s.copy(orders = v) }
    val pharmacies = Optional(AppState::pharmacies) { s, v -> s.copy(pharmacies = v) }
    val deliveryOptions = Optional(AppState::deliveryOptions) { s, v -> s.copy(deliveryOptions = v) }
    val benuExpressSlot = Optional(AppState::benuExpressSlot) { s, v -> s.copy(benuExpressSlot = v) }
    val payment = Optional(AppState::payment) { s, v -> s.copy(payment = v) }
    val prescriptions = Optional(AppState::prescriptions) { s, v -> s.copy(prescriptions = v) }
    val prescriptionSearch = Optional(AppState::prescriptionSearch) { s, v -> s.copy(prescriptionSearch = v) }
    val newDetail = Optional(AppState::newDetail) { s, v -> s.copy(newDetail = v) }

    /**
     * Each setter builds a new AppState with copy, so earlier state values are left unchanged.
     */
    val orderDetail = Lens(AppState::orderDetail) { s, v -> s.copy(orderDetail = v) }
    val productDetail = Lens(AppState::productDetail) { s, v -> s.copy(productDetail = v) }
    val downloadLeaflet = Lens(AppState::downloadLeaflet) { s, v -> s.copy(downloadLeaflet = v) }
    /**
     * The name differs from the field: this object reads and replaces downloadInvoices.
     */
    val download = Lens(AppState::downloadInvoices) { s, v -> s.copy(downloadInvoices = v) }
    val likes = Lens(AppState::likes) { s, v -> s.copy(likes = v) }
    val searchResult = Lens(AppState::searchResult) { s, v -> s.copy(searchResult = v) }
    val productList = Lens(AppState::productList) { s, v -> s.copy(productList = v) }
    val subcategoryList = Lens(AppState::subcategoryList) { s, v -> s.copy(subcategoryList = v) }
    val calendarSearch = Lens(AppState::calendarSearch) { s, v -> s.copy(calendarSearch = v) }
    val calendarSearchByCode = Lens(AppState::calendarSearchByCode) { s, v -> s.copy(calendarSearchByCode = v) }
    val paymentOptions = Lens(AppState::paymentOptions) { s, v -> s.copy(paymentOptions = v) }
    val cartDeliveryPlaces = Lens(AppState::cartDeliveryPlaces) { s, v -> s.copy(cartDeliveryPlaces = v) }
    val prescriptionReservation = Lens(AppState::prescriptionReservation) { s, v -> s.copy(prescriptionReservation = v) }
}
