/*
 * An unchecked exception whose message is the link string it receives.
 */
package shared

class DeeplinkException(link: String) : RuntimeException(link)
