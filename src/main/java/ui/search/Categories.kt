/*
 * Renders the category search screen: a search field, autocomplete suggestions, full search
 * results, and the default category tiles when the query is blank. CategoriesScreen keeps the
 * query and mode flags in saveable state. Each edit goes through onQueryChange, which resets the
 * facet filter and drops back to autocomplete. The debounced query sends AutoComplete messages,
 * and onSearch sends a full Search and sets searchActive, which changes the SearchKey that
 * categoriesResults reads from AppState. The state of that result picks what the body shows, and
 * categoriesResultItems fills the two-column grid with brand, category and product sections.
 */
package ui.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.composed

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import core.AppState
import core.SearchResult
import core.trackSearchOpen
import shared.ErrorWithMsg
import shared.GrState
import shared.Paged
import shared.pagingItem
import shared.span2
import ui.product.ProductItem
import ui.theme.title2Blue
import app.send

import core.Category
import core.CategoryKey
import core.FacetId
import core.availabilityCategory
import core.favoriteCategory
import core.preventionCategory
import core.MultiAction
import core.names
import core.ProductId
import core.SearchKey
import core.isEmpty
import core.SearchMsg

import cz.belrorex.lekarna.R

import kotlin.collections.chunked
import kotlin.collections.emptyList
import kotlin.text.trim

import shared.select
import shared.isNotBlank
import shared.normalize
import shared.Content
import shared.Failure
import shared.contentOrNull
import shared.isLoading
import shared.isUpdateRunning
import shared.Loading
import shared.mutable
import shared.saveable
import shared.debounced
import shared.keyboardAsState
import shared.PullToRefresh
import shared.base
import shared.paddingH

import ui.common.BenuCard
import ui.common.BenuFailure
import ui.common.BenuIcon
import ui.common.BenuIconButton
import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.RemoteImage
import ui.common.SearchLoading
import ui.common.shimmerko
import ui.common.Text_Styled
import ui.theme.blue
import ui.theme.bodyBlue
import ui.theme.bodyGrayDark
import ui.theme.footnoteBlue
import ui.theme.green
import ui.theme.greenLight
import ui.theme.headline
import ui.theme.headlineGrayDark
import ui.theme.largeTitleBlue
import ui.theme.rounded4
import ui.theme.spacedBy16
import ui.theme.spacedBy8
import ui.theme.white

/**
 * Stateless search bar whose text is owned by the caller; only focus is tracked here. Clearing
 * calls onTextChange(""), so whatever reset the caller runs on edits also runs on clear.
 */
