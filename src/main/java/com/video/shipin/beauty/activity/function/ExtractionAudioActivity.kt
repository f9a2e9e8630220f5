/*
 * Extracts the audio track of the video passed in the intent into an mp3 file in the app's music
 * folder by running an ffmpeg-style command through EpEditor, then lets the user play the result.
 * initView builds the output name and path once and starts extraction from the checker callback.
 * startExtraction reports back on the UI thread and, on success, calls showPlayer, which wires one
 * MediaPlayer to a play button and a seek bar. The player, PlaybackHandler, seek listeners and
 * lifecycle methods share position, the resume point in milliseconds, and seeking, which pauses
 * progress updates while the user drags.
 */
package com.video.shipin.beauty.activity.function

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.SeekBar

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.MediaUtils
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R

import VideoHandle.EpEditor
import callback.DownloadCallback

import g.b.a.f_2
import g.b.a.k

import kotlinx.android.synthetic.main.activity_fun_extraction_audio.*
import org.jetbrains.anko.startActivity

import java.io.File

class ExtractionAudioActivity : BaseVideoActivity() {

    /**
     * The one player for the activity's whole life: showPlayer resets it for each result, and
     * onDestroy releases it.
     */
    private val mediaPlayer = MediaPlayer()
    private val playbackHandler = PlaybackHandler()
    private var position = 0
    /**
     * True only between touch and release on the seek bar, so polling does not move the thumb
     * under the user's finger.
     */
    private var seeking = false

