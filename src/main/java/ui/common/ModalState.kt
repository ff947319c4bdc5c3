/*
 * The resting positions a modal sheet can animate between.
 */
package ui.common

enum class ModalState {
  Hidden, Expanded, HalfExpanded
}
