/*
 * An unchecked exception with no message or cause, identified only by its type.
 */
package shared

class EmptyBackstackException : RuntimeException()
