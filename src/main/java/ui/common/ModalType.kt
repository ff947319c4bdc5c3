/*
 * The two expansion modes that a modal sheet can be given.
 */
package ui.common

enum class ModalType {
  PARTIAL_EXPAND,
  ONLY_FULL_EXPAND
}
