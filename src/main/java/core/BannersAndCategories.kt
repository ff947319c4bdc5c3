/*
 * Holds the banner list and the category list as one value, compared field by field the way a data
 * class would be.
 */
package core

import shared.StableList

class BannersAndCategories
    internal constructor(
        val banners: StableList<Banner>,
        val categories: StableList<Category>,
    ) {
        // Equality delegates to StableList equality for both lists, so two instances match only
        // when both lists compare equal; hashCode mixes the same two fields.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BannersAndCategories) return false

            if (banners != other.banners) return false
            if (categories != other.categories) return false

            return true
        }

        override fun hashCode(): Int {
            var result = banners.hashCode()
            result = 31 * result + categories.hashCode()
            return result
        }

        override fun toString(): String {
            return "BannersAndCategories(banners=$banners, categories=$categories)"
        }
    }