@Composable
private fun FancySearch(
	text: String,
	onTextChange: (String) -> Unit,
	modifier: Modifier = Modifier,
	onSearch: () -> Unit,
	placeholder: String,
	isLoading: Boolean,
	onCancel: () -> Unit,
) {
	// Written by the text field's onFocusChanged and read by both the clear button and the Cancel
	// button's visibility.
	val hasFocus = mutable(false)
	
	Row(
		modifier = Modifier.fillMaxWidth(),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		// weight(1F) gives the card all width left after the Cancel button, so the card shrinks as
		// Cancel animates in.
		BenuCard(
			modifier = Modifier
				.height(56.dp)
				.weight(1F),
			content = {
				Box(
					modifier = Modifier
						.padding(start = 16.dp, end = 8.dp),
					contentAlignment = Alignment.Center,
				) {
					
					// Captured here so the keyboard Search action can drop focus before calling
					// onSearch.
					val manager = LocalFocusManager.current
					
					// The spinner and the search icon share the same CenterStart slot, so the text
					// does not shift when loading toggles.
					if (isLoading) {
						SearchLoading(
							modifier = Modifier.align(Alignment.CenterStart),
							color = green,
						)
					} else {
						BenuIcon(
							modifier = Modifier.align(Alignment.CenterStart),
							icon = R.drawable.ic_search,
							tint = green,
						)
					}
					
					// The 32dp start and 36dp end padding keep the text clear of the icon and
					// clear button, which are overlaid in the same Box. The caller's modifier,
					// which carries the focus requester, sits between the padding and the focus
					// listener.
					BasicTextField(
						modifier = Modifier
							.padding(start = 32.dp, end = 36.dp)
							.then(modifier)
							.onFocusChanged { hasFocus.value = it.isFocused },
						value = text,
						onValueChange = onTextChange,
						textStyle = bodyBlue,
						keyboardOptions = KeyboardOptions(
							imeAction = ImeAction.Search,
						),
						keyboardActions = KeyboardActions(
							onSearch = {
								manager.clearFocus()
								onSearch()
							},
						),
						singleLine = true,
						maxLines = 1,
						cursorBrush = SolidColor(blue),
						decorationBox = { innerTextField ->
							if (text.isEmpty()) {
								// The placeholder is drawn only while the text is empty;
								// innerTextField is still drawn after it so the cursor stays
								// visible.
								Text(text = placeholder)
							}
							innerTextField()
						},
					)
					
					// The clear button needs all three conditions at once: the field focused,
					// keyboardAsState() true, and some text present.
					if (hasFocus.value && keyboardAsState().value && text.isNotEmpty()) {
						BenuIconButton(
							modifier = Modifier.align(Alignment.CenterEnd),
							icon = R.drawable.ic_green_close,
							onClick = { onTextChange("") },
						)
					}
					
				}
			},
		)
		// Visible while focused or while text remains, so Cancel stays after focus leaves a
		// non-empty query.
		AnimatedVisibility(
			visible = hasFocus.value || text.isNotEmpty(),
		) {
			BenuTextButton(
				modifier = Modifier.padding(start = 4.dp),
				text = stringResource(R.string.global_cancel),
				onClick = onCancel,
			)
		}
	}
}

/**
 * Screen entry point. Setting focus to true from outside is a one-shot request that the focus
 * effect consumes. filter is shared with the caller, so facets chosen elsewhere change the
 * SearchKey used here.
 */
