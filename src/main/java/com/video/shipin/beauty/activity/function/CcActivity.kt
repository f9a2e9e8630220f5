/*
 * Lets the user pick a time range and a rectangular region of a video, then clips and crops it
 * with EpEditor into a new file and opens that file in a preview screen. initView checks the
 * incoming path, then setupVideoControls wires the VideoView, the range seek bar, the play button
 * and the save button, and setupCropView sizes a square frame and a crop view to the video's
 * shape. The range listener writes startTime and endTime. setupCropView stores the video's width,
 * height and rotation, which computeCropRect later reads, so it must run before any export. Saving
 * asks for storage permission and then does the work in onStorageGranted, which turns the
 * on-screen crop window into video pixels.
 */
package com.video.shipin.beauty.activity.function

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edmodo.cropper.CropImageView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.PreviewVideoActivity
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R
import com.video.shipin.beauty.ViewIds
import com.video.shipin.beauty.util.DateUtils
import com.video.shipin.beauty.time.TimeFormatter
import com.video.shipin.beauty.video.view.VideoSliceSeekBar
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.jetbrains.anko.startActivity

class CcActivity : BaseVideoActivity() {

    /**
     * Polls playback on the main looper while the video plays, moving the seek bar's play marker,
     * and stops once playback reaches the right thumb or halts.
     */
    @SuppressLint("HandlerLeak")
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        /**
         * Each delayed tick goes back through updateProgress, so every step runs in handleMessage.
         */
        private val progressRunnable = object : Runnable {
            override fun run() {
                updateProgress()
            }
        }

