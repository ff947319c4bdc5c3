/*
 * One drug line with its quantity and its availability and individual flags.
 */
package core

data class Drug(
        val name : String,
        val quantity : Int,
        val availability: Boolean,
        val individual: Boolean)
