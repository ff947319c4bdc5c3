/*
 * The four kinds of navigation step: Idle, Navigate, Replace and Pop.
 */
package shared

enum class NavAction {
    Idle
    , Navigate
    , Replace
    , Pop
}
