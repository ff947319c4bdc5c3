/*
 * One news item: id, title, description, image name and local path.
 */
package core

data class NewsDetail(
    val newId: NewId,
    val imageName: String?,
    val imagePath: String?,
    val title: String,
    val desc: String,
)
