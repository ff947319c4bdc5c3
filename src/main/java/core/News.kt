/*
 * Loads one news item for a GetNewDetail message inside a worker and publishes Loading, Content or
 * Failure to S.newDetail in the app state atom along the way. It first gets the apatika session,
 * then asks the apatika client for the first 100 news entries and picks the one whose id matches
 * the message. When that item names an image, a second HTTP request downloads it at the requested
 * width. The image is saved as a PNG in the files directory, and the detail is then published
 * again with that local path.
 */
package core

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.apatikaClient
import app.httpClient
import java.io.File
import java.io.FileOutputStream
import shared.ApiError
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.Loading
import shared.MutableAtom
import shared.Result
import shared.Success
import shared.download
import shared.get
import shared.nullList
import shared.nullString
import shared.string
import shared.httpGet
import shared.text
import shared.update
import shared.worker

/**
 * The returned Result carries the parsed detail or the failure, but never the downloaded image
 * path, which reaches observers only through S.newDetail.
 */
suspend fun MutableAtom<AppState>.updateNews(msg: NewsMsg, filesDir: File,
                                             prefs: SharedPreferences): Result<ApiError, NewsDetail?> = when (msg) {
    is NewsMsg.GetNewDetail ->
        worker {
            // Loading is published before any network work, so observers see a pending state even
            // when the session lookup fails.
            update(S.newDetail, Loading)
            // The session is only checked for Failure or Success here; its value is not used in
            // the news query.
            val apatikaSession = getApatikaSession(prefs, this@updateNews)
            when (apatikaSession) {
                // A missing session is published as the detail's failure and returned
                is Failure -> {
                    update(S.newDetail, Failure(ErrorWithMsg(msg, apatikaSession.value)))
                    apatikaSession
                }
                is Success -> {
                    // Prepare news query
                    val result = get(apatikaClient, apatika("news?start=0&limit=100")) { json ->
                        (json["response"]["news"].nullList
                            ?.map {
                                // Each entry becomes a NewsDetail with imagePath left null. A
                                // missing news list counts as empty, and lastOrNull keeps the last
                                // entry with the message's id, so duplicate ids resolve to the
                                // later entry and no match gives Success(null).
                                NewsDetail(
                                    newId = NewId(it["newsId"].string),
                                    imageName = it["image"]["name"].nullString,
                                    imagePath = null,
                                    title = it["newsSubject"].string,
                                    desc = it["newsDescription"].string,
                                )
                            }
                            ?: emptyList())
                            .lastOrNull { it.newId == msg.newId }
                    }
                    // A Success value can be null when no entry matched.
                    if (result is Success) {
                        val newDetail = result.value
                        // If no detail matched, or the detail has no image name, the inner lets
                        // yield null and the elvis branch publishes Content of the detail as
                        // parsed.
                        newDetail?.let { detail ->
                            // Image name is in news details JSON, need to download image file
                            detail.imageName?.let { imageName ->
                                // Fetch height from width using const ratio
                                val width = msg.widthResolution
                                // The height is 0.75 of the width and truncated, so a width of
                                // 1080 gives 810 and the path image/<name>/1080/810.
                                val height = (msg.widthResolution.toDouble() * 0.75).toInt()
                                val imageUrl = apatika("image/$imageName/$width/$height")
                                // Store the image in the files directory
                                val request = httpGet(imageUrl)
                                // S.newDetail gets the image path only inside this callback, after
                                // the body has been decoded and written.
                                httpClient.download(
                                    request,
                                    {
                                        // A body that cannot be decoded leaves bitmap null, so
                                        // compress throws and the catch branch publishes a
                                        // failure.
                                        val inputStream = it.body?.byteStream()
                                        val bitmap = BitmapFactory.decodeStream(inputStream)
                                        // Every download writes to the same file name, so each new
                                        // image overwrites the last one.
                                        val file = File(filesDir, "marketing_push_image.png")
                                        try {
                                            FileOutputStream(file).use { fos ->
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                                            }
                                            // Override download file path
                                            update(S.newDetail, Content(detail.copy(imagePath = file.path)))
                                        } catch (e: Exception) {
                                            // A write or decode error replaces the Loading state
                                            // with a local failure message that names the image.
                                            e.printStackTrace()
                                            update(S.newDetail,
                                                Failure(ErrorWithMsg(msg, ApiError.LocalMessage(text("Failed to download image: $imageName")))))
                                        }
                                    }
                                )
                            }
                        } ?: update(S.newDetail, Content(newDetail))
                    }
                    // The query failure is published with the original message so the error stays
                    // tied to its request.
                    if (result is Failure) {
                        update(S.newDetail, Failure(ErrorWithMsg(msg, result.value)))
                    }
                    // This is returned even while the image download may still update S.newDetail
                    // afterwards.
                    result
                }
            }
        }
}
