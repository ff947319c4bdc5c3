/*
 * Analytics extras; each field defaults to null, so any subset can be given.
 */
package core

data class OtherAnalytics(
        val itemCategory5: String? = null,
        val discount: Double? = null,
        val brand: String? = null
)
