/*
 * Two-value enum choosing between search variants named Luigy and Pecka.
 */
package core

enum class SearchType {
    Luigy, Pecka
}