        fun updateProgress() {
            // The message's what value is never read; any message triggers one tick.
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            val bar = findViewCached(ViewIds.video_seek_bar) as VideoSliceSeekBar
            bar.updatePlayProgress((findViewCached(ViewIds.video_view) as VideoView).currentPosition)
            if ((findViewCached(ViewIds.video_view) as VideoView).isPlaying
                && (findViewCached(ViewIds.video_view) as VideoView).currentPosition < bar.rightProgress
            ) {
                // Example: right thumb at 8000 ms and position 7980 gives another tick 50 ms
                // later, while position 8010 falls to the else branch and pauses.
                postDelayed(progressRunnable, 50)
            } else {
                if ((findViewCached(ViewIds.video_view) as VideoView).isPlaying) {
                    (findViewCached(ViewIds.video_view) as VideoView).pause()
                }
                (findViewCached(ViewIds.btn_play) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_play)
                // Puts the bar back to the same idle state that a manual pause in the play button
                // handler leaves.
                bar.setSliceBlocked(false)
                bar.resetPlayProgress()
            }
        }
    }

    companion object {
        /**
         * Passes the path as the "videoPath" extra.
         */
        fun start(context: Context, path: String) = context.startActivity<CcActivity>("videoPath" to path)

    }


    /**
     * Created in setupVideoControls; the play button relies on it.
     */
    private lateinit var handler: ProgressHandler
    /**
     * Width, height and rotation (degrees) as stored in the file, filled by setupCropView from its
     * metadata.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    private var videoRotation = 0
    /**
     * Crop rectangle in the video's stored pixel coordinates, filled by computeCropRect just
     * before export.
     */
    private var cropX = 0f
    private var cropY = 0f
    private var cropWidth = 0f
    private var cropHeight = 0f
    /**
     * Side in pixels of the square frame that holds the crop view.
     */
    private var frameSize = 0

    /**
     * Range start in seconds, set by the seek bar listener.
     */
    private var startTime = 0f

    /**
     * Range end in seconds, set by the seek bar listener.
     */
    private var endTime = 0f

    /**
     * Playback position in ms saved by onPause and restored by onResume; a first resume before any
     * pause seeks to 100 ms.
     */
    private var lastPosition = 100

    override fun initView() {
        (findViewCached(ViewIds.top_bar) as QMUITopBarLayout).setTitle("\u89c6\u9891\u526a\u8f91")
        (findViewCached(ViewIds.top_bar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Only when this returns true is videoPath used; otherwise a toast is shown and the screen
        // closes.
        if (loadVideoPathFromIntent()) {
            setupVideoControls()
            showAdIfDue(
                findViewCached(ViewIds.ad_container1) as FrameLayout,
                findViewCached(ViewIds.ad_container2) as FrameLayout
            )
        } else {
            Toast.makeText(this, "\u89c6\u9891\u5730\u5740\u6709\u8bef\uff01", Toast.LENGTH_SHORT)
                .show()
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_function_cc

    private fun setupVideoControls() {
        // Created before the play button listener is attached, so a click always finds it set.
        handler = ProgressHandler()

        (findViewCached(ViewIds.video_view) as VideoView).setVideoPath(videoPath)
        (findViewCached(ViewIds.video_view) as VideoView).setOnPreparedListener { mp ->
            (findViewCached(ViewIds.video_seek_bar) as VideoSliceSeekBar).setSeekBarChangeListener(object :
                VideoSliceSeekBar.RangeChangeListener {
                // Fires for either thumb, but only a left-thumb move seeks the video, so the
                // preview shows the new start frame while right-thumb drags leave the position
                // alone.
                override fun onRangeChanged(leftProgress: Int, rightProgress: Int) {
                    val bar = findViewCached(ViewIds.video_seek_bar) as VideoSliceSeekBar
                    if (bar.getSelectedThumb() == VideoSliceSeekBar.SELECT_THUMB_LEFT) {
                        (findViewCached(ViewIds.video_view) as VideoView).seekTo((findViewCached(ViewIds.video_seek_bar) as VideoSliceSeekBar).getLeftProgress())
                    }
                    (findViewCached(ViewIds.tv_time1) as TextView).text =
                        TimeFormatter.formatMillis(leftProgress.toLong())
                    (findViewCached(ViewIds.tv_time2) as TextView).text =
                        TimeFormatter.formatMillis(rightProgress.toLong())
                    // Seconds with their fraction, so 2500 ms becomes 2.5 and two thumbs inside the
                    // same second still give their real length; the label shows whole seconds.
                    startTime = leftProgress / 1000f
                    endTime = rightProgress / 1000f
                    (findViewCached(ViewIds.tv_video_cutter_time) as TextView).text =
                        TimeFormatter.formatWithPrefix(
                            "\u88c1\u526a\u65f6\u957f\uff1a",
                            endTime.toInt(),
                            startTime.toInt()
                        )
                }
            })

            (findViewCached(ViewIds.video_seek_bar) as VideoSliceSeekBar).setMaxValue(mp.getDuration())
            // The range is set only after preparation, when the duration is known, and starts out
            // covering the whole video.
            with(findViewCached(ViewIds.video_seek_bar) as VideoSliceSeekBar) {
                setLeftProgress(0)
                setRightProgress(mp.getDuration())
                setProgressMinDiff(0) // 最小视频长度
            }
        }

        (findViewCached(ViewIds.video_view) as VideoView).setOnCompletionListener {
            (findViewCached(ViewIds.btn_play) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_play)
        }

        (findViewCached(ViewIds.btn_play) as QMUIAlphaImageButton).setOnClickListener {
            // Pausing resets the bar the same way the handler does when it stops; playing always
            // restarts from the left thumb and then starts the polling ticks.
            if ((findViewCached(ViewIds.video_view) as VideoView).isPlaying) {
                (findViewCached(ViewIds.video_view) as VideoView).pause()
                (findViewCached(ViewIds.btn_play) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_play)
                (findViewCached(ViewIds.video_seek_bar) as VideoSliceSeekBar).setSliceBlocked(false)
                (findViewCached(ViewIds.video_seek_bar) as VideoSliceSeekBar).resetPlayProgress()
            } else {
                (findViewCached(ViewIds.video_view) as VideoView).seekTo((findViewCached(ViewIds.video_seek_bar) as VideoSliceSeekBar).getLeftProgress())
                (findViewCached(ViewIds.video_view) as VideoView).start()
                (findViewCached(ViewIds.video_seek_bar) as VideoSliceSeekBar).updatePlayProgress((findViewCached(ViewIds.video_seek_bar) as VideoSliceSeekBar).getLeftProgress())
                (findViewCached(ViewIds.btn_play) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_pause)
                handler.updateProgress()
            }
        }


        // Runs after the path is set because it reads metadata from the same file.
        setupCropView()


        (findViewCached(ViewIds.top_bar) as QMUITopBarLayout).addRightTextButton(
            "\u5904\u7406\u5e76\u4fdd\u5b58",
            R.id.top_bar_right_text
        ).apply {
            textSize = 12f
            setOnClickListener {
                // Once playback stops, the handler's next tick sees it is not playing and resets
                // the seek bar itself.
                if ((findViewCached(ViewIds.video_view) as VideoView).isPlaying) {
                    (findViewCached(ViewIds.video_view) as VideoView).pause()
                    (findViewCached(ViewIds.btn_play) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_play)
                }
                // The export itself happens in onStorageGranted.
                requestStoragePermission()
            }
        }
    }

    private fun setupCropView() {
        (findViewCached(ViewIds.recycler_croper) as RecyclerView).setLayoutManager(
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        )
        val ratioAdapter = com.edmodo.cropper.g.b()
        ratioAdapter.h(ContextCompat.getColor(this, R.color.colorPrimary))
        ratioAdapter.i(object : com.edmodo.cropper.g.b.a {
            override fun a(aspectRatio: com.edmodo.cropper.i.a) {
                (findViewCached(ViewIds.crop_view) as CropImageView).setFixedAspectRatio(aspectRatio.e())
                if (aspectRatio.e()) {
                    (findViewCached(ViewIds.crop_view) as CropImageView).setAspectRatio(
                        aspectRatio.a(),
                        aspectRatio.b()
                    )
                }
            }
        })
        (findViewCached(ViewIds.recycler_croper) as RecyclerView).adapter = ratioAdapter

        // The frame is a square of screen width minus 20 dp; for example, a 1080 px screen at
        // density 3 gives 1080 - 60 = 1020.
        val layout = findViewCached(ViewIds.fl_container) as FrameLayout
        val params = layout.layoutParams as LinearLayout.LayoutParams
        frameSize = QMUIDisplayHelper.getScreenWidth(this) - QMUIDisplayHelper.dp2px(this, 20)
        params.width = frameSize
        params.height = frameSize
        (findViewCached(ViewIds.fl_container) as FrameLayout).layoutParams = params

        // Width and height come as stored; the rotation tells how the frame is turned for display.
        val retrieverSrc = MediaMetadataRetriever()
        retrieverSrc.setDataSource(videoPath)
        videoWidth = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!
            .toInt()
        videoHeight = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!
            .toInt()
        videoRotation =
            retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!
                .toInt()
        // Released as soon as the three values are read.
        retrieverSrc.release()

        val view = (findViewCached(ViewIds.crop_view) as CropImageView)
        val params1 = view.layoutParams as FrameLayout.LayoutParams
        // Fit the crop view into the square frame, keeping the video's aspect ratio
        when {
            // At 90 or 270 degrees the displayed picture is turned, so stored width becomes
            // displayed height and the checks swap axes.
            videoRotation == 90 || videoRotation == 270 ->
                when {
                    // In every branch the longer displayed side becomes frameSize, so small videos
                    // are enlarged as well. For example, stored 1920x1080 rotated with frameSize
                    // 1020 gives height 1020 and width 1020 / 1.778 = 573.
                    videoWidth >= videoHeight -> if (videoWidth >= frameSize) {
                        run {
                            println("setWH-1")
                            params1.height = frameSize
                            params1.width = (frameSize / (videoWidth.toFloat() / videoHeight)).toInt()
                        }
                    } else {
                        println("setWH-2")
                        params1.height = frameSize
                        // Example: stored 640x480 rotated gives height 1020 and width 480 * (1020
                        // / 640) = 765.
                        params1.width = (videoHeight * (frameSize.toFloat() / videoWidth)).toInt()
                    }
                    
                    // Example: stored 1080x1920 rotated displays landscape, giving width 1020 and
                    // height 1020 / (1920 / 1080) = 573.
                    videoHeight >= frameSize -> {
                        println("setWH-3")
                        params1.width = frameSize
                        params1.height = (frameSize / (videoHeight.toFloat() / videoWidth)).toInt()
                    }

                    else -> {
                        println("setWH-4")
                        // Example: stored 480x640 rotated gives width 1020 and height 480 * (1020
                        // / 640) = 765.
                        params1.height =
                            (videoWidth.toFloat() * (frameSize.toFloat() / videoHeight)).toInt()
                        params1.width = frameSize
                    }
                }
            
            // No quarter turn, so stored sizes are used directly; for example, 1920x1080 gives
            // 1020x573.
            videoWidth >= videoHeight -> if (videoWidth >= frameSize) {
                run {
                    println("setWH-5")
                    params1.width = frameSize
                    params1.height = (frameSize / (videoWidth.toFloat() / videoHeight)).toInt()
                }
            } else {
                println("setWH-6")
                params1.width = frameSize
                // Example: 640x480 gives width 1020 and height 480 * 1.59375 = 765.
                params1.height = (videoHeight * (frameSize.toFloat() / videoWidth)).toInt()
            }
            
            // Example: 1080x1920 gives width 573 and height 1020.
            videoHeight >= frameSize -> {
                println("setWH-7")
                params1.width = (frameSize / (videoHeight.toFloat() / videoWidth)).toInt()
                params1.height = frameSize
            }

            else -> {
                println("setWH-8")
                // Example: 480x640 gives width 765 and height 1020.
                params1.width =
                    (videoWidth.toFloat() * (frameSize.toFloat() / videoHeight)).toInt()
                params1.height = frameSize
            }
        }

        (findViewCached(ViewIds.crop_view) as CropImageView).layoutParams = params1

        (findViewCached(ViewIds.crop_view) as CropImageView).setImageBitmap(
            Bitmap.createBitmap(
                params1.width,
                params1.height,
                Bitmap.Config.ARGB_8888
            )
        )
    }

    /**
     * Converts the crop window's edges from view pixels to displayed-video pixels, then undoes the
     * rotation so the rectangle is in the stored frame's axes.
     */
    private fun computeCropRect() {
        // Displayed size: a quarter turn swaps the stored width and height.
        val frameWidth = if (videoRotation == 90 || videoRotation == 270) {
            videoHeight
        } else {
            videoWidth
        }.toFloat()
        val frameHeight = if (videoRotation == 90 || videoRotation == 270) {
            videoWidth
        } else {
            videoHeight
        }.toFloat()

        val viewWidth = (findViewCached(ViewIds.crop_view) as CropImageView).width.toFloat()
        val viewHeight = (findViewCached(ViewIds.crop_view) as CropImageView).height.toFloat()

        // Each edge is scaled by displayed size over view size; for example, a view 573 wide over
        // 1920 displayed pixels turns a left edge of 100 into about 335.
        val minX = com.edmodo.cropper.cropwindow.edge.Edge.LEFT.getCoordinate() * frameWidth / viewWidth
        val maxX = com.edmodo.cropper.cropwindow.edge.Edge.RIGHT.getCoordinate() * frameWidth / viewWidth
        val minY = com.edmodo.cropper.cropwindow.edge.Edge.TOP.getCoordinate() * frameHeight / viewHeight
        val maxY = com.edmodo.cropper.cropwindow.edge.Edge.BOTTOM.getCoordinate() * frameHeight / viewHeight

        // Map the on-screen crop rectangle back to the video's unrotated frame
        when (videoRotation) {
            // Example: stored 1920x1080, with X from 100 to 500 and Y from 200 to 1000, gives x
            // 200, width 800, height 400 and y = 1080 - (400 + 100) = 580.
            90 -> {
                cropX = minY
                cropWidth = maxY - minY
                cropHeight = maxX - minX
                cropY = videoHeight - (cropHeight + minX)
            }
            // Example, same stored size and window: width 800, height 400, x = 1920 - (800 + 200)
            // = 920, y 100.
            270 -> {
                cropWidth = maxY - minY
                cropHeight = maxX - minX
                cropX = videoWidth - (cropWidth + minY)
                cropY = minX
            }
            // Turned upside down, both axes run backwards.
            180 -> {
                // Example: stored 1920x1080, with X from 100 to 500 and Y from 200 to 600, gives x
                // = 1920 - 500 = 1420 and y = 1080 - 600 = 480.
                cropWidth = maxX - minX
                cropHeight = maxY - minY
                cropX = videoWidth - (cropWidth + minX)
                cropY = videoHeight - (cropHeight + minY)
            }
            else -> {
                // Every other rotation value, 0 included, keeps the displayed coordinates
                // unchanged.
                cropX = minX
                cropY = minY
                cropWidth = maxX - minX
                cropHeight = maxY - minY
            }
        }
    }

    override fun onStorageGranted() {
        showProcessing()
        // Computed here so the export uses the crop window as it stands when saving begins.
        computeCropRect()
        // The file name comes from the current time to the second, so two saves within the same
        // second get the same name.
        val savePath =
            "${App.getInstance().moviesPath}/vid_${DateUtils.formatCurrentTime("yyyyMMdd_HHmmss")}.mp4"
        val cutter = EpVideo(videoPath)
        // The second argument is a length in seconds, not an end time.
        cutter.clip(startTime, endTime - startTime)
        // The arguments go width, height, then x, y, all in stored video pixels.
        cutter.crop(cropWidth, cropHeight, cropX, cropY)
        EpEditor.exec(
            cutter,
            EpEditor.OutputOption(savePath),
            createSaveCallback(savePath, true, object : BaseVideoActivity.ProcessCallback {
                // Nothing extra is done here on failure.
                override fun onFailure() {}
                override fun success() {
                    // On success the new file opens in the preview screen.
                    PreviewVideoActivity.start(activity, savePath)
                }
            })
        )
    }

    override fun onPause() {
        // Saved before pausing, so onResume returns to the spot where playback was.
        lastPosition = (findViewCached(ViewIds.video_view) as VideoView).currentPosition
        if ((findViewCached(ViewIds.video_view) as VideoView).isPlaying) {
            (findViewCached(ViewIds.video_view) as VideoView).pause()
            (findViewCached(ViewIds.btn_play) as QMUIAlphaImageButton).setImageResource(R.mipmap.ic_play)
        }
        super.onPause()
    }

    /**
     * Seeks back to the saved position without starting playback.
     */
    override fun onResume() {
        super.onResume()
        (findViewCached(ViewIds.video_view) as VideoView).seekTo(lastPosition)
    }

    /**
     * Created lazily on first lookup and maps a view id to its view.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // A null result is stored too, so later lookups of that id see null again and call
        // findViewById once more.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
