/*
 * Records a session as a series of screenshot frames. A repeating task on the capture pool takes a
 * screenshot and copies its bitmap. It then appends a timing entry to the in-memory frames list
 * and writes the bitmap to storage. After each frame the task checks whether the session stopped
 * or the save interval passed; if the interval passed, it submits flush to a separate save pool.
 * flush ends the current batch by stopping capture, writing the frames' timing list as a JSON
 * video config and closing or deleting the session, then starts capture again. lastFrameTime marks
 * the batch start, and frames is guarded by its own monitor because capture and save run on
 * different threads.
 */
package com.cyvazo

import android.graphics.Bitmap
import com.cyvazo.sdk.common.logger.Logger
import com.cyvazo.sdk.common.utils.extensions.safeScheduleWithFixedDelay
import com.cyvazo.sdk.common.utils.extensions.safeSubmit
import com.cyvazo.sdk.common.utils.extensions.toJSONArray
import com.cyvazo.sdk.common.utils.thread.NamedThreadFactory
import com.cyvazo.sdk.screenshot.model.Screenshot
import com.cyvazo.sdk.storage.ISessionRecordingStorage
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Captures video frames on a scheduled executor and persists them per session recording.
 */
internal class VideoCaptureHandler(
    private val storage: ISessionRecordingStorage,
    private val screenshotHandler: ScreenshotHandler,
    private val configurationHandler: ConfigurationHandler,
    private val automaticEventDetectionHandler: AutomaticEventDetectionHandler
) {

    companion object {
        private const val TAG = "VideoCaptureHandler"
        private const val L_VIDEO_CR = 8L
        private const val VIDEO_CAPTURE_EXECUTOR_THREAD_COUNT = 2
        private const val VIDEO_SAVE_THREAD_COUNT = 2
        private const val VIDEO_CAPTURE_THREAD_NAME = "vcapture"
        private const val VIDEO_SAVE_THREAD_NAME = "vsave"
    }

    /**
     * The session manager is built from sessionManagerFactory on first use, not when the handler
     * is constructed.
     */
    private val sessionManagerLazy = lazy { sessionManagerFactory.invoke() }

    /**
     * A var because scheduleCapture replaces the pool with a new one after stopCaptureAndReset has
     * shut it down with shutdownNow, since a shut-down pool rejects new tasks.
     */
    private var videoCaptureExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(
        VIDEO_CAPTURE_EXECUTOR_THREAD_COUNT,
        NamedThreadFactory(VIDEO_CAPTURE_THREAD_NAME)
    )

    /**
     * The save pool is never shut down or replaced here, so flush can still be submitted after
     * capture stops.
     */
    private val videoSaveExecutor = Executors.newScheduledThreadPool(
        VIDEO_SAVE_THREAD_COUNT,
        NamedThreadFactory(VIDEO_SAVE_THREAD_NAME)
    )

    /**
     * True while a capture task is scheduled; it stops scheduleCapture from adding a second
     * repeating task and makes an already scheduled task return early once finishCapture clears
     * it.
     */
    private val capturing = AtomicBoolean(false)
    /**
     * Set by requestSave so the next flush proceeds even before the save interval has elapsed;
     * flush clears it.
     */
    private val saveRequested = AtomicBoolean(false)
    /**
     * Index for the next frame of the current batch; it is reset to 0 by finishCapture and
     * stopCaptureAndReset and advances only when addFrame accepts a frame.
     */
    private val frameCounter = AtomicInteger(0)
    /**
     * Millis when the current batch started, with 0 meaning none has started yet; getBaseTime also
     * falls back to it.
     */
    private val lastFrameTime = AtomicLong(0)
    private val frames = mutableListOf<VideoFrame>()
    /**
     * Keyed by session id joined with sequence; holds the merged frame list already persisted for
     * that recording, so a later persist for the same key extends it.
     */
    private val frameCache = HashMap<String, List<VideoFrame>>()
    private val futures = mutableListOf<Future<*>>()
    private val pendingTasks = AtomicInteger(0)
    private val sessionStartTime = AtomicLong(0)
    /**
     * Makes flush calls from the two save threads run one at a time.
     */
    private val lock = Any()

    private val pendingSaves = AtomicInteger(0)

    /**
     * Only a value of 0 counts as first; construction and resetLastFrameTime produce it, while
     * finishCapture and stopCaptureAndReset store the current time instead.
     */
    private fun isFirstFrame() =
        (lastFrameTime.get() == 0L).also {
            Logger.d(L_VIDEO_CR, TAG) { "isFirstFrame() called: isFirstFrame = $it" }
        }

    /**
     * Resets the last frame time, so the next flush treats the next frame as the first one.
     */
    fun resetLastFrameTime() {
        Logger.d(L_VIDEO_CR, TAG) { "resetLastFrameTime() called" }
        lastFrameTime.set(0)
    }

    private fun attachDimensions(screenshot: Screenshot) {
        val session = getSessionManager().getRecording()
        session?.setDimensions(Dimensions(screenshot.bitmap.width, screenshot.bitmap.height))
    }

    /**
     * Frame offsets are measured from the current session's recording start time, or from
     * lastFrameTime when no recording is found.
     */
    private fun getBaseTime(): Long {
        val sessionId = getSessionManager().currentSessionId
        val session = getSessionManager().getSession(sessionId)?.recording
        return session?.startTime ?: lastFrameTime.get()
    }

    private fun getSessionManager(): SessionManager {
        return sessionManagerLazy.value
    }

    /**
     * Strictly greater: with a 5000 ms interval and a batch start of 10000, a check at 15000 is
     * false and one at 15001 is true.
     */
    private fun isFrameIntervalElapsed() =
        System.currentTimeMillis() - lastFrameTime.get() > configurationHandler.videoSaveInterval.value

    /**
     * Schedules a repeating frame capture on [videoCaptureExecutor], one frame every [getFrameIntervalMillis] milliseconds,
     * unless capture is already running or recording is not enabled for the current session.
     */
    private fun scheduleCapture() {
        Logger.d(L_VIDEO_CR, TAG) { "scheduleCapture() called" }
        val sessionId = getSessionManager().currentSessionId
        // With no session id, capture still starts, and captureFrame then skips each tick until an
        // id appears.
        if (capturing.get() || sessionId != null && !SamplingRule.isRecordingEnabled(configurationHandler.getRecordingStatus(sessionId))) {
            return
        }

        // Set before scheduling, so the task's first run at delay 0 sees capturing as true.
        capturing.set(true)

        if (videoCaptureExecutor.isShutdown) {
            videoCaptureExecutor = Executors.newScheduledThreadPool(
                VIDEO_CAPTURE_EXECUTOR_THREAD_COUNT,
                NamedThreadFactory(VIDEO_CAPTURE_THREAD_NAME)
            )
        }

        pendingTasks.incrementAndGet()

        // Initial delay 0, then a fixed delay between the end of one run and the start of the
        // next, so a slow screenshot lowers the real frame rate.
        futures.add(videoCaptureExecutor.safeScheduleWithFixedDelay(0, getFrameIntervalMillis()) {
            if (!capturing.get()) {
                return@safeScheduleWithFixedDelay
            }

            // Event detection runs on every tick, even when the screenshot step is skipped.
            automaticEventDetectionHandler.detectEvents()

            // Not capture when screenshot is capturing
            if (screenshotHandler.isTakingScreenshot()) {
                return@safeScheduleWithFixedDelay
            }
            Logger.d(L_VIDEO_CR, TAG) { "capture task running" }
            captureFrame()
            // This may end the session or submit a save; the save itself runs on the save pool,
            // not on this thread.
            checkSessionState()
            sessionStartTime.set(System.currentTimeMillis())
            pendingSaves.set(pendingSaves.get() - 1)
        })
    }

    /**
     * A stopped session is passed to the manager's stopSession(false); otherwise a save is
     * submitted only when the batch's interval has elapsed.
     */
    private fun checkSessionState() {
        if (getSessionManager().isSessionStopped()) {
            Logger.i(L_VIDEO_CR, TAG) { "checkSessionState(): session stopped" }
            getSessionManager().stopSession(false)
        } else if (isFrameIntervalElapsed()) {
            Logger.privateD(L_VIDEO_CR, TAG, { "checkSessionState(): scheduling save" })
            scheduleSave()
        }
    }

    /**
     * At a frame rate of 4 this gives 250 ms between runs.
     */
    private fun getFrameIntervalMillis() =
        (1000 / configurationHandler.frameRate.value).toLong() // fps to millis

    private fun captureFrame() {
        val sessionId = getSessionManager().currentSessionId
        val sequence = getSessionManager().getSequence()

        // Both the session id and the sequence must be present; otherwise the tick is dropped with
        // a warning before any screenshot is taken.
        if (sessionId == null) {
            Logger.w(L_VIDEO_CR, TAG) { "captureFrame(): missing session id" }
            return
        }

        if (sequence == null) {
            Logger.w(L_VIDEO_CR, TAG) { "captureFrame(): missing sequence" }
            return
        }

        val session = getSessionManager().getFrameSessionData()

        val screenshot =
            screenshotHandler.takeScreenshot(configurationHandler.screenshotOptions.value)

        if (screenshot == null) {
            return
        }
        // Bitmap.copy creates a new immutable ARGB_8888 bitmap, and the stored frame and the
        // storage write both use that copy.
        val newBitmap = screenshot.bitmap.copy(Bitmap.Config.ARGB_8888, false)
        val newScreenshot = screenshot.copy(bitmap = newBitmap)
        // The index is read before addFrame and the counter moves only on acceptance, so a
        // rejected frame's index is reused by the next frame.
        val index = frameCounter.get()

        // The append holds the frames monitor, the same one persistFrames and finishCapture use to
        // copy or clear the list.
        if (synchronized(frames) { addFrame(session, newScreenshot, index) }) {
            Logger.d(L_VIDEO_CR, TAG) { "captureFrame(): frame added" }
            frameCounter.incrementAndGet()
            storage.writeVideoFrame(sessionId, sequence, index, newScreenshot.bitmap)
        }
        // Dimensions are attached for every screenshot, including ones that addFrame rejected.
        attachDimensions(newScreenshot)
    }

    /**
     * Each frame stores its duration since the previous frame's end and its own end time. With a
     * base of 1000, a first frame at 1400 becomes (i, 400, 1400) and a next one at 1650 becomes
     * (i, 250, 1650). Times older than the base are clamped to it, and a time equal to the last
     * frame's end is rejected with false.
     */
    private fun addFrame(session: FrameSessionData?, screenshot: Screenshot, i: Int): Boolean {
        val baseTime = getBaseTime()
        var frameTime = screenshot.time
        if (screenshot.time < baseTime) {
            frameTime = baseTime
        }

        if (frames.isEmpty()) {
            frames.add(VideoFrame(i, frameTime - baseTime, frameTime, session))
        } else {
            val lastFrame = frames.last()
            val lastFrameStartTime = lastFrame.timeEnd

            if (lastFrameStartTime != frameTime) {
                frames.add(VideoFrame(i, frameTime - lastFrameStartTime, frameTime, session))
            } else {
                return false
            }
        }

        return true
    }

    /**
     * Makes the next flush skip the interval check.
     */
    fun requestSave() {
        Logger.privateD(L_VIDEO_CR, TAG, { "requestSave() called" })
        saveRequested.set(true)
        scheduleSave()
    }

    /**
     * Returns at once; flush runs later on the save pool.
     */
    fun scheduleSave() {
        videoSaveExecutor.safeSubmit { flush() }
    }

    @Suppress("LongMethod", "ComplexMethod")
    private fun flush() {
        synchronized(lock) {
            Logger.d(L_VIDEO_CR, TAG) { "flush() called" }
            // On the first flush, finishCapture(true) only resets state and finishes no session.
            // Later flushes return early unless the interval has elapsed or a save was requested.
            val isFirstFrame = isFirstFrame()
            if (isFirstFrame) {
                // since no frame yet, mark first frame time
                lastFrameTime.set(System.currentTimeMillis())
            } else if (!isFrameIntervalElapsed() && !saveRequested.get()) {
                return
            }

            saveRequested.set(false)
            // finishCapture clears capturing, which lets the following scheduleCapture start a new
            // task for the next batch.
            finishCapture(isFirstFrame)

            // TODO what about the capture pending tasks?

            scheduleCapture()

            return
        }
    }

    /**
     * Resets the batch counter and start time, finishes the current session unless this is the
     * first batch, and then drops the in-memory frames.
     */
    private fun finishCapture(isFirstFrame: Boolean) {
        Logger.d(L_VIDEO_CR, TAG) { "finishCapture() called with: isFirstFrame = $isFirstFrame" }
        capturing.set(false)
        val now = System.currentTimeMillis()

        frameCounter.set(0)
        lastFrameTime.set(now)

        if (!isFirstFrame) {
            Logger.d(L_VIDEO_CR, TAG) { "finishCapture(): finishing current session" }
            val session = getSessionManager().getSession()

            if (session != null) {
                finishSession(session, false, false, false, false)
            } else {
                Logger.e(L_VIDEO_CR, TAG) { "finishCapture(): session is missing" }
            }
        }

        // On the first-flush path no persist runs, so any frames gathered before it are discarded
        // here.
        synchronized(frames) { frames.clear() }
    }

    /**
     * The timestamp is taken before capture stops, and the same value is used for the end frame
     * and for closeSession.
     */
    fun finishSession(
        session: Session2,
        sessionEnded: Boolean,
        isAutomaticallyStopped: Boolean,
        isSuspended: Boolean,
        saved: Boolean
    ) {
        Logger.d(L_VIDEO_CR, TAG) {
            "finishSession() called with: session = $session, sessionEnded = $sessionEnded, " +
                "isAutomaticallyStopped = $isAutomaticallyStopped"
        }
        val sessionSequence = session.sequence
        val now = System.currentTimeMillis()
        stopCaptureAndReset()

        // The stored session is deleted instead of closed when it has no sequence, when saved is
        // true, or when recording is not enabled for its id.
        if (sessionSequence == null ||
            saved ||
            !SamplingRule.isRecordingEnabled(configurationHandler.getRecordingStatus(session.id))
        ) {
            storage.deleteSession(session.id)
            return
        }

        val sessionId = session.id

        persistFrames(sessionId, sessionSequence, now)

        getSessionManager().closeSession(
            session, sessionEnded, isAutomaticallyStopped, isSuspended, now
        )
    }

    /**
     * shutdownNow plus cancelling each stored future stops the repeating task, and the pool stays
     * shut down until scheduleCapture builds a new one. The counter and start-time reset happen
     * even when the pool was already shut down.
     */
    private fun stopCaptureAndReset() {
        Logger.d(L_VIDEO_CR, TAG) { "stopCaptureAndReset() called" }
        val videoExecutorNotShutdown = !videoCaptureExecutor.isShutdown

        if (videoExecutorNotShutdown) {
            videoCaptureExecutor.shutdownNow()
            
            futures.forEach { future ->
                future.cancel(true)
            }

            pendingTasks.set(0)
            futures.clear()
        }

        capturing.set(false)

        frameCounter.set(0)
        // Storing the current time rather than 0 keeps the next flush from being treated as a
        // first one.
        lastFrameTime.set(System.currentTimeMillis())
    }

    private fun persistFrames(sessionId: String, sequence: Int, now: Long) {
        Logger.d(L_VIDEO_CR, TAG) { "persistFrames() called with: sessionId = $sessionId, sequence = $sequence" }
        // Session "s" with sequence 2 gives the key "s2".
        val recordingKey = sessionId + sequence
        // The copy is taken under the monitor, so merging runs without holding it.
        val framesList = synchronized(frames) { ArrayList(frames) }
        val cachedList = mergeFrames(framesList, recordingKey)
        // The end frame is added after caching, so frameCache never holds it.
        val updatedFrames = appendEndFrame(cachedList, now)

        synchronized(frames) { frames.clear() }

        val videoConfig = updatedFrames
            .toJSONArray { frame -> frame.toJSONObject() }
            .toString()

        storage.writeVideoConfig(sessionId, sequence, videoConfig)
    }

    /**
     * Appends the new frames that differ from a cached frame to the frames cached under [key]
     * and caches the result.
     */
    private fun mergeFrames(
        newFrames: List<VideoFrame>,
        key: String
    ): List<VideoFrame> {
        val oldFrames = frameCache[key]

        if (oldFrames != null) {
            val merged = mutableListOf<VideoFrame>()
            merged.addAll(oldFrames)

            val ripped = mutableListOf<VideoFrame>()

            // A new frame is dropped when it equals a cached frame, and added otherwise.
            for (frame in newFrames) {
                if (frame in oldFrames) {
                    continue
                }
                ripped.add(frame)
            }

            merged.addAll(ripped)
            frameCache[key] = merged
            return merged
        }

        // The first persist for a key caches the list as given.
        frameCache[key] = newFrames
        return newFrames
    }

    private fun appendEndFrame(
        frames: List<VideoFrame>,
        endTime: Long
    ): List<VideoFrame> {
        // Copies the input so the list held in frameCache is not modified.
        val frames = ArrayList(frames)

        if (frames.isNotEmpty()) {
            val lastFrame = frames.last()
            // If the last frame ends at 5000 and endTime is 5600, the appended frame reuses its
            // index and session with time 600 and timeEnd 5600. An empty list gets no end frame.
            frames.add(VideoFrame(
                index = lastFrame.index,
                time = endTime - lastFrame.timeEnd,
                timeEnd = endTime,
                session = lastFrame.session
            ))
        }
        return frames
    }
}
