/*
 * Pairs a product with its quantity and optional extra analytics fields.
 */
package core

data class AnalyticsProduct(val base: BaseProduct, val quantity: Int, val other: OtherAnalytics?=null)
