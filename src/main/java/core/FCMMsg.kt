/*
 * Two message types that each carry a token string; the first also has a force flag.
 */
package core

import shared.BaseMsg

interface FCMMsg : BaseMsg {
    data class RegisterPeckaFcmToken(val force: Boolean = false, val token: String) : FCMMsg
    data class RegisterApatikaFcmToken(val token: String) : FCMMsg
}
