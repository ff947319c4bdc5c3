/*
 * Describes a category query made of a category identifier, an optional tag, a facet list and a
 * sort, and packs it into a Parcel with writeToParcel and rebuilds it with CREATOR. Both sides
 * must handle the fields in the same order, with an int presence flag written before each nullable
 * nested value.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class CategoryKey(
    val categoryId: CategoryId?,
    val tag: String? = null,
    val facets: List<FacetId>? = emptyList(),
    val sort: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Flag 0 means there is no category id; flag 1 is followed by the id's own parcel data.
        if (categoryId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            categoryId.writeToParcel(out, flags)
        }
        out.writeString(tag)
        // An empty list writes 1 then 0 and reads back as an empty list, while null writes only 0
        // and reads back as null.
        if (facets == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(facets.size)
            facets.forEach { it.writeToParcel(out, flags) }
        }
        out.writeString(sort)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryKey> {
            override fun createFromParcel(`in`: Parcel): CategoryKey {
                val hasCategoryId = `in`.readInt() != 0
                val categoryId = if (hasCategoryId) CategoryId.CREATOR.createFromParcel(`in`) else null
                val tag = `in`.readString()
                var facets: ArrayList<FacetId>? = null
                if (`in`.readInt() != 0) {
                    val size = `in`.readInt()
                    facets = ArrayList(size)
                    for (i in 0 until size) {
                        facets.add(FacetId.CREATOR.createFromParcel(`in`))
                    }
                }
                val sort = `in`.readString()
                return CategoryKey(categoryId, tag, facets, sort)
            }

            override fun newArray(size: Int): Array<CategoryKey?> {
                return arrayOfNulls(size)
            }
        }
    }
}
