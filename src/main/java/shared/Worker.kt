/*
 * Marker interface declaring no members, so implementing it requires no methods.
 */
package shared

interface Worker
