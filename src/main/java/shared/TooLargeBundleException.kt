/*
 * Unchecked exception that only passes its message to RuntimeException.
 */
package shared

public class TooLargeBundleException(text: String) : RuntimeException(text)
