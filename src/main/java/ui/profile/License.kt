/*
 * Pairs each license's display title with its text file's name.
 */
package ui.profile

enum class License(val titleName: String, val fileName: String) {
    LICENSE_APACHE("Apache License version 2.0", "LICENSE-2.0.txt"),
    MIT_LICENSE("MIT License", "MIT_LICENSE.txt")
}
