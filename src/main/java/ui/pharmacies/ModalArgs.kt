package ui.pharmacies

import core.Pharmacy

/**
 * Bundles a pharmacy with its select and cancel callbacks for a modal.
 */
internal class ModalArgs(
    val pharmacy: Pharmacy,
    val onSelect: () -> Unit,
    val onCancel: () -> Unit
)
