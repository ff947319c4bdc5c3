/*
 * Unchecked exception that carries only the given text as its message.
 */
package shared

class NavigationException(text: String) : RuntimeException(text)
