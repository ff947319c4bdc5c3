/*
 * A plain value holder for an optional id and a required type string.
 */
package core

data class RouterResult(val id: String?, val type: String)
