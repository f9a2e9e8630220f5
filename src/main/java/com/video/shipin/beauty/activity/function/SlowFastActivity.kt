/*
 * Lets the user preview a video, pick a playback speed with a range slider and save a re-timed
 * copy. After the intent's video path is checked, setupViews wires the VideoView, a
 * millisecond-based seek bar and the play/save buttons. While the video plays, ProgressHandler
 * polls its position on the main looper every 50 ms and mirrors it into the seek bar, and the seek
 * bar's listener mirrors it into the time label. Saving reads the slider, maps it to a factor for
 * EpEditor.changePTS, and on success opens the new file in PreviewVideoActivity.
 */
package com.video.shipin.beauty.activity.function

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import com.jaygoo.widget.RangeSeekBar
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.PreviewVideoActivity
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R
import com.video.shipin.beauty.ViewIds
import com.video.shipin.beauty.util.DateUtils
import com.video.shipin.beauty.time.TimeFormatter
import VideoHandle.EpEditor
import org.jetbrains.anko.startActivity

class SlowFastActivity : BaseVideoActivity() {
    private lateinit var handler: ProgressHandler

    override fun getLayoutId(): Int =
        R.layout.activity_function_slow_fast

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("快放慢放")
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Returning right after finish keeps setupViews from running without a usable videoPath.
        if (!loadVideoPathFromIntent()) {
            Toast.makeText(this, "视频地址有误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        showAdIfDue(
            findViewById<FrameLayout>(ViewIds.ad_container1),
            findViewById<FrameLayout>(ViewIds.ad_container2)
        )

        setupViews()
    }

    /**
     * The save button only pauses playback and requests storage permission; the encoding itself
     * starts here.
     */
    override fun onStorageGranted() = doSave()

    /**
     * Playback position in milliseconds, written in onPause and restored in onResume; before the
     * first pause, onResume seeks to 100 ms.
     */
    private var savedProgress: Int = 100

    private fun setupViews() {
        // Must be created before the play button can be tapped, because its click calls
        // handler.requestTick on this lateinit field.
        handler = ProgressHandler()
        findViewById<VideoView>(ViewIds.video_view).setVideoPath(videoPath)

        //播放控制
        findViewById<VideoView>(ViewIds.video_view).let {
            // Setting max to the duration makes seek bar progress a position in milliseconds, so
            // progress can be passed straight to seekTo and formatted as time.
            it.setOnPreparedListener {
                findViewById<TextView>(ViewIds.tv_time1).text =
                    TimeFormatter.formatMillis(0)
                findViewById<TextView>(ViewIds.tv_time2).text =
                    TimeFormatter.formatMillis(it.duration.toLong())
                findViewById<SeekBar>(ViewIds.seek_bar).let { seekbar ->
                    seekbar.max = it.duration
                    seekbar.setOnSeekBarChangeListener(object :
                        SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(
                            seekBar: SeekBar?,
                            progress: Int,
                            fromUser: Boolean
                        ) {
                            // Runs for both user drags and handler updates, so the elapsed-time
                            // label follows playback too.
                            findViewById<TextView>(ViewIds.tv_time1).text =
                                TimeFormatter.formatMillis(progress.toLong())
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {

                        }

                        // Seeks once when the drag ends rather than on every progress change.
                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            findViewById<VideoView>(ViewIds.video_view).seekTo(
                                findViewById<SeekBar>(
                                    ViewIds.seek_bar
                                ).progress
                            )
                        }

                    })
                }
            }
            // Only resets the icon; the polling loop stops by itself once isPlaying turns false.
            it.setOnCompletionListener {
                findViewById<QMUIAlphaImageButton>(ViewIds.btnPlay).setImageResource(
                    R.mipmap.ic_play
                )
            }
        }
        // 50 is the neutral middle position; doSave treats it as unchanged.
        findViewById<RangeSeekBar>(ViewIds.range_seek_bar).setProgress(50f)


        findViewById<QMUIAlphaImageButton>(ViewIds.btnPlay).setOnClickListener {
            if (findViewById<VideoView>(ViewIds.video_view).isPlaying) {
                findViewById<VideoView>(ViewIds.video_view).pause()
                findViewById<QMUIAlphaImageButton>(ViewIds.btnPlay).setImageResource(
                    R.mipmap.ic_play
                )
            } else {
                findViewById<VideoView>(ViewIds.video_view).start()
                findViewById<QMUIAlphaImageButton>(ViewIds.btnPlay).setImageResource(
                    R.mipmap.ic_pause
                )
                // Starts the polling loop; it keeps itself running only while the video plays.
                handler.requestTick()
            }
        }

