/*
 * Holds one named parameter value, with an optional ID and category.
 */
package core

import shared.Text

data class ProductParameters(
    val name: Text,
    val value: String,
    val parameterID: String?,
    val pageId: CategoryId?
)
