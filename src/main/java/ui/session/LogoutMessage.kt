/*
 * Lists two logout message kinds: token expiration and profile deletion.
 */
package ui.session

enum class LogoutMessage {
    TokenExpiration,
    ProfileDelete,
}
