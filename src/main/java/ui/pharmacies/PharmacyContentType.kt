package ui.pharmacies

import core.Pharmacy

// All pharmacy rows share the same (null) content type
class PharmacyContentType(private val items: List<Pharmacy>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The result is unused, but the lookup still throws for an out-of-range index.
        items[index]
        return null
    }
}
