/*
 * Another unchecked exception that adds nothing beyond its message.
 */
package shared

public class TooLargeBundleException2(text: String) : RuntimeException(text)
