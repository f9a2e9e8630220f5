/*
 * Lets the user pick a time range of a video with a two-thumb slice seek bar, preview just that
 * range, and save a clipped copy. initView reads the video path from the intent and, only if that
 * succeeds, setupPlayer wires the VideoView, seek bar, play button and save button. Once the video
 * is prepared, thumb moves store the range in cutStart and cutEnd. Play starts at the left thumb,
 * and PlayProgressHandler polls every 50 ms until the right thumb is reached. onStorageGranted
 * clips that range into a new file, while onPause and onResume keep the playback position.
 */
package com.video.shipin.beauty.activity.function

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.PreviewVideoActivity
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R
import com.video.shipin.beauty.util.DateUtils
import com.video.shipin.beauty.time.TimeFormatter
import com.video.shipin.beauty.video.view.VideoSliceSeekBar

class CutterActivity : BaseVideoActivity() {
    /**
     * Range bounds in seconds, with the fraction kept. Both start at 0 and change only in
     * onRangeChanged.
     */
    private var cutStart = 0f
    private var cutEnd = 0f

    override fun getLayoutId(): Int =
        R.layout.activity_function_cutter

    private lateinit var mHandler: PlayProgressHandler
    /**
     * Playback position in milliseconds that onResume seeks to. onPause overwrites it, so the
     * initial 100 only matters for the first onResume after creation, which seeks to 100 ms.
     */
    private var savedPosition = 100

