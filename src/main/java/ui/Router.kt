/*
 * Maps each Screen value to its composable and wires its navigation callbacks to stack changes on
 * Navigation: push with navigate, swap the top with replaceLast, reset with replaceAll, or pop.
 * Pushes made through tab() go on the stack of whatever tab is current when the callback fires.
 * Results travel back down the stack through MutableState objects kept inside Screen values: a
 * child screen writes to the shared state and then pops. Private helpers at the end jump to a tab,
 * pop down to a matching screen, hand a chosen delivery to the cart, and end the prescription and
 * medicine-calendar flows.
 */
package ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.remoteConfig
import core.CategoryKey
import core.DeliveryId
import core.SearchType
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.NavController
import shared.navigate
import shared.pop
import shared.select
import shared.value
import ui.calendar.CalendarGroupMedicineItemsScreen
import ui.calendar.CalendarListScreen
import ui.calendar.CameraPermissionScreen
import ui.calendar.MedicineCalendarIntroScreen
import ui.calendar.MedicineCalendarSearch
import ui.calendar.MedicineItemDetailScreen
import ui.calendar.MedicineItemEditCreateScreen
import ui.calendar.MedicineScannerScreen
import ui.cart.AddCouponScreen
import ui.cart.BenuExpressListScreen
import ui.cart.BenuExpressZipScreen
import ui.cart.CartContactInfoScreen
import ui.cart.CartScannerScreen
import ui.cart.CartScreen
import ui.cart.ErrorTransactionResult
import ui.cart.Multiaction
import ui.cart.SelectBranchScreen
import ui.cart.SuccessTransactionResult
import ui.common.MessageScreen
import ui.common.PdfScreen
import ui.common.WebScreen
import ui.home.BenuPlusActiveScreen
import ui.home.BenuPlusUnpairedScreen
import ui.home.CouponDetailScreen
import ui.home.CouponEanScreen
import ui.home.CouponsList
import ui.home.CreateCardScreen
import ui.home.HomeSweetHome
import ui.home.NewsDetailScreen
import ui.home.NotificationPermissionScreen
import ui.home.RouterLoading
import ui.loyalty_card.card_create.CardGDPRScreen
import ui.loyalty_card.card_create.LoginCreateCardScreen
import ui.loyalty_card.card_pairing.PairCardWebRedirect
import ui.payu.PaymentScreen
import ui.pharmacies.PharmaciesList
import ui.pharmacies.PharmaciesScreen
import ui.pharmacies.PharmacyFilterScreen
import ui.pharmacies.PharmacyMapDetailScreen
import ui.prescriptions.PrescriptionManual
import ui.prescriptions.PrescriptionPersonal
import ui.prescriptions.PrescriptionQR
import ui.prescriptions.PrescriptionScanner
import ui.prescriptions.PrescriptionSms
import ui.prescriptions.PrescriptionsActiveList
import ui.prescriptions.PrescriptionsDraftList
import ui.prescriptions.PrescriptionsResult
import ui.product.FavoriteProductsScreen
import ui.product.ProductDeliveryOptionsScreen
import ui.product.ProductDetailScreen
import ui.product.ProductGalleryScreen
import ui.product.ProductListScreen
import ui.product.ProductRatingListScreen
import ui.profile.AboutScreen
import ui.profile.AccountDeleteCheckEmailScreen
import ui.profile.AccountDeleteFinal
import ui.profile.BenuPlusPurchasesList
import ui.profile.ChangePasswordScreen
import ui.profile.ContactScreen
import ui.profile.EditProfileScreen
import ui.profile.LicenseScreen
import ui.profile.OrderDetail
import ui.profile.OrderHistory
import ui.profile.ProfileScreen2
import ui.profile.RequestAccountDeleteScreen
import ui.profile.UsedLibsScreen
import ui.search.CategoriesScreen
import ui.search.FilterFullScreen
import ui.search.SearchFilter
import ui.session.ActivationScreen
import ui.session.EntryScreen
import ui.session.ForgottenPasswordScreen
import ui.session.LoginPasswordScreen
import ui.session.LogoutMessage
import ui.session.RegistrationCheckMailScreen
import ui.session.RegistrationGdprScreen
import ui.session.RegistrationScreen
import ui.session.SetNewPasswordScreen
import ui.session.WalkthroughScreen

/**
 * Draws the screen's composable. Screens opened from inside a tab go on the tab's stack
 * (navigation.currentTab), flows that leave the tabs go on the global one.
 */
