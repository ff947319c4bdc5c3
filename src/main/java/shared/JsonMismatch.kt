/*
 * Unchecked exception that carries only a message and no cause.
 */
package shared

class JsonMismatch(message: String) : RuntimeException(message)
