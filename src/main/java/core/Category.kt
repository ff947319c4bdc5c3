/*
 * Holds a category's display name, optional image and identifier.
 */
package core

data class Category(val image: String? = null, val name: String, val id: CategoryId)
