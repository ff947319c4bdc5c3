/*
 * Bundles query text, chosen facets and full-results flag; equality compares all three.
 */
package core

data class SearchKey(val query: String, val facets: List<FacetId>, val fullResults: Boolean)
