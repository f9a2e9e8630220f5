/*
 * Lets the user reverse a chosen video's frames, its audio, or both, by running an FFmpeg command
 * through EpEditor, and then preview the result. If the path from the intent is invalid, initView
 * ends the activity before any player is set up. ProgressHandler polls the VideoView on the main
 * looper while it plays and moves the seek bar to match. Saving first pauses playback and then
 * asks for storage permission. onStorageGranted builds the command from the two checkboxes and
 * opens the output in PreviewVideoActivity on success.
 */
package com.video.shipin.beauty.activity.function

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.SeekBar
import android.widget.Toast

import Jni.VideoUitls
import VideoHandle.EpEditor
import com.quexin.pickmedialib.PreviewVideoActivity
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R
import com.video.shipin.beauty.util.DateUtils
import com.video.shipin.beauty.time.TimeFormatter
import kotlinx.android.synthetic.main.activity_function_inverted.*
import org.jetbrains.anko.startActivity

/**
 * 视频倒放
 */
class InvertedActivity : BaseVideoActivity() {

    /**
     * Created in setupPlayerAndControls, so using it before initView has reached that call throws
     * an uninitialized lateinit error.
     */
    private lateinit var mHandler: ProgressHandler
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume. It starts at
     * 100, so the first resume seeks to 100 ms.
     */
    private var seekProgress = 100

    private fun setupPlayerAndControls() {
        mHandler = ProgressHandler()

        video_view.setVideoPath(videoPath)
        video_view.setOnPreparedListener {
            tv_time1.text = TimeFormatter.formatMillis(0)
            tv_time2.text = TimeFormatter.formatMillis(it.duration.toLong())
            // The bar works in milliseconds, so its max is the clip duration, for example 8000 for
            // an 8-second clip.
            seek_bar.max = it.duration
            seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    tv_time1.text = TimeFormatter.formatMillis(progress.toLong())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                // Seeking only when the thumb is released avoids repeated seeks during a drag,
                // while the time label still follows the thumb.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    video_view.seekTo(seek_bar.progress)
                }
            })
        }
        video_view.setOnCompletionListener {
            play_pause.setImageResource(R.mipmap.ic_play)
        }
        play_pause.setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
                play_pause.setImageResource(R.mipmap.ic_play)
                // A pause by hand ends the progress loop, whose rewind is for the end of the clip.
                mHandler.removeCallbacksAndMessages(null)
            } else {
                video_view.start()
                play_pause.setImageResource(R.mipmap.ic_pause)
                // Starts the polling loop that moves the seek bar along with playback.
                mHandler.sendProgressTick()
            }
        }

        topbar.addRightTextButton("处理并保存", R.id.top_bar_right_text).apply {
            textSize = 12f
            setOnClickListener {
                if (video_view.isPlaying) {
                    video_view.pause()
                    play_pause.setImageResource(R.mipmap.ic_play)
                    mHandler.removeCallbacksAndMessages(null)
                }
                // Permission is requested only when at least one reversal is chosen; otherwise a
                // toast asks for one.
                if (cb_inverted_audio.isChecked || cb_inverted_video.isChecked) {
                    requestStoragePermission()
                } else {
                    Toast.makeText(this@InvertedActivity, "至少有一个视频或音频倒放！", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_function_inverted
    }

    override fun initView() {
        topbar.setTitle("视频倒放")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        if (!loadVideoPathFromIntent()){
            Toast.makeText(this, "视频地址有误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        showAdIfDue(errbanner, splashcontainer)
        setupPlayerAndControls()
    }

    override fun onStorageGranted() {
        showProcessing()
        val moviesPath = App.getInstance().getMoviesPath()
        val strTime = DateUtils.formatCurrentTime("yyyyMMdd_HHmmss")
        // Keeps the source extension, so "/x/clip.mp4" gives ".mp4" and an output named like
        // "vid_<yyyyMMdd_HHmmss>.mp4" in the movies folder.
        val suffix = videoPath.substring(videoPath.lastIndexOf("."))
        val outPath = moviesPath + "/vid_" + strTime + suffix

        // This default handles both boxes being checked and reverses video and audio. With only
        // video checked, the audio filter is dropped. With only audio checked, the video stream is
        // copied unchanged and only the audio is reversed.
        var command = "-i ${videoPath} -vf reverse -af areverse -preset superfast $outPath"
        if (cb_inverted_video.isChecked && !cb_inverted_audio.isChecked) {
            command = "-i ${videoPath} -vf reverse $outPath"
        }
        if (!cb_inverted_video.isChecked && cb_inverted_audio.isChecked) {
            command = "-i ${videoPath} -map 0 -c:v copy -af areverse $outPath"
        }
        // The source duration goes along with the command, and the base class's createSaveCallback
        // receives the output path and a callback whose success opens the preview.
        EpEditor.execCmd(command, VideoUitls.getDuration(videoPath), createSaveCallback(outPath, true, object : BaseVideoActivity.ProcessCallback {
            override fun onFailure() {}

            override fun success() {
                PreviewVideoActivity.start(activity, outPath)
            }
        }))
    }

    override fun onPause() {
        // Stored before pausing so that onResume can seek back to this spot.
        seekProgress = seek_bar.progress
        if (video_view.isPlaying) {
            video_view.pause()
            play_pause.setImageResource(R.mipmap.ic_play)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        video_view.seekTo(seekProgress)
    }

    /**
     * Bound to the main looper, so handleMessage may touch views directly; as an inner class it
     * reads the activity's video_view and seek_bar.
     */
    @SuppressLint("HandlerLeak")
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {

        private val tickRunnable = Runnable { sendProgressTick() }

        fun sendProgressTick() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            seek_bar.progress = video_view.currentPosition

            // Reschedules itself every 50 ms while the clip is playing and short of the end. For
            // example, with max 8000, a position of 8000 or a stopped player ends the loop.
            if (video_view.isPlaying && video_view.currentPosition < seek_bar.max) {
                postDelayed(tickRunnable, 50)
            } else {
                if (video_view.isPlaying) {
                    video_view.pause()
                }
                play_pause.setImageResource(R.mipmap.ic_play)
                // Rewinds to 100 ms rather than 0 and resets the button, so the next press of play
                // starts near the beginning.
                seek_bar.progress = 100
                video_view.seekTo(seek_bar.progress)
            }
        }
    }

    companion object {
        fun start(context: Context, path: String) {
            // Launches this screen with the path in the "videoPath" intent extra.
            context.startActivity<InvertedActivity>("videoPath" to path)
        }
    }
}