@Composable
fun CategoriesScreen(
	filter: MutableState<List<FacetId>>,
	focus: MutableState<Boolean>,
	goHome: () -> Unit,
	goToFilter: (String) -> Unit,
	goToProduct: (ProductId) -> Unit,
	goToCart: () -> Unit,
	goToFavorite: () -> Unit,
	goToSubcategory: (CategoryKey?, String?) -> Unit,
	goToMultiAction: (MultiAction) -> Unit,
) = base {
	
	// The query survives recreation through saveable. The two debounced values below are derived
	// from it, with analytics waiting 1000 ms.
	var query by saveable(value = "")
	val queryDebounced = query.debounced {
		categoriesQueryDebounced(query = query)
	}
	val analyticsDebounced = query.debounced(delay = 1000L) {
		categoriesAnalyticsDebounced(query = query)
	}
	// searchActive separates full search from autocomplete. It is part of the SearchKey, so
	// toggling it switches which stored result is read.
	var searchActive by saveable(value = false)
	var searchSubmitted by saveable(value = false)
	var searchCleared by saveable(value = false)
	
	val controller = LocalSoftwareKeyboardController.current
	val manager = LocalFocusManager.current
	
	// Every edit clears the facet filter and returns to autocomplete, because filters and full
	// results belong to the previous text. For example, typing "ab" after a full search for "a"
	// reads SearchKey("ab", [], false).
	fun onQueryChange(value: String) {
		query = value
		filter.value = emptyList()
		searchActive = false
		searchSubmitted = false
		searchCleared = false
	}
	
	// Uses the debounced text, and a blank value does nothing. The Search message carries an empty
	// facet list and true, the same shape categoriesResults builds once searchActive is true and
	// the filter is empty.
	fun onSearch() {
		if (queryDebounced.value.isNotBlank()) {
			controller?.hide()
			searchActive = true
			send(SearchMsg.Search(SearchKey(queryDebounced.value, emptyList(), true), true))
		}
	}
	
	val defaultCategories = select { categoriesDefaultCategories() }
	val userName = select { categoriesUserName() }
	// The name is lowercased, normalized and trimmed before the lookup in names. A missing entry
	// gives null, and the placeholder then falls back to the generic hint.
	val finalUserName = userName?.let { names[it.lowercase().normalize().trim()] }
	
	// Re-selected whenever the query, the filter or the mode changes; null while the query is
	// blank.
	val results = select(query, filter.value, searchActive) {
		categoriesResults(query = query, filter = filter, searchActive = searchActive)
	}
	
	// Read once at first composition, before the focus effect resets focus to false, so Cancel
	// still knows whether the screen was opened with a focus request.
	val focusValue = remember { focus.value }
	val requester = remember { FocusRequester() }
	
	val listState = rememberLazyGridState()
	
	// Keyed on isScrollInProgress, so it relaunches each time scrolling starts or stops.
	LaunchedEffect(key1 = listState.isScrollInProgress) {
		clearFocusOnScroll(lazyGridState = listState, focusManager = manager)
	}
	// Runs at first composition and whenever the caller sets focus to true. The effect sets it
	// back to false, and the resulting extra run does nothing.
	LaunchedEffect(key1 = focus.value) {
		categoriesFocusEffect(
			focus = focus,
			requester = requester,
			query = query,
			filter = filter,
			searchActive = searchActive,
			searchSubmitted = searchSubmitted,
			searchCleared = searchCleared
		)
	}
	// Each new debounced value relaunches the autocomplete request.
	LaunchedEffect(queryDebounced.value) {
		categoriesSearchEffect(queryDebounced = queryDebounced, searchActive = searchActive)
	}
	// Each new value from the slower analytics debounce relaunches tracking.
	LaunchedEffect(analyticsDebounced.value) {
		trackDebouncedSearch(analyticsDebounced = analyticsDebounced)
	}
	
	// Top to bottom: the search bar, the full-search offer, a header line, then the body chosen
	// from results.
	Column(
		modifier = Modifier
			.background(white)
			.statusBarsPadding()
			.bottomNavigationWithImePadding(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		
		Box(modifier = Modifier.paddingH(16.dp, 8.dp), contentAlignment = Alignment.TopStart) {
			// Cancel clears focus and resets the query through onQueryChange(""), which also
			// clears the filter and flags. It navigates home only when the screen was opened with
			// a focus request.
			FancySearch(
				text = query,
				onTextChange = ::onQueryChange,
				modifier = Modifier.focusRequester(requester),
				onSearch = ::onSearch,
				placeholder = if (finalUserName != null) {
					stringResource(R.string.home_search_hint_name, finalUserName)
				} else {
					stringResource(R.string.home_search_hint)
				},
				isLoading = results.isLoading || results.isUpdateRunning,
				onCancel = {
					manager.clearFocus()
					onQueryChange("")
					if (focusValue) goHome()
				}
			)
		}
		
		// Offers a full search for the typed query
		if (!searchActive) {
			// Shown only outside full search, and only when the query is non-blank and loaded
			// content is non-empty. Tapping clears focus and then runs onSearch.
			AnimatedVisibility(
				visible = query.isNotBlank() && results.contentOrNull?.data?.isEmpty == false,
			) {
				Text(
					text = query,
					modifier = Modifier
						.padding(start = 16.dp, end = 16.dp)
						.clickable {
							manager.clearFocus()
							onSearch()
						},
				)
			}
		}
		
		// The header appears only once results have settled. In full search it shows the query and
		// totalCount, falling back to 0. Empty content gets an empty string, and anything else
		// gets the "suggested" title.
		if (results != null && !results.isUpdateRunning && !results.isLoading) {
			Text(
				text = if (searchActive) {
					stringResource(
						R.string.search_results_for,
						query,
						results.contentOrNull?.data?.totalCount ?: 0
					)
				} else if (results is Content && results.value.data.isEmpty) {
					""
				} else {
					stringResource(R.string.home_autocomplete_suggested)
				},
				modifier = Modifier.paddingH(16.dp, 16.dp, 8.dp),
				style = headlineGrayDark
			)
		}
		
		// Loading shows nothing, a Failure shows the error view, and null means a blank query.
		when (results) {
			
			is Loading -> {}
			is Failure -> BenuFailure(error = results.value)
			
			// The blank-query view shows the default categories, with the refresh indicator tied
			// to defaultCategories.isUpdateRunning.
			null -> PullToRefresh(isRefreshing = defaultCategories.isUpdateRunning, onRefresh = {}) {
				categoriesEmptyContent(base = this@base, defaultCategories = defaultCategories, goToFavorite = goToFavorite, goToSubcategory = goToSubcategory)
			}
			
			is Content -> {
				with(results.value.data) {
					// A loaded but empty result shows the availability link and the empty-state
					// texts instead of the grid.
					if (isEmpty) {
						Column(
							modifier = Modifier.fillMaxWidth(),
							verticalArrangement = spacedBy8,
							horizontalAlignment = Alignment.CenterHorizontally,
						) {
							
							// clip comes before clickable so the ripple follows the rounded4
							// shape.
							Row(
								modifier = Modifier
									.align(Alignment.Start)
									.paddingH(16.dp)
									.clip(rounded4)
									.clickable { categoriesAvailabilityAction(base = this@base) },
								horizontalArrangement = spacedBy8,
								verticalAlignment = Alignment.CenterVertically,
							) {
								BenuIcon(
									icon = R.drawable.ic_globe,
									tint = green,
								)
								
								Text(
									text = stringResource(R.string.search_drug_availability),
									style = headline.copy(color = green),
								)
								BenuImage(
									modifier = Modifier
										.offset(y = (-4).dp),
									image = R.drawable.ic_prevention_arrow,
								)
							}
							
							Spacer(Modifier.height(24.dp))
							// This image and the trailing Spacer both have weight 1, so they split
							// the leftover height equally.
							BenuImage(
								modifier = Modifier.weight(1F),
								image = R.drawable.img_search,
							)
							
							// Hidden while the keyboard is up, freeing height for the texts.
							AnimatedVisibility(
								visible = !keyboardAsState().value
							) {
								CategoriesComposableSingletons.lambda_1(this)
							}
							
							Text(
								text = stringResource(R.string.search_empty_title),
								style = largeTitleBlue.copy(textAlign = TextAlign.Center)
							)
							Text_Styled(
								text = stringResource(R.string.search_empty_message),
								style = bodyGrayDark.copy(textAlign = TextAlign.Center),
								maxLines = 10,
							)
							
							Spacer(Modifier.weight(1f))
						}
					} else {
						
						// Uses listState, so scrolling these results triggers the focus-clearing
						// effect.
						LazyVerticalGrid(
							modifier = Modifier,
							columns = GridCells.Fixed(2),
							state = listState,
							contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
							verticalArrangement = spacedBy8,
							horizontalArrangement = spacedBy16,
						) {
							
							categoriesResultItems(
								data = results.value.data,
								results = results,
								filter = filter,
								searchActive = searchActive,
								goToProduct = goToProduct,
								goToSubcategory = goToSubcategory,
								goToFilter = goToFilter,
								goToCart = goToCart,
								goToMultiAction = goToMultiAction,
								query = query,
								onQueryChange = ::onQueryChange,
								onSearch = ::onSearch
							)
							
						}
						
					}
				}
			}
			
			else -> {}
		}
		
	}
	
}

/**
 * Lays tiles out in rows of two. With an odd count, the last row pads with a Spacer of equal
 * weight so the lone tile keeps half width; five categories give rows [0,1], [2,3], [4 + spacer].
 */
@Composable
fun Categories(
	modifier: Modifier = Modifier,
	categories: List<Category>,
	isLoading: Boolean = false,
	onClick: (category: Category) -> Unit,
) {
	// Re-chunked only when the categories list changes.
	val list = remember(categories) {
		categories.chunked(2)
	}
	
	Column(
		modifier = modifier,
		verticalArrangement = spacedBy8,
		horizontalAlignment = Alignment.Start,
	) {
		list.forEach {
			Row(
				modifier = Modifier,
				horizontalArrangement = spacedBy16,
				verticalAlignment = Alignment.Top,
			) {
				CategoryItem(Modifier.weight(1f), it[0], isLoading = isLoading, onClick = onClick)
				
				if (it.size > 1) {
					CategoryItem(Modifier.weight(1f), it[1], isLoading = isLoading, onClick = onClick)
				} else {
					Spacer(Modifier.weight(1f))
				}
			}
		}
	}
}

/**
 * One category tile. The click lambda is remembered on category and onClick, so the card gets the
 * same instance across recompositions.
 */
@Composable
fun CategoryItem(
	modifier: Modifier = Modifier,
	category: Category,
	isLoading: Boolean,
	showErrorIcon: Boolean = true,
	onClick: (category: Category) -> Unit,
) {
	BenuCard(
		modifier = Modifier
			.then(modifier)
			.height(52.dp)
			.shimmerko(isLoading),
		onClick = remember(category, onClick) {
			{ onClick(category) }
		},
		content = {
			Row(
				modifier = Modifier
					.paddingH(16.dp),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			) {
				// First match wins: the three built-in categories by equality, then a remote
				// image, then the fallback icon if showErrorIcon is set, otherwise no icon.
				when {
					category == favoriteCategory -> BenuImage(
						modifier = Modifier.size(24.dp),
						image = R.drawable.ic_favorite_category
					)
					category == preventionCategory -> BenuImage(
						modifier = Modifier.size(24.dp),
						image = R.drawable.ic_prevention_category
					)
					category == availabilityCategory -> BenuImage(
						modifier = Modifier.size(24.dp),
						image = R.drawable.ic_availability_category
					)
					category.image != null -> RemoteImage(
						modifier = Modifier.size(24.dp),
						url = category.image
					)
					showErrorIcon -> BenuIcon(
						modifier = Modifier.size(24.dp),
						icon = R.drawable.ic_small_fallback_image,
						tint = green
					)
				}
				
				Row(
					modifier = Modifier.wrapContentHeight(Alignment.CenterVertically),
					horizontalArrangement = Arrangement.Start,
					verticalAlignment = Alignment.Top
				) {
					// fill = false lets the text wrap to its own width, so the arrow sits right
					// after the text. It still caps the width so long names wrap to two lines.
					Text_Styled(
						modifier = Modifier
							.padding(start = 8.dp)
							.weight(weight = 1f, fill = false),
						text = category.name,
						style = footnoteBlue,
						maxLines = 2
					)
					
					// Only the prevention and availability tiles get the arrow; the prevention
					// tile also gets the greenLight background below.
					if (category == preventionCategory || category == availabilityCategory) {
						BenuImage(
							modifier = Modifier
								.offset(y = (-4).dp),
							image = R.drawable.ic_prevention_arrow,
						)
					}
				}
			}
		},
		background = if (category == preventionCategory) greenLight else white,
	)
}

// Pads the bottom by the navigation bar or the keyboard, whichever is taller
private fun Modifier.bottomNavigationWithImePadding(): Modifier = composed {
	// The union takes the larger inset per side, and only the bottom side is applied.
	windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime).only(WindowInsetsSides.Bottom))
}

