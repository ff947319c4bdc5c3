/*
 * Messages for the news flow; GetNewDetail carries an id and image width.
 */
package core

import shared.BaseMsg

sealed interface NewsMsg : BaseMsg {
    data class GetNewDetail(val newId: NewId, val widthResolution: Int): NewsMsg
}