@Composable
fun router(navigation: Navigation, screen: Screen) {
    // The context is captured here because the callbacks run outside composition. It opens the
    // mail app, starts the pairing browser intent and formats coupon validity.
    val context = LocalContext.current
    // The value is read during composition and captured by the lambdas below, so a login screen
    // gets the email that was current at the last recomposition.
    val rememberEmail = select(RouterEmailSelector)
    // This is a function rather than a value, so the tab is looked up when a callback fires, not
    // when the lambdas are built.
    val tab = { navigation.currentTab }
    // The stack is reset to the login screen alone, prefilled with the remembered email, so back
    // cannot return to the flow that ended.
    val toLogin = { navigation.replaceAll(listOf(Screen.LoginEmail(rememberEmail))) }
    // This is the same kind of reset, ending on the first bottom tab. The success and failure
    // screens use it because they offer no way back.
    val toHome = { navigation.replaceAll(listOf(Screen.BottomTabs.Tab1)) }
    val toProduct = { id: core.ProductId -> tab().navigate(Screen.ProductDetail(id)) }
    // Each product list gets a new empty filter state. The SearchFilter opened from that list
    // writes into that same state object.
    val toProductList = { key: CategoryKey, title: String -> tab().navigate(Screen.ProductList(title, key, mutableStateOf(listOf()))) }
    val toMultiAction = { action: core.MultiAction -> tab().navigate(Screen.Multiaction(action)) }
    // The pending like is carried into LoginEmail, which passes it to LoginPassword.
    val toFavoriteLogin = { like: core.Like? -> navigation.navigate(Screen.LoginEmail(rememberEmail, null, like)) }
    // A missing title becomes the empty string before Screen.Web is built.
    val toWeb = { title: String?, url: String -> navigation.navigate(Screen.Web(title ?: "", url)) }
    // Used by the reservation flow to drop every screen above Prescriptions on the global stack.
    // popTo needs that root to be present.
    val toPrescriptionsRoot = { navigation.global.popTo { it == Screen.Prescriptions } }

    // Screens without a branch fall to else and draw nothing. In Home, goToSearch first sets focus
    // on tab 2's root and only then switches tabs, so that root must be a Categories screen or the
    // cast fails. Tab jumps go through goToTab with a check and the tab root. Cart passes its
    // deliveryId state to CartScreen as benuExpressId.
    when (screen) {
        // App shell and tab roots
        Screen.Walkthrough -> WalkthroughScreen(goToLogin = toLogin)

        is Screen.Home -> HomeSweetHome(
            goToProfile = { navigation.navigate(Screen.Profile) },
            goToBenuPlus = { navigation.navigate(Screen.BenuPlusActive(it)) },
            goToNewCard = { navigation.navigate(Screen.BenuPlusUnpaired(it)) },
            goToOrderDetail = { navigation.navigate(Screen.OrderDetail(it)) },
            goToOrders = { navigation.navigate(Screen.OrderHistory) },
            goToCoupons = { tab().navigate(Screen.CouponsList) },
            goToSearch = {
                (navigation.tab2.backstack.value.items.first().destination as Screen.Categories).focus.value = true
                navigation.goToTab(RouterTab2Check50, Screen.BottomTabs.Tab2)
            },
            goToProduct = toProduct,
            goToCart = { navigation.goToTab(RouterTab3Check59, Screen.BottomTabs.Tab3) },
            goToNotificationRequest = { navigation.navigate(Screen.NotificationPermission) },
            goToPrescriptions = { navigation.goToTab(RouterPrescriptionsCheck61, Screen.Prescriptions) },
            goToCouponDetail = { id, name, code, value, validTo -> tab().navigate(Screen.CouponDetail(id, name, code, value, validTo)) },
            goToProductList = toProductList,
            goToMultiAction = toMultiAction,
            goToWebView = toWeb,
            goToFavorites = { tab().navigate(Screen.FavoriteProducts) },
            goToFavoriteLogin = toFavoriteLogin,
        )

        is Screen.Categories -> CategoriesScreen(
            filter = screen.filter,
            focus = screen.focus,
            goHome = {
                screen.focus.value = false
                navigation.goToTab(RouterTab1Check68, Screen.BottomTabs.Tab1)
            },
            goToFilter = { tab().navigate(Screen.SearchFilter(it, null, null, screen.filter, SearchType.Luigy)) },
            goToProduct = toProduct,
            goToCart = { navigation.goToTab(RouterTab3Check71, Screen.BottomTabs.Tab3) },
            goToFavorite = { tab().navigate(Screen.FavoriteProducts) },
            goToSubcategory = { key, title -> toProductList(key ?: CategoryKey(null), title ?: "") },
            goToMultiAction = toMultiAction,
        )

        is Screen.Cart -> CartScreen(
            goToDetail = toProduct,
            goToSelectTime = { tab().navigate(Screen.BenuExpressZip) },
            goToContactInfo = { pickup, price, payment, otc -> navigation.navigate(Screen.CartContactInfo(pickup, payment, price, otc, mutableStateOf(""))) },
            goToApplyCoupon = { tab().navigate(Screen.CartAddCoupon(mutableStateOf(""), it)) },
            goToSelectBranch = { type, title -> tab().navigate(Screen.SelectBranch(type, title)) },
            goToProducts = { navigation.goToTab(RouterTab2Check97, Screen.BottomTabs.Tab2) },
            benuExpressId = screen.deliveryId,
        )

        // The flows here use navigation.navigate rather than tab(). goToMap does nothing for a
        // null pharmacy id. goToQr copies the item's barcode and expiration into the QR screen.
        Screen.Prescriptions -> PrescriptionsActiveList(
            goToScanner = { navigation.navigate(Screen.PrescriptionScanner(it)) },
            goToManual = { navigation.navigate(Screen.PrescriptionManual) },
            goToSms = { navigation.navigate(Screen.PrescriptionSms) },
            goToReservations = { navigation.navigate(Screen.PrescriptionsDraftList) },
            goToMap = { id -> id?.let { navigation.navigate(Screen.PharmacyMapDetail(it)) } },
            goToQr = { navigation.navigate(Screen.PrescriptionQR(it.barcode, it.expiration)) },
        )

        Screen.Pharmacies -> PharmaciesScreen(goToFiler = { navigation.navigate(Screen.PharmacyFilter) })

        is Screen.DeeplinkRouter -> RouterLoading(
            slug = screen.slug,
            goToDetail = { id -> id?.let { navigation.replaceLast(Screen.ProductDetail(it)) } },
            goToCategories = { navigation.replaceLast(Screen.ProductList("", CategoryKey(it), mutableStateOf(listOf()))) },
            goToWeb = { url -> url?.let { navigation.replaceLast(Screen.Web("", it)) } },
        )

        is Screen.Web -> WebScreen(screen.title, screen.url)
        is Screen.Pdf -> PdfScreen(screen.title, screen.file, screen.sensitive)
        is Screen.NewsDetail -> NewsDetailScreen(screen.newId)
        // DeeplinkRouter, above, swaps itself for its target with replaceLast, so back skips the
        // loading screen, and it ignores a null id or url. This screen gets no navigation
        // callbacks.
        Screen.NotificationPermission -> NotificationPermissionScreen()

        // Login
        is Screen.LoginEmail -> EntryScreen(
            prefillEmail = screen.prefilledEmail ?: rememberEmail,
            goToLogin = { navigation.navigate(Screen.LoginPassword(it, screen.like)) },
            goToRegister = { navigation.navigate(Screen.Register(it, false)) },
            goToCreatePwd = { navigation.navigate(Screen.MissingPassword) },
            goToActivation = { navigation.navigate(Screen.AccountNotActivated) },
            goToHome = toHome,
            message = screen.message,
        )

        is Screen.LoginPassword -> LoginPasswordScreen(
            email = screen.email,
            goToHome = toHome,
            goToCardActivation = { navigation.replaceAll(listOf(Screen.RegistrationActivation(null))) },
            goToCardSuccess = { navigation.replaceAll(listOf(Screen.BenuPlusSuccess)) },
            like = screen.like,
            goToCardFailure = { navigation.navigate(Screen.BenuPlusFailure(it)) },
            goToForgotPwd = { navigation.navigate(Screen.ForgottenPassword(it)) },
        )

        // This screen is pushed and shows a back control. Its only action opens the mail app
        // through openMail.
        Screen.MissingPassword -> MessageScreen(
            image = R.drawable.img_mail,
            back = true,
            title = stringResource(R.string.missing_password_title),
            message = stringResource(R.string.missing_password_text),
            actionText = stringResource(R.string.missing_password_open_mail),
            onClick = { context.openMail() },
        )

        // In the shown code only LoginEmail pushes this screen, so popping from the secondary
        // button returns there.
        Screen.AccountNotActivated -> MessageScreen(
            image = R.drawable.img_mail,
            back = true,
            title = stringResource(R.string.activation_title),
            message = stringResource(R.string.activation_text),
            actionText = stringResource(R.string.activation_open_email),
            onClick = { context.openMail() },
            secondaryText = stringResource(R.string.account_activation_login),
            secondaryClick = { navigation.pop() },
        )

        is Screen.ForgottenPassword -> ForgottenPasswordScreen(screen.email) { navigation.replaceLast(Screen.ForgottenPasswordEmail) }

        // ForgottenPassword replaces itself with this screen, so back skips the form.
        Screen.ForgottenPasswordEmail -> MessageScreen(
            image = R.drawable.img_mail,
            back = true,
            title = stringResource(R.string.reset_password_check_mail),
            message = stringResource(R.string.reset_password_instructions),
            actionText = stringResource(R.string.reset_password_open_mail),
            onClick = { context.openMail() },
        )

        is Screen.CreatePassword -> SetNewPasswordScreen(
            token = screen.token,
            goToSuccess = { navigation.replaceAll(listOf(Screen.CreatePasswordSuccess)) },
            goToHome = toHome,
        )

        // This screen is reached through replaceAll, so it is alone on the stack and shows no back
        // control. Its button starts over at login.
        Screen.CreatePasswordSuccess -> MessageScreen(
            image = R.drawable.img_success,
            title = stringResource(R.string.set_password_success_title),
            message = stringResource(R.string.set_password_success_text),
            actionText = stringResource(R.string.set_password_success_login),
            onClick = toLogin,
        )

        // Registration and activation
        is Screen.Register -> RegistrationScreen(screen.email, screen.withCard) {
            // withCard is carried into the GDPR step, where it decides whether card creation is
            // offered.
            navigation.navigate(Screen.RegistrationGDPR(it, screen.withCard))
        }

        is Screen.RegistrationGDPR -> {
            // stringResource is composable, so the title is resolved here during composition and
            // only captured by the click lambda.
            val title = stringResource(R.string.about_conditions_btn)
            // After sign-up the stack becomes LoginEmail and then RegistrationCheckMail, both with
            // the new email, so back from the mail notice lands on a prefilled login.
            // goToCardCreate is null unless the flow began with a card.
            RegistrationGdprScreen(
                registration = screen.data,
                goToWeb = { toWeb(title, remoteConfig("terms_of_use_url")) },
                goToActivation = { navigation.replaceAll(listOf(Screen.LoginEmail(it.email), Screen.RegistrationCheckMail(it.email))) },
                goToCardCreate = if (screen.withCard) {{ reg -> navigation.navigate(Screen.CreateCard(reg)) }} else null,
            )
        }

        is Screen.RegistrationCheckMail -> RegistrationCheckMailScreen(
            email = screen.email,
            goToSuccess = { navigation.replaceAll(listOf(Screen.LoginEmail(screen.email), Screen.LoginPassword(screen.email, null))) },
            goToCreatePwd = { navigation.navigate(Screen.MissingPassword) },
        )

        is Screen.RegistrationActivation -> ActivationScreen(
            token = screen.token,
            goToActivationSuccess = { navigation.replaceAll(listOf(Screen.ActivationSuccess)) },
            goToBenuPlusSuccess = { navigation.replaceAll(listOf(Screen.BenuPlusSuccess)) },
            goToActivationFailure = { navigation.replaceLast(Screen.ActivationFailure(it, screen.token)) },
            goToBenuPlusFailure = { navigation.navigate(Screen.BenuPlusFailure(it)) },
            goToHome = toHome,
        )

        // Like the password success screen, this one sits alone after replaceAll and leads to
        // login. The failure screen below retries with replaceLast, so failure and activation
        // screens never pile up, and it offers retry only when showRetry is set.
        Screen.ActivationSuccess -> MessageScreen(
            image = R.drawable.img_success,
            title = stringResource(R.string.registration_success_title),
            message = stringResource(R.string.registration_success_message),
            actionText = stringResource(R.string.registration_success_button),
            onClick = toLogin,
        )

        is Screen.ActivationFailure -> MessageScreen(
            image = R.drawable.img_failed,
            title = stringResource(R.string.registration_failure_title),
            message = stringResource(R.string.registration_failure_message),
            actionText = stringResource(R.string.registration_failure_continue),
            onClick = toLogin,
            secondaryText = stringResource(R.string.registration_card_failure_try_again),
            secondaryClick = if (screen.showRetry) {{ navigation.replaceLast(Screen.RegistrationActivation(screen.token)) }} else null,
        )

        // Loyalty card
        is Screen.BenuPlusActive -> BenuPlusActiveScreen(screen.code)

        is Screen.BenuPlusUnpaired -> BenuPlusUnpairedScreen(
            goToLogin = { navigation.navigate(Screen.LoginEmail(rememberEmail)) },
            goToRegistration = { navigation.navigate(Screen.LoginCreateCard) },
            goToCreateCard = { navigation.navigate(Screen.CreateCard(null)) },
            goToPairCard = { navigation.navigate(Screen.PairCardWebRedirect(screen.inbox)) },
        )

        // The card is paired on the loyalty programme's web page; back from it, the Home below gets the result.
        is Screen.PairCardWebRedirect -> PairCardWebRedirect(screen.inbox, goHome = { navigation.global.popTo(RouterTab1Check68) },
            goToWebPairing = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(remoteConfig("loyalty_program_url")))) })

        // Registering from here sets withCard to true, so the GDPR step offers card creation.
        // Logging in passes no pending like.
        Screen.LoginCreateCard -> LoginCreateCardScreen(
            goToRegister = { navigation.navigate(Screen.Register(it, true)) },
            goToLogin = { navigation.navigate(Screen.LoginPassword(it, null)) },
        )

        is Screen.CreateCard -> CreateCardScreen(screen.registration) { registration, inbox, card ->
            navigation.navigate(Screen.CardGDPR(registration, card, inbox))
        }

        is Screen.CardGDPR -> CardGDPRScreen(
            registration = screen.data,
            card = screen.card,
            cardCreateInbox = screen.inbox,
            goToCheckMail = { navigation.replaceAll(listOf(Screen.LoginEmail(it), Screen.RegistrationCheckMail(it))) },
            goToSuccess = { navigation.replaceAll(listOf(Screen.BenuPlusSuccess)) },
        )

        // CardGDPR's goToCheckMail builds the same LoginEmail and check-mail stack as plain
        // registration. This success screen leaves only through toHome.
        Screen.BenuPlusSuccess -> MessageScreen(
            image = R.drawable.img_success,
            title = stringResource(R.string.registration_card_success_title),
            message = stringResource(R.string.registration_card_success_message),
            actionText = stringResource(R.string.registration_card_success_button),
            onClick = toHome,
        )

        is Screen.BenuPlusFailure -> MessageScreen(
            image = R.drawable.img_failed,
            title = stringResource(R.string.registration_card_failure_title),
            message = stringResource(R.string.registration_card_failure_message),
            actionText = stringResource(R.string.registration_card_failure_button),
            onClick = toHome,
            secondaryText = stringResource(R.string.registration_card_failure_try_again),
            secondaryClick = if (screen.showRetry) {{ navigation.pop() }} else null,
        )

        // BenuPlusFailure, above, retries by popping back to whichever screen pushed it. The retry
        // is hidden when showRetry is false.
        Screen.BenuPlusPurchases -> BenuPlusPurchasesList()

        // Coupons
        Screen.CouponsList -> CouponsList { tab().navigate(Screen.CouponDetail(it.id, it.name, it.code, it.percentage, it.detailValidity.value(context))) }

        is Screen.CouponDetail -> CouponDetailScreen(screen.id, screen.name, screen.code, screen.value, screen.validTo) {
            // The coupon list formats the validity text with the context before pushing the
            // detail. Detail and EAN screens go on the current tab's stack, so coupons stay inside
            // the tab they were opened from.
            tab().navigate(Screen.CouponEan(it))
        }

        is Screen.CouponEan -> CouponEanScreen(screen.code)

        // Profile
        Screen.Profile -> ProfileScreen2(
            goToLogin = { navigation.navigate(Screen.LoginEmail(rememberEmail)) },
            goToOrderHistory = { navigation.navigate(Screen.OrderHistory) },
            goToPillCalendar = { navigation.navigate(if (it) Screen.CalendarList() else Screen.MedicineCalendarIntro()) },
            goToBenuPLusOrders = { navigation.navigate(Screen.BenuPlusPurchases) },
            goToMissingBenuPLus = { navigation.navigate(Screen.BenuPlusUnpaired(UUID.randomUUID())) },
            goToPersonalInfo = { navigation.navigate(Screen.ProfileEdit) },
            goToPasswordChange = { navigation.navigate(Screen.PasswordChange(it)) },
            goToAbout = { navigation.navigate(Screen.About) },
        )

        // Profile, above, uses the global stack. Its pill-calendar entry opens CalendarList or the
        // intro depending on the Boolean it gets, and each missing-card tap gets a fresh random
        // UUID.
        Screen.ProfileEdit -> EditProfileScreen { navigation.navigate(Screen.RequestDeleteAcc) }
        is Screen.PasswordChange -> ChangePasswordScreen(screen.profileScreen)
        // This screen replaces itself with the mail notice, so back from DeleteAccEmail returns to
        // ProfileEdit.
        Screen.RequestDeleteAcc -> RequestAccountDeleteScreen { navigation.replaceLast(Screen.DeleteAccEmail) }
        // FinalDeleteAcc, below, resets to LoginEmail with the ProfileDelete message, or swaps
        // itself for ProfileEdit.
        Screen.DeleteAccEmail -> AccountDeleteCheckEmailScreen()

        is Screen.FinalDeleteAcc -> AccountDeleteFinal(
            emailToken = screen.token,
            goToLogin = { navigation.replaceAll(listOf(Screen.LoginEmail(null, LogoutMessage.ProfileDelete))) },
            goToUserEdit = { navigation.replaceLast(Screen.ProfileEdit) },
        )

        Screen.About -> AboutScreen(
            goToContact = { navigation.navigate(Screen.Contact) },
            goToUsedLibraries = { navigation.navigate(Screen.UsedLibraries) },
        )

        Screen.Contact -> ContactScreen()
        // Each library row pushes its own License screen.
        Screen.UsedLibraries -> UsedLibsScreen { navigation.navigate(Screen.License(it)) }
        is Screen.License -> LicenseScreen(screen.license)

        // Orders
        Screen.OrderHistory -> OrderHistory(
            goToDetail = { navigation.navigate(Screen.OrderDetail(it)) },
            goToCategories = { navigation.goToTab(RouterTab2Check57, Screen.BottomTabs.Tab2) },
        )

        is Screen.OrderDetail -> OrderDetail(
            id = screen.orderId,
            goToProduct = toProduct,
            goInvoicePdf = { title, uri -> navigation.navigate(Screen.Pdf(title, uri, true)) },
        )

        // Products
        is Screen.ProductList -> ProductListScreen(
            filter = screen.filter,
            title = screen.title,
            key = screen.categoryKey,
            goToCart = { navigation.goToTab(RouterTab3Check138, Screen.BottomTabs.Tab3) },
            goToProduct = toProduct,
            goToFilter = { key, sorting -> tab().navigate(Screen.SearchFilter("", key, sorting, screen.filter, SearchType.Pecka)) },
            goToSubcategory = { title, key -> toProductList(key, title) },
            goToFavoriteLogin = toFavoriteLogin,
            goToMultiAction = toMultiAction,
        )

        is Screen.ProductDetail -> ProductDetailScreen(
            id = screen.id,
            goToGallery = { images, index, title -> tab().navigate(Screen.ProductGallery(images, index, title)) },
            goToDeliveryOptions = { tab().navigate(Screen.ProductDeliveryOptions(it)) },
            goToPdf = { title, uri -> navigation.navigate(Screen.Pdf(title, uri, false)) },
            goToRatings = { reviews, rating, index -> tab().navigate(Screen.ProductRatings(reviews, rating, index)) },
            goToProductList = toProductList,
            goToCart = { navigation.goToTab(RouterTab3Check149, Screen.BottomTabs.Tab3) },
            goToProductDetail = toProduct,
            goToWebView = toWeb,
            goToFavoriteLogin = toFavoriteLogin,
            goToMultiAction = toMultiAction,
        )

        is Screen.ProductGallery -> ProductGalleryScreen(screen.images, screen.selectIndex, screen.title)
        is Screen.ProductDeliveryOptions -> ProductDeliveryOptionsScreen(screen.options)
        is Screen.ProductRatings -> ProductRatingListScreen(screen.reviews, screen.rating, screen.index)

        // Order invoices open as Pdf with sensitive set to true and product PDFs with false.
        // ProductList's filter uses SearchType.Pecka, while Categories uses Luigy.
        Screen.FavoriteProducts -> FavoriteProductsScreen(
            goToCart = { navigation.goToTab(RouterTab3Check168, Screen.BottomTabs.Tab3) },
            goToProduct = toProduct,
            goToMultiAction = toMultiAction,
            goToProductList = toProductList,
        )

        is Screen.Multiaction -> Multiaction(screen.initAction) { navigation.goToTab(RouterTab3Check174, Screen.BottomTabs.Tab3) }

        is Screen.SearchFilter -> SearchFilter(
            query = screen.query,
            key = screen.key,
            sorting = screen.sorting,
            selected = screen.selected,
            goBack = {
                screen.selected.value = it
                tab().pop()
            },
            type = screen.type,
            goToCategory = { category, preselect, items -> tab().navigate(Screen.FilterFullScreen(category, preselect, items, screen.selected)) },
        )

        is Screen.FilterFullScreen -> FilterFullScreen(screen.category, screen.preselect, screen.items) {
            // selected is the list screen's filter state that SearchFilter passed on, so the
            // choice reaches the list directly. Popping then returns to SearchFilter.
            screen.selected.value = it
            tab().pop()
        }

        // Cart and checkout
        is Screen.SelectBranch -> SelectBranchScreen(screen.type, screen.title) {
            // setCartDelivery casts tab 3's first item to Screen.Cart, so that root must be the
            // cart. The cart reads the new value through its deliveryId state.
            navigation.setCartDelivery(it)
            tab().pop()
        }

        // The zip entered here is carried into the list screen pushed on the same tab.
        Screen.BenuExpressZip -> BenuExpressZipScreen { tab().navigate(Screen.BenuExpressList(it)) }

        is Screen.BenuExpressList -> BenuExpressListScreen(screen.zip) { id ->
            navigation.setCartDelivery(id)
            // popTo removes both the list and the zip screen: for [Cart, BenuExpressZip,
            // BenuExpressList] it pops 3 - 1 - 0 = 2 items.
            tab().popTo { it is Screen.Cart }
        }

        is Screen.CartAddCoupon -> AddCouponScreen(
            goToScanner = { tab().navigate(Screen.CartScanner(screen.code)) },
            alreadyInCart = screen.selected,
            codeFromScanner = screen.code,
        )

        is Screen.CartScanner -> CartScannerScreen(
            title = stringResource(R.string.cart_add_coupon_scanner_title),
            description = stringResource(R.string.cart_add_coupon_scanner_description),
            buttonText = stringResource(R.string.cart_add_coupon_scanner_dismiss_btn),
            onScannedBarcode = {
                screen.code.value = it
                tab().pop()
            },
        )

        is Screen.CartContactInfo -> {
            // The scanners opened from here and from AddCoupon share that screen's code state:
            // CartScanner writes the barcode into it and pops. The sales-terms title is resolved
            // in composition, as for the terms title above.
            val title = stringResource(R.string.about_sales_terms)
            // goToThank resets the stack to [Tab1, PaymentSuccessResult], so back lands on home.
            // goToPayment swaps the form for Payment. A failed payment pushes
            // ErrorTransactionResult, whose retry pops back to Payment.
            CartContactInfoScreen(
                isPersonalPickup = screen.isPersonalPickup,
                paymentUID = screen.paymentUID,
                totalPrice = screen.totalPrice,
                isOtc = screen.isOtc,
                goToScanner = { tab().navigate(Screen.CartScanner(screen.code)) },
                goToWeb = { toWeb(title, remoteConfig("sales_terms_url")) },
                goToThank = { orderId, email -> navigation.replaceAll(listOf(Screen.BottomTabs.Tab1, Screen.PaymentSuccessResult(orderId, screen.isOtc, email))) },
                scannedCode = screen.code,
                goToPayment = { type, email, price, orderId -> navigation.replaceLast(Screen.Payment(email, type, price, orderId, screen.isOtc)) },
            )
        }

        is Screen.Payment -> PaymentScreen(
            paymentType = screen.type,
            orderId = screen.orderId,
            price = screen.price,
            goToSuccessResult = { navigation.replaceAll(listOf(Screen.BottomTabs.Tab1, Screen.PaymentSuccessResult(it, screen.isOtc, screen.email))) },
            goToErrorResult = { navigation.navigate(Screen.ErrorTransactionResult(it)) },
        )

        is Screen.PaymentSuccessResult -> SuccessTransactionResult(screen.email, screen.isOtc) {
            // Both paths here build [Tab1, PaymentSuccessResult], so the stack becomes [Tab1,
            // OrderDetail].
            navigation.replaceLast(Screen.OrderDetail(screen.orderId))
        }

        is Screen.ErrorTransactionResult -> ErrorTransactionResult(screen.error, goHome = toHome, repeatPayment = { navigation.pop() })

        // Pharmacies
        Screen.PharmacyFilter -> PharmacyFilterScreen()
        is Screen.PharmacyMapDetail -> PharmacyMapDetailScreen(screen.pharmacyId)

        // e-Prescriptions
        is Screen.PrescriptionScanner -> PrescriptionScanner(
            goBack = { navigation.pop() },
            goToReservations = { navigation.goToReservations() },
            listInbox = screen.inbox,
        )

        // Manual and SMS entry end through goToReservations, as the scanner does.
        Screen.PrescriptionManual -> PrescriptionManual { navigation.goToReservations() }
        Screen.PrescriptionSms -> PrescriptionSms { navigation.goToReservations() }

        // The draft list can push scanner, manual and SMS entry itself. goToRoot drops the whole
        // reservation flow back to Prescriptions.
        Screen.PrescriptionsDraftList -> PrescriptionsDraftList(
            goToScanner = { navigation.navigate(Screen.PrescriptionScanner(it)) },
            goToManual = { navigation.navigate(Screen.PrescriptionManual) },
            goToSms = { navigation.navigate(Screen.PrescriptionSms) },
            goToPharmacies = { navigation.navigate(Screen.PrescriptionPharmacies(it)) },
            goToRoot = toPrescriptionsRoot,
        )

        is Screen.PrescriptionPharmacies -> PharmaciesList(
            checkAvailability = screen.checkAvailability,
            goToNext = { pharmacy -> pharmacy?.let { navigation.navigate(Screen.PrescriptionPersonal(it)) } },
            goToRoot = toPrescriptionsRoot,
        )

        is Screen.PrescriptionPersonal -> {
            // The privacy-link title is resolved in composition, as the terms titles are. Both
            // this screen and PrescriptionsResult leave through toPrescriptionsRoot.
            val title = stringResource(R.string.about_security)
            PrescriptionPersonal(
                pharmacy = screen.pharmacy,
                goToResult = { id, info -> navigation.navigate(Screen.PrescriptionsResult(id, info)) },
                goToWeb = { toWeb(title, remoteConfig("privacy_policies_url")) },
                goToRoot = toPrescriptionsRoot,
            )
        }

        is Screen.PrescriptionsResult -> PrescriptionsResult(screen.pharmacyId, screen.personalInfo, toPrescriptionsRoot)
        is Screen.PrescriptionQR -> PrescriptionQR(screen.barcode, screen.expiration)

        // Medicine calendar
        is Screen.CalendarList -> CalendarListScreen(
            showAlertDialog = screen.showAlertDialog,
            goToMedicineDetail = { last, item -> navigation.navigate(Screen.CalendarProductDetail(last, item)) },
            goToGroupMedicines = { navigation.navigate(Screen.CalendarGroupProducts(it)) },
            addNewMedicine = { navigation.navigate(Screen.CameraPermission) },
        )

        is Screen.CalendarGroupProducts -> CalendarGroupMedicineItemsScreen(screen.medicines) { last, item ->
            navigation.navigate(Screen.CalendarProductDetail(last, item))
        }

        is Screen.CalendarProductDetail -> MedicineItemDetailScreen(
            oldMedicineItem = screen.medicineItem,
            goToEditMedicine = { navigation.navigate(Screen.CalendarProductEdit(it)) },
            onItemDelete = { navigation.pop() },
            goToERecept = { navigation.goToTab(RouterPrescriptionsCheck61, Screen.Prescriptions) },
        )

        is Screen.CalendarProductCreate -> MedicineItemEditCreateScreen(null, screen.product) { navigation.goToCalendarList() }
        is Screen.CalendarProductEdit -> MedicineItemEditCreateScreen(screen.medicineItem, null) { navigation.goToCalendarList() }

        is Screen.MedicineCalendarIntro -> MedicineCalendarIntroScreen(screen.notFoundEanCode) {
            // From the intro, adding starts at the camera permission screen, as CalendarList's
            // addNewMedicine does.
            navigation.navigate(Screen.CameraPermission)
        }

        // Granting permission moves to the scanner with replaceLast, so the permission screen
        // leaves the stack. Choosing search pushes it on top instead.
        Screen.CameraPermission -> CameraPermissionScreen(
            goToScanner = { navigation.replaceLast(Screen.MedicineScanner) },
            goToCalendarSearch = { navigation.navigate(Screen.MedicineCalendarSearch) },
        )

        // A scanned code replaces the scanner with CalendarProductCreate. A wrong code sets a flag
        // on the nearest calendar start screen on the global stack, the alert on the list or the
        // not-found note on the intro, and then pops back to that screen, which must be present.
        Screen.MedicineScanner -> MedicineScannerScreen(
            onBack = { navigation.pop() },
            onScannedBarcode = { navigation.replaceLast(Screen.CalendarProductCreate(it)) },
            onWrongBarcode = {
                when (val calendar = navigation.global.backstack.value.items.last { it.destination.isCalendarStart() }.destination) {
                    is Screen.CalendarList -> calendar.showAlertDialog.value = true
                    is Screen.MedicineCalendarIntro -> calendar.notFoundEanCode.value = true
                    else -> Unit
                }
                navigation.global.popTo { it.isCalendarStart() }
            },
            goToSearch = { navigation.replaceLast(Screen.MedicineCalendarSearch) },
        )

        // A search result pushes the create screen. Saving it runs goToCalendarList, which pops
        // away the screens above the calendar start.
        Screen.MedicineCalendarSearch -> MedicineCalendarSearch { navigation.navigate(Screen.CalendarProductCreate(it)) }

        else -> Unit
    }
}

