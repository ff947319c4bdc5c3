/*
 * Unchecked exception with message "version: url" and cause t, e.g. "3: x".
 */
package shared

class JsonParsingException(t: Throwable, url: String, version: Int) : RuntimeException("$version: $url", t)
