/*
 * Unchecked exception type that carries only a message string.
 */
package ui.session

class LoginLayoutException(msg: String) : RuntimeException(msg)