/**
 * A grid item body declared as a composable extension on LazyGridItemScope.
 */
interface LazyGridItemContent {
	@Composable
	fun LazyGridItemScope.Item()
}

/**
 * Holder-based reset: writes the text, then clears the filter, the full-results flag and both
 * show-all flags.
 */
fun onQueryChange(
	query: MutableState<String>,
	filter: MutableState<List<FacetId>>,
	fullResults: MutableState<Boolean>,
	showAllBrands: MutableState<Boolean>,
	showAllCategories: MutableState<Boolean>,
	text: String,
) {
	query.value = text
	filter.value = emptyList()
	fullResults.value = false
	showAllBrands.value = false
	showAllCategories.value = false
}

/**
 * Same as the screen's onSearch, with fullResults as the mode flag; a blank debounced value does
 * nothing.
 */
fun onSearch(queryDebounced: State<String>, keyboard: SoftwareKeyboardController?, fullResults: MutableState<Boolean>) {
	if (queryDebounced.value.isNotBlank()) {
		keyboard?.hide()
		fullResults.value = true
		send(SearchMsg.Search(SearchKey(queryDebounced.value, emptyList(), true), true))
	}
}

/**
 * True for any non-empty query, including one made only of spaces.
 */
private fun categoriesQueryDebounced(query: String) = query.isNotEmpty()

