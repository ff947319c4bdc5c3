/*
 * Four sealed search messages, each a BaseMsg, so an exhaustive when over SearchMsg covers every
 * variant.
 */
package core

import shared.BaseMsg

sealed interface SearchMsg : BaseMsg {
    data class AutoComplete(val query: String) : SearchMsg
    data class Search(val query: SearchKey, val saveFacets: Boolean) : SearchMsg
    data class GetProducts(val key: CategoryKey, val saveFacets: Boolean) : SearchMsg
    data class SubCategoryList(val key: CategoryId) : SearchMsg
}