        //保存按钮
        val btnSave =
            findViewById<QMUITopBarLayout>(ViewIds.top_bar).addRightTextButton("处理并保存", R.id.top_bar_right_text)
        btnSave.textSize = 12f
        btnSave.setOnClickListener { v ->
            if (findViewById<VideoView>(ViewIds.video_view).isPlaying) {
                findViewById<VideoView>(ViewIds.video_view).pause()
                findViewById<QMUIAlphaImageButton>(ViewIds.btnPlay).setImageResource(
                    R.mipmap.ic_play
                )
            }
            requestStoragePermission()
        }
    }


    private fun doSave() {
        // Adding 0.5 before truncating rounds to the nearest whole number, e.g. 66.6 becomes 67,
        // so it can match the cases below.
        val progress = (findViewById<RangeSeekBar>(ViewIds.range_seek_bar).leftSeekBar.s() + 0.5).toInt()
        println("doSave: progress=$progress")
        // The thumb is still at its starting middle position, so no file is written.
        if (progress == 50) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }
        showProcessing()
        val app = App.getInstance()
        // The file gets a timestamp name, and its suffix is everything from the last '.' in the
        // source path onward.
        val savePath = app.getMoviesPath() + "/vid_" + DateUtils.formatCurrentTime("yyyyMMdd_HHmmss") + (videoPath.substring( videoPath.lastIndexOf(".")))
        val setpts: Float
        // Each thumb position maps to a factor handed to EpEditor. Positions below 50 get
        // factors under 1, positions above get factors over 1, and any unlisted position, such as
        // 100, gets 4.
        when (progress) {
            0 -> setpts = 0.25f
            17 -> setpts = 0.3334f
            33 -> setpts = 0.5f
            67 -> setpts = 2f
            83 -> setpts = 3f
            else -> setpts = 4f
        }
        println("doSave: setpts=$setpts")
        EpEditor.changePTS(videoPath, savePath, setpts, EpEditor.PTS.ALL
        , createSaveCallback(savePath, true, object : BaseVideoActivity.ProcessCallback {
                override fun success() {
                    // Opens the re-timed file for preview; a failure leaves the screen as it is.
                    PreviewVideoActivity.start(activity, savePath)
                }

                override fun onFailure() {

                }
            }))

    }

    /**
     * Bound to the main looper, so handleMessage can touch views directly.
     */
    @SuppressLint("HandlerLeak")
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        /**
         * One reused Runnable; it goes through requestTick so each delayed tick arrives as a
         * message and runs handleMessage.
         */
        private val progressTick = Runnable { this@ProgressHandler.requestTick() }

        fun requestTick() {
            sendEmptyMessage(0)
        }

        /**
         * Copies the current position into the seek bar. While playing and short of the duration
         * it reposts itself every 50 ms, about 20 updates a second. Otherwise it pauses, restores
         * the play icon, and sets the bar and the video to 100 ms.
         */
        override fun handleMessage(msg: Message) {
            findViewById<SeekBar>(ViewIds.seek_bar).progress =
                findViewById<VideoView>(ViewIds.video_view).currentPosition

            if (findViewById<VideoView>(ViewIds.video_view).isPlaying &&
                findViewById<VideoView>(ViewIds.video_view).currentPosition < findViewById<SeekBar>(ViewIds.seek_bar).max
            ) {
                postDelayed(progressTick, 50)
            } else {
                if (findViewById<VideoView>(ViewIds.video_view).isPlaying) {
                    findViewById<VideoView>(ViewIds.video_view).pause()
                }
                findViewById<QMUIAlphaImageButton>(ViewIds.btnPlay).setImageResource(
                    R.mipmap.ic_play
                )
                findViewById<SeekBar>(ViewIds.seek_bar).setProgress(100)
                findViewById<VideoView>(ViewIds.video_view).seekTo(
                    findViewById<SeekBar>(
                        ViewIds.seek_bar
                    ).progress
                )
            }


        }
    }

    override fun onPause() {
        // Stores the seek bar's millisecond position so onResume can return the video to it.
        savedProgress = findViewById<SeekBar>(ViewIds.seek_bar).progress
        if (findViewById<VideoView>(ViewIds.video_view).isPlaying) {
            findViewById<VideoView>(ViewIds.video_view).pause()
            findViewById<QMUIAlphaImageButton>(ViewIds.btnPlay).setImageResource(
                R.mipmap.ic_play
            )
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(ViewIds.video_view).seekTo(savedProgress)
    }

    companion object {
        fun start(context: Context, path: String) {
            // Passes the path as the "videoPath" extra.
            context.startActivity<SlowFastActivity>("videoPath" to path)
        }
    }
}