private fun categoriesAnalyticsDebounced(query: String) = query.isNotEmpty()

// A blank query selects nothing, so the default categories are shown.
private fun AppState.categoriesResults(query: String, filter: MutableState<List<FacetId>>, searchActive: Boolean) =
	if (query.isNotBlank()) searchResult[SearchKey(query, filter.value, searchActive)] else null

/**
 * Acts only when focus is true: clears the filter, requests focus, tracks the open, then sets
 * focus to false so the request runs once.
 */
private fun categoriesFocusEffect(
	focus: MutableState<Boolean>,
	requester: FocusRequester,
	query: String,
	filter: MutableState<List<FacetId>>,
	searchActive: Boolean,
	searchSubmitted: Boolean,
	searchCleared: Boolean,
) {
	if (focus.value) {
		filter.value = emptyList()
		requester.requestFocus()
		trackSearchOpen()
		focus.value = false
	}
}

/**
 * Requests suggestions only in autocomplete mode and only for non-blank text.
 */
private fun categoriesSearchEffect(queryDebounced: State<String>, searchActive: Boolean) {
	if (queryDebounced.value.isNotBlank() && !searchActive)
		send(SearchMsg.AutoComplete(queryDebounced.value))
}

/**
 * Emits the sections in a fixed order: brands, categories, the products header, products, then a
 * paging item in full search or a show-all button otherwise. Headers use span2 to cover both
 * columns.
 */
