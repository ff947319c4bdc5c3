/*
 * Availability states for an ERP item, including Loading and Unknown as non-final states.
 */
package core

enum class ErpAvailability {
    Loading, OnPharmacy, OnStorage, OnRequest, Unknown
}