    /**
     * Assigned only when the intent supplies a video, which is why onSystemPermissionTurnedBack
     * checks isInitialized before extracting.
     */
    private lateinit var outPutPath: String
    private lateinit var outPutName: String

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_extraction_audio
    }

    override fun initView() {
        mTopBar.setTitle("音频提取")
        mTopBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        if (loadVideoPathFromIntent()) {
            // For example, a newFileName result of 123 gives audio_123.mp3 under the music path.
            outPutName = "audio_" + FileUtils.newFileName() + ".mp3"
            outPutPath = "${App.getInstance().musicPath}/$outPutName"
            val checker = k.o(this)
            checker.i(f_2.a.a)
            // Extraction starts only when a reports true; a with false, or any call to b, shows
            // the denial view instead.
            checker.j(object : g.b.a.e {
                override fun a(permission: MutableList<String>, result: Boolean) {
                    if (result) {
                        startExtraction()
                    } else {
                        showPermissionDenied()
                    }
                }

                override fun b(permission: MutableList<String>, result: Boolean) {
                    showPermissionDenied()
                }
            })
        }
        // Ads are shown whether or not a video was loaded.
        showAdIfDue(fl_banner, fl_nav)
    }

    override fun onSystemPermissionTurnedBack() {
        super.onSystemPermissionTurnedBack()
        val checkList = k.e(this, f_2.a.a)
        // Without a video from the intent there is nothing to extract.
        if (checkList && this::outPutPath.isInitialized) {
            empty_view.show(true, "正在提取...", "", "", null)
            startExtraction()
        }
    }

    override fun onStorageGranted() {}

    private fun startExtraction() {
        // -vn drops the video stream and -acodec mp3 encodes the remaining audio as mp3 into
        // outPutPath.
        val command = "-i $videoPath -vn -acodec mp3 $outPutPath"
        EpEditor.execCmd(command, 0L, object : DownloadCallback {
            // Progress is ignored, so the loading view stays up until success or failure.
            override fun onProgress(progress: Float) {}

            override fun onSuccess() {
                // Results are posted to the UI thread before any view or the player is touched.
                runOnUiThread {
                    MediaUtils.scanFile(this@ExtractionAudioActivity, outPutPath)
                    empty_view.show("提取成功~", "")
                    showPlayer()
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    // Retry shows loading again and reruns the same command into the same
                    // outPutPath.
                    empty_view.show(false, "提取失败了！", null, "重试") { _ ->
                        empty_view.show(true, "正在提取...", null, null, null)
                        startExtraction()
                    }
                }
            }
        })
    }

    private fun showPlayer() {
        ll_audio.visibility = View.VISIBLE
        tv_audio_name.text = outPutName
        // setDataSource is only legal on an idle MediaPlayer, so the player is reset first: a
        // later extraction shows its file in the same player.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(outPutPath)
        mediaPlayer.isLooping = false
        // The seek bar max is the duration in milliseconds, so its progress and position share one
        // unit.
        mediaPlayer.setOnPreparedListener {
            tv_audio_des.text = MediaUtils.formatDuration(mediaPlayer.duration)
            tv_audio_des.append("   ")
            tv_audio_des.append(FileUtils.getFileSize(File(outPutPath)))
            seek_bar_audio.max = mediaPlayer.duration
        }
        // Finishing rewinds to zero and restores the play icon, so the next tap plays from the
        // start.
        mediaPlayer.setOnCompletionListener {
            btn_play.setImageResource(R.mipmap.ic_play)
            position = 0
            seek_bar_audio.progress = position
            mediaPlayer.seekTo(position)
        }
        // Prepare is synchronous, so it finishes before the play button can start playback.
        mediaPlayer.prepare()
        btn_play.setOnClickListener {
            // Pausing saves the offset; playing seeks back to it, then restarts polling.
            if (mediaPlayer.isPlaying) {
                position = mediaPlayer.currentPosition
                btn_play.setImageResource(R.mipmap.ic_play)
                mediaPlayer.pause()
            } else {
                mediaPlayer.seekTo(position)
                btn_play.setImageResource(R.mipmap.ic_pause)
                mediaPlayer.start()
                playbackHandler.tick()
            }
        }

        seek_bar_audio.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_play_time.text = MediaUtils.formatDuration(progress)
            }

            // 按下时 暂停进度条更新
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            // 放开后 恢复进度条更新并跳转
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                // The player seeks only on release, to the thumb's millisecond value.
                position = seek_bar_audio.progress
                mediaPlayer.seekTo(position)
            }
        })
    }

    override fun onPause() {
        // The offset is saved even when paused, so onResume returns to the same spot.
        position = mediaPlayer.currentPosition
        btn_play.setImageResource(R.mipmap.ic_play)
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resuming only seeks; playback waits for a tap on play.
        mediaPlayer.seekTo(position)
    }

    override fun onDestroy() {
        // Pending ticks are dropped first so none touches the player after release.
        playbackHandler.removeCallbacksAndMessages(null)
        mediaPlayer.release()
        super.onDestroy()
    }

    override fun doOnBackPressed() {
        // While extraction runs, back only shows a notice that DismissClickListener closes.
        if (empty_view.isLoading()) {
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("正在提取中，请稍后！")
                .addAction("确定", DismissClickListener.INSTANCE).show()
        } else {
            super.doOnBackPressed()
        }
    }

    private fun showPermissionDenied() {
        empty_view.show(false, "未授予相关权限，无法提取", "", "去授权") {
            k.n(this, f_2.a.a)
        }
    }

    // 播放中每 50ms 同步一次进度
    private inner class PlaybackHandler : Handler(Looper.getMainLooper()) {
        /**
         * One runnable is reused for every repost of the polling loop.
         */
        private val tickRunnable: Runnable = Runnable { tick() }

        override fun handleMessage(msg: Message) {
            // The loop ends itself once playback stops; the next tap on play restarts it through
            // tick.
            if (!mediaPlayer.isPlaying) {
                return
            }
            position = mediaPlayer.currentPosition
            if (!seeking) {
                seek_bar_audio.progress = position
            }
            // A 50 ms delay gives about 20 progress updates per second.
            postDelayed(tickRunnable, 50)
        }

        fun tick() {
            // The message code is not read; any message runs one poll.
            sendEmptyMessage(0)
        }
    }

    companion object {
        fun start(context: Context, path: String) {
            // The path travels as the "videoPath" extra.
            context.startActivity<ExtractionAudioActivity>("videoPath" to path)
        }
    }
}