    override fun initView() {
        findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("时长裁剪")
        findViewById<QMUITopBarLayout>(R.id.top_bar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        // Returning right after finish keeps setupPlayer from running without a valid path, so
        // mHandler and the listeners are never set up in that case.
        if (!loadVideoPathFromIntent()) {
            Toast.makeText(this, "视频地址有误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        setupPlayer()
    }

    private fun setupPlayer() {
        // Must exist before the play button can be pressed, because its click calls
        // mHandler.sendUpdate.
        mHandler = PlayProgressHandler()

        findViewById<VideoView>(R.id.video_view).setVideoPath(videoPath)
        // The seek bar is configured here because its maximum needs the duration, which is only
        // known once the video is prepared.
        findViewById<VideoView>(R.id.video_view)
            .setOnPreparedListener { mp ->
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).setSeekBarChangeListener(
                    object : VideoSliceSeekBar.RangeChangeListener {
                        override fun onRangeChanged(leftThumbValue: Int, rightThumbValue: Int) {
                            // Only a left-thumb drag moves the video, so the preview frame shows
                            // the slice start. Moving the right thumb leaves playback where it is.
                            if (findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).getSelectedThumb() == VideoSliceSeekBar.SELECT_THUMB_LEFT) {
                                findViewById<VideoView>(R.id.video_view).seekTo(
                                    findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).getLeftProgress()
                                )
                            }
                            findViewById<TextView>(R.id.tv_time1).text =
                                TimeFormatter.formatMillis(leftThumbValue.toLong())
                            findViewById<TextView>(R.id.tv_time2).text =
                                TimeFormatter.formatMillis(rightThumbValue.toLong())
                            // Thumb values are milliseconds, turned into seconds with their
                            // fraction. For example, 2500 and 7900 give 2.5 and 7.9.
                            cutStart = leftThumbValue / 1000f
                            cutEnd = rightThumbValue / 1000f
                            // Receives whole seconds, end first. With 7.9 and 2.5 it gets 7 and 2,
                            // dropping the fractions used for the clip.
                            findViewById<TextView>(R.id.tv_video_cutter_time).text =
                                TimeFormatter.formatWithPrefix(
                                    "裁剪时长：",
                                    cutEnd.toInt(),
                                    cutStart.toInt()
                                )
                        }
                    })
                // Thumb values are in milliseconds of the video, so both thumbs initially span the
                // whole video, from 0 to the duration.
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).setMaxValue(mp.duration)
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).setLeftProgress(0)
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar)
                    .setRightProgress(mp.duration)
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).setProgressMinDiff(
                    0
                )
            }
        findViewById<VideoView>(R.id.video_view)
            .setOnCompletionListener {
                // Natural end of playback only restores the play icon; the handler loop sees
                // isPlaying turn false and resets the bar on its next tick.
                findViewById<QMUIAlphaImageButton>(R.id.iv_start)
                    .setImageResource(R.mipmap.ic_play)
            }

        findViewById<QMUIAlphaImageButton>(R.id.iv_start)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    // The button toggles. When playing, it pauses, unblocks the slice and clears
                    // the play marker, then returns.
                    if (findViewById<VideoView>(R.id.video_view).isPlaying) {
                        findViewById<VideoView>(R.id.video_view).pause()
                        findViewById<QMUIAlphaImageButton>(R.id.iv_start)
                            .setImageResource(R.mipmap.ic_play)
                        findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).setSliceBlocked(
                            false
                        )
                        findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).resetPlayProgress()
                        return
                    }
                    // Playback always restarts from the left thumb, not from where it was paused,
                    // so every play previews the selected range from its start.
                    findViewById<VideoView>(R.id.video_view).seekTo(
                        findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).getLeftProgress()
                    )
                    findViewById<VideoView>(R.id.video_view).start()
                    findViewById<VideoSliceSeekBar>(R.id.video_seek_bar)
                        .updatePlayProgress(
                            findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).getLeftProgress()
                        )
                    findViewById<QMUIAlphaImageButton>(R.id.iv_start)
                        .setImageResource(R.mipmap.ic_pause)
                    // Starts the polling loop in PlayProgressHandler that moves the marker and
                    // stops at the right thumb.
                    mHandler.sendUpdate()
                }
            })

        val tvSave = findViewById<QMUITopBarLayout>(R.id.top_bar)
            .addRightTextButton("处理并保存", R.id.top_bar_right_text)
        tvSave.textSize = 12f
        tvSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Playback is paused before processing starts, so the preview does not keep
                // running behind it.
                if (findViewById<VideoView>(R.id.video_view).isPlaying) {
                    findViewById<VideoView>(R.id.video_view).pause()
                    findViewById<QMUIAlphaImageButton>(R.id.iv_start)
                        .setImageResource(R.mipmap.ic_play)
                }
                requestStoragePermission()
            }
        })
    }

    // Keeps the seek bar in step with playback and stops at the right bound of the slice.
    @SuppressLint("HandlerLeak")
    private inner class PlayProgressHandler : Handler(Looper.getMainLooper()) {
        /**
         * Each run sends a new message, so handleMessage, postDelayed and sendUpdate form a loop
         * that repeats every 50 ms while it continues.
         */
        private val progressRunnable = object : Runnable {
            override fun run() {
                sendUpdate()
            }
        }

        fun sendUpdate() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).updatePlayProgress(
                findViewById<VideoView>(R.id.video_view).currentPosition
            )

            // With the right thumb at 7900, a position of 7880 schedules another tick, while 7920
            // ends the loop. A user pause also ends it, because isPlaying is then false.
            if (findViewById<VideoView>(R.id.video_view).isPlaying
                && findViewById<VideoView>(R.id.video_view).currentPosition < findViewById<VideoSliceSeekBar>(
                    R.id.video_seek_bar
                ).getRightProgress()
            ) {
                postDelayed(progressRunnable, 50)
            } else {
                // Pauses only when the right bound was reached while playing. A loop that ended on
                // its own still resets the icon, slice lock and marker.
                if (findViewById<VideoView>(R.id.video_view).isPlaying) {
                    findViewById<VideoView>(R.id.video_view).pause()
                }
                findViewById<QMUIAlphaImageButton>(R.id.iv_start)
                    .setImageResource(R.mipmap.ic_play)
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).setSliceBlocked(false)
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar).resetPlayProgress()
            }
        }
    }

    override fun onStorageGranted() {
        showProcessing()

        val app = App.getInstance()
        // The output keeps the source file's extension.
        val outputPath = (app
            .getMoviesPath() + "/video_cutter_"
                + DateUtils.formatCurrentTime("yyyyMMdd_HHmmss")
                + videoPath.substring(videoPath.lastIndexOf(".")))

        // Wraps the source file. clip then keeps cutStart as the offset and the difference as the
        // length, both in seconds.
        val videoCutter = VideoHandle.EpVideo(videoPath)
        // The second argument is the span in seconds, cutEnd - cutStart. With 2.5 and 7.9 it is
        // 5.4. Thumbs that meet give 0, which setProgressMinDiff(0) does not prevent.
        videoCutter.clip(cutStart, cutEnd - cutStart)
        // The job writes to outputPath. On success the saved clip opens in PreviewVideoActivity,
        // and the failure callback does nothing here.
        VideoHandle.EpEditor.exec(
            videoCutter,
            VideoHandle.EpEditor.OutputOption(outputPath),
            createSaveCallback(outputPath, true, object : BaseVideoActivity.ProcessCallback {
                override fun success() {
                    PreviewVideoActivity.start(activity, outputPath)
                }

                override fun onFailure() {
                }
            })
        )
    }

    override fun onPause() {
        // The position is read before pausing, so onResume returns to the same frame.
        savedPosition = findViewById<VideoView>(R.id.video_view).getCurrentPosition()
        if (findViewById<VideoView>(R.id.video_view).isPlaying) {
            findViewById<VideoView>(R.id.video_view).pause()
            findViewById<QMUIAlphaImageButton>(R.id.iv_start)
                .setImageResource(R.mipmap.ic_play)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs after super.onResume and only seeks. It does not restart playback, so the play icon
        // set in onPause still matches.
        findViewById<VideoView>(R.id.video_view).seekTo(savedPosition)
    }

}
