/*
 * Marker interface without members, covariant in E, so Update<Sub> is an Update<Super>.
 */
package shared

interface Update<out E>
