/*
 * Declares an empty marker interface with no members.
 */
package shared

interface BaseMsg
