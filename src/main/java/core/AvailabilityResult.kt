/*
 * Pairs a pharmacy id with the ERP detail reported for it.
 */
package core

class AvailabilityResult(val pharmacyId: PharmacyId, val detail: ErpDetail)