private fun LazyGridScope.categoriesResultItems(
	data: SearchResult,
	results: GrState<ErrorWithMsg, Paged<SearchResult>>,
	filter: MutableState<List<FacetId>>,
	searchActive: Boolean,
	goToProduct: (ProductId) -> Unit,
	goToSubcategory: (CategoryKey?, String?) -> Unit,
	goToFilter: (String) -> Unit,
	goToCart: () -> Unit,
	goToMultiAction: (MultiAction) -> Unit,
	query: String,
	onQueryChange: (String) -> Unit,
	onSearch: () -> Unit,
) {
	if (data.brands.isNotEmpty()) {
		item(span = span2, content = CategoriesComposableSingletons.lambda_2)
		// One tile per cell, so brands fill two per row; clicks go through SubcategoryClick with
		// goToSubcategory.
		items(data.brands) { CategoryItem(category = it, isLoading = false, onClick = SubcategoryClick(goToSubcategory)) }
	}
	if (data.categories.isNotEmpty()) {
		item(span = span2, content = CategoriesComposableSingletons.lambda_3)
		items(data.categories) { CategoryItem(category = it, isLoading = false, onClick = SubcategoryClick(goToSubcategory)) }
	}
	if (data.products.isNotEmpty()) item(span = span2) {
		Row(Modifier.padding(top = 24.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
			Text(text = stringResource(R.string.home_autocomplete_products), style = title2Blue)
			// The filter button appears only in full search. Its icon shows whether any facets are
			// chosen, and tapping it opens the filter for the current query.
			if (searchActive) BenuIconButton(
				if (filter.value.isEmpty()) R.drawable.ic_product_filter_empty else R.drawable.ic_product_filter,
				{ goToFilter(query) },
				Modifier.offset(12.dp),
			)
		}
	}
	// Each product takes one cell; an empty list emits nothing.
	items(data.products) {
		ProductItem(it, Modifier.padding(bottom = 8.dp), goToCart, goToMultiAction, {}, goToProduct)
	}
	// Full search appends the next page through pagingItem. Otherwise a show-all button runs
	// onSearch, switching to full search.
	if (searchActive) pagingItem(results.contentOrNull?.next)
	else item(span = span2) { BenuTextButton(stringResource(R.string.home_autocomplete_show_all), onClick = onSearch) }
}
