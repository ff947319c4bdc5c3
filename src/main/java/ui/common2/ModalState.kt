/*
 * Two positions a modal sheet can rest in: hidden or expanded.
 */
package ui.common2

enum class ModalState {
    Hidden,
    Expanded
}
