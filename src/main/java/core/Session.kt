/*
 * Pairs a token with its refresh token as one value.
 */
package core

data class Session(val token: Token, val refreshToken: RefreshToken)
