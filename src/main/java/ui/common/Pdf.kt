package ui.common

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity

import coil.Coil
import coil.compose.rememberAsyncImagePainter
import coil.memory.MemoryCache
import coil.request.ImageRequest

import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import shared.base
import shared.conditional
import shared.sensitive

import ui.theme.spacedBy8
import ui.theme.white

/**
 * A screen for displaying PDF.
 */
@Composable
fun PdfScreen(title: String, uri: Uri, sensitive: Boolean) {
    base {
        // The content is a LazyColumn, so the toolbar column itself must not scroll.
        ColumnToolbar(title = title, scrollable = false) {
            // Initialize a coroutine scope and a mutex to ensure safe rendering operations.
            val scope = rememberCoroutineScope()
            // One lock serializes every page render and the final close. PdfRenderer allows only
            // one open page at a time, and the renderer must never be closed while a page is
            // rendering.
            val mutex = remember { Mutex() }

            // Retrieve the current context and create an image loader instance.
            // This is used to asynchronously load and cache images.
            val context = LocalContext.current
            // The app-wide loader's memory cache is checked for pages that were rendered before.
            val imageLoader = Coil.imageLoader(context)
            val loadingScope = rememberCoroutineScope()

            // Load the PDF renderer asynchronously. It opens the file descriptor of the URI
            // and initializes the PdfRenderer so that we can later display each page.
            // When the composable is disposed, make sure to dispose it from a secondary thread,
            // as [PdfRenderer.close] may block until all rendering operations are finished.
            val pdf by produceState<PdfRenderer?>(initialValue = null, uri) {
                // The file is opened on the IO dispatcher. If opening fails, the value stays null,
                // the page count stays 0 and the list is empty.
                val open = scope.launch(Dispatchers.IO) {
                    try {
                        // A null descriptor also leaves the value null.
                        context.contentResolver.openFileDescriptor(uri, "r")?.let {
                            try {
                                value = PdfRenderer(it)
                            } catch (e: Exception) {
                                it.close()
                                throw e
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
                awaitDispose {
                    // The close waits for the open to finish, so it also runs on a renderer
                    // assigned after dispose.
                    CoroutineScope(Dispatchers.IO).launch {
                        open.join()
                        // Waits for any render that holds the lock to finish before closing.
                        mutex.withLock {
                            value?.close()
                        }
                    }
                }
            }

            // Create a box to constrain the maximum width of the content.
            BoxWithConstraints(Modifier.fillMaxWidth().conditional(sensitive) { this.sensitive() }) {
                // Set the desired width in pixels based on the maximum width and screen density.
                val width = with(LocalDensity.current) { maxWidth.toPx() }.toInt()

                // Calculate height based on A4 ratio (1 / sqrt(2)).
                val height = (width * sqrt(2F)).toInt()

                // Retrieve the total number of pages from the PDF renderer using a derived state.
                val count by remember(pdf) { derivedStateOf { pdf?.pageCount ?: 0 } }

                // Use LazyColumn to display each page efficiently.
                LazyColumn(
                    verticalArrangement = spacedBy8
                ) {
                    // The key includes the URI, so items from one document are never reused for
                    // pages of another.
                    items(
                        count = count,
                        key = { index -> "$uri-$index" }
                    ) { index ->
                        // Create a cache key for the current page.
                        val cacheKey = MemoryCache.Key("$uri-$index")

                        // Check if this page's bitmap is already cached.
                        val bitmap = remember { mutableStateOf(imageLoader.memoryCache?.get(cacheKey)?.bitmap) }
                        // Rendering starts only when no cached bitmap was found.
                        if (bitmap.value == null) {
                            // If not cached, trigger an asynchronous rendering job.
                            DisposableEffect(uri, index) {
                                // Each page gets a width × height ARGB_8888 bitmap. For example, a
                                // width of 1080 px gives a height of 1527 px, or about 6.6 MB per
                                // page.
                                val job = loadingScope.launch(Dispatchers.IO) {
                                    // Create a new Bitmap which will be used to render the PDF page.
                                    val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                                    // The bitmap is allocated before taking the lock, so the
                                    // allocation does not hold up other renders.
                                    mutex.withLock {
                                        // Ensure that the coroutine is still active before rendering.
                                        if (!isActive) return@launch
                                        // A job cancelled while it waited for the lock returns
                                        // without rendering.
                                        try {
                                            // Render the page using PdfRenderer.
                                            pdf?.let {
                                                // `use` closes the page, which must happen before
                                                // the next openPage call.
                                                it.openPage(index).use { page ->
                                                    page.render(newBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                                }
                                            }
                                        } catch (_: Exception) {
                                            // On failure, the state stays null, so the placeholder
                                            // remains.
                                            return@launch
                                        }
                                    }
                                    // Update the state with the newly rendered bitmap.
                                    bitmap.value = newBitmap
                                }
                                onDispose {
                                    // Items scrolled out of view cancel their pending render. Jobs
                                    // that have not started rendering yet then skip it.
                                    job.cancel()
                                }
                            }
                            // Display a background box while the bitmap is loading.
                            Box(Modifier.background(white).aspectRatio(1 / sqrt(2F)).fillMaxWidth())
                        } else {
                            // Build the image request for the rendered bitmap.
                            val imageRequest = ImageRequest.Builder(context)
                                .size(width, height)
                                .memoryCacheKey(cacheKey)
                                .data(bitmap.value)
                                .build()
                            // Display the rendered PDF page as an image.
                            Image(
                                painter = rememberAsyncImagePainter(imageRequest),
                                contentDescription = "Page ${index + 1} of $count",
                                modifier = Modifier.background(white).aspectRatio(1 / sqrt(2F)).fillMaxWidth(),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            }
        }
    }
}
