/*
 * Holds the application's whole state as one immutable value, and every field has a default, so
 * AppState() is a valid empty state. Most remote data is wrapped in GrState with ErrorWithMsg as
 * the error type. It is stored either as a single nullable field or in a map keyed by what
 * identifies the request. A change is made by calling copy with the changed fields, which builds a
 * new instance and leaves the old one as it was.
 */
package core

import android.net.Uri
import java.util.UUID
import shared.ErrorWithMsg
import shared.GrState
import shared.Paged

/**
 * Single-value loads start as null and keyed loads start as empty maps, so a null field or a
 * missing key means nothing is stored for that request yet. Each map keeps one state per key, so
 * loads for different keys do not overwrite each other. For example, orderDetail keys on an
 * OrderId paired with a UUID, so two lookups of the same order with different UUIDs become two
 * entries. Sets such as orderAction and reservationDraft hold no duplicates, so adding an element
 * that is already present leaves them unchanged.
 */
data class AppState(
  val actions: Set<RunningAction> = setOf(),
  val session: GrState<ErrorWithMsg, Session>? = null,
  val apatikaSession: Session? = null,
  val profile: GrState<ErrorWithMsg, Profile>? = null,
  val benuPlus: String? = null,
  val purchases: GrState<ErrorWithMsg, Purchases>? = null,
  val rememberEmail: String? = null,
  val waitingOrders: GrState<ErrorWithMsg, List<WaitingOrder>>? = null,
  val bannersAndCategories: GrState<ErrorWithMsg, BannersAndCategories>? = null,
  val coupons: GrState<ErrorWithMsg, Paged<List<Coupon>>>? = null,
  val orders: GrState<ErrorWithMsg, Paged<List<OrderItem>>>? = null,
  val orderDetail: Map<Pair<OrderId, UUID>, GrState<ErrorWithMsg, Order>> = mapOf(),
  val orderAction: Set<OrderId> = emptySet(),
  val downloadInvoices: Map<String, GrState<ErrorWithMsg, Uri?>> = mapOf(),
  val pharmacies: GrState<ErrorWithMsg, PharmaciesList>? = null,
  val pharmaciesFilter: Set<PharmacyCategory> = setOf(),
  val productDetail: Map<ProductId, GrState<ErrorWithMsg, ProductDetail>> = mapOf(),
  val downloadLeaflet: Map<ProductId, GrState<ErrorWithMsg, Uri?>> = mapOf(),
  val likes: Map<ProductId, Boolean> = mapOf(),
  val filterFacets: Map<FacetName, List<String>> = mapOf(),
  val searchResult: Map<SearchKey, GrState<ErrorWithMsg, Paged<SearchResult>>> = mapOf(),
  val availableFacets: List<Pair<FacetName, List<Facet>>> = listOf(),
  val availableFacetsPecka: Map<String, List<Pair<FacetName, List<Facet>>>> = mapOf(),
  val subcategoryList: Map<CategoryId, GrState<ErrorWithMsg, Subcategories>> = mapOf(),
  val productList: Map<CategoryKey, GrState<ErrorWithMsg, Paged<Products>>> = mapOf(),
  val calendarSearch: Map<String, GrState<ErrorWithMsg, List<CalendarSearchProduct>>> = mapOf(),
  val calendarSearchByCode: Map<String, GrState<ErrorWithMsg, List<CalendarSearchProduct>>> = mapOf(),
  val addToCart: Map<ProductId, GrState<ErrorWithMsg, Any>> = mapOf(),
  val cartAction: CartAction? = null,
  val cartHash: CartHash? = null,
  val cart: GrState<ErrorWithMsg, Cart>? = null,
  val deliveryOptions: GrState<ErrorWithMsg, List<DeliveryOption>>? = null,
  val paymentOptions: Map<DeliveryId, GrState<ErrorWithMsg, List<PaymentOption>>> = mapOf(),
  val benuExpressSlot: GrState<ErrorWithMsg, List<BenuExpressDateSlot>>? = null,
  val cartDeliveryPlaces: Map<
      PlaceQuery,
      GrState<ErrorWithMsg, Paged<List<DeliveryPlace>>>
      > = mapOf(),
  val activityResult: ActivityResult? = null,
  val payment: GrState<ErrorWithMsg, Payment>? = null,
  val prescriptions: GrState<ErrorWithMsg, List<Prescription>>? = null,
  val reservationDraft: Set<Prescription> = emptySet(),
  val prescriptionSearch: GrState<ErrorWithMsg, Prescription>? = null,
  val prescriptionReservation: Map<Prescription, GrState<ErrorWithMsg, Unit>> = mapOf(),
  val erpAvailability:
    Map<PharmacyId, List<ErpDetail>> = mapOf(),
  val newDetail: GrState<ErrorWithMsg, NewsDetail?>? = null,
  val pendingLogin: SessionMsg.Login? = null,
  val passwordResetEmail: String? = null
)
