/*
 * Immutable banner linking an image string to a category, compared by value on both fields.
 */
package core

class Banner
    internal constructor(
        val categoryId: CategoryId,
        val image: String,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Banner) return false

            if (categoryId != other.categoryId) return false
            if (image != other.image) return false

            return true
        }

        // Hash mixes the same two fields as equals with the multiplier 31, so equal banners hash
        // alike in sets and maps.
        override fun hashCode(): Int {
            var result = categoryId.hashCode()
            result = 31 * result + image.hashCode()
            return result
        }

        override fun toString(): String {
            return "Banner(categoryId=$categoryId, image=$image)"
        }
    }
