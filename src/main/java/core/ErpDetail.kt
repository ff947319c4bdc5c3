/*
 * Availability result for one ErpId; barcode and drugs have defaults, so callers may pass only id
 * and status.
 */
package core

data class ErpDetail(
        val id : ErpId,
        val status : ErpAvailability,
        val barcode: String = "",
        val drugs: List<Drug> = emptyList()
)
