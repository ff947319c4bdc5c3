/*
 * Successful Result holding a value; its Nothing error type fits any error type.
 */
package shared

data class Success<A>(val value: A) : Result<Nothing, A>