/**
 * Brings the tab up when it is on the global stack, else opens it, as the bottom bar does.
 */
private fun Navigation.goToTab(check: (Screen) -> Boolean, tab: Screen) {
    // The Boolean from moveToTop decides the path: only when it is false is the tab root pushed as
    // a new item.
    if (!moveToTop(check)) navigate(tab)
}

/**
 * Pops down to the last screen that passes check, which must be on the stack.
 */
private fun NavController.popTo(check: (Screen) -> Boolean) {
    val items = backstack.value.items
    // The items above the last match are popped. For [A, B, C, D] with B matching, indexOfLast is
    // 1 and pop gets 4 - 1 - 1 = 2, leaving B on top. A match on top pops 0.
    pop(items.size - 1 - items.indexOfLast { check(it.destination) })
}

/**
 * The delivery picked on a sub-screen goes back to the cart at the root of tab 3.
 */
private fun Navigation.setCartDelivery(id: DeliveryId) {
    (tab3.backstack.value.items.first().destination as Screen.Cart).deliveryId.value = id
}

/**
 * Back to the reservation draft when it is open below, else the draft replaces this screen.
 */
private fun Navigation.goToReservations() {
    // Scanner, manual and SMS entry can sit above the draft list or be opened straight from
    // Prescriptions, so both cases are handled.
    if (global.backstack.value.items.any { it.destination == Screen.PrescriptionsDraftList }) {
        // For [..., PrescriptionsDraftList, PrescriptionScanner] this pops 1.
        global.popTo { it == Screen.PrescriptionsDraftList }
    } else replaceLast(Screen.PrescriptionsDraftList)
}

/**
 * A calendar flow starts from one of these two screens. The wrong-barcode path and
 * goToCalendarList return to them.
 */
private fun Screen.isCalendarStart() = this is Screen.CalendarList || this is Screen.MedicineCalendarIntro

/**
 * Back to the calendar list; a flow started from the intro ends on a new list in its place.
 */
private fun Navigation.goToCalendarList() {
    // Without a list on the stack, the flow began at the intro. For [X, MedicineCalendarIntro,
    // CalendarProductCreate] this pops 1, leaving the intro on top, and replaceLast is then given
    // a fresh CalendarList.
    if (global.backstack.value.items.none { it.destination is Screen.CalendarList }) {
        global.popTo { it is Screen.MedicineCalendarIntro }
        replaceLast(Screen.CalendarList())
    } else global.popTo { it is Screen.CalendarList }
}

/**
 * ACTION_MAIN with CATEGORY_APP_EMAIL opens the mail app's main screen, not a new message.
 */
private fun Context.openMail() {
    try {
        startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL))
    } catch (e: ActivityNotFoundException) {
        // No mail app: the button does nothing.
    }
}
