/*
 * Previews one video on a TextureView, lets the user turn the preview in 90-degree steps, and
 * exports a rotated copy through EpEditor. A player exists only while the texture's surface does:
 * it is built when the surface becomes available, fitted to a square view once prepared, and
 * released when the surface is destroyed. While the video plays, PlaybackHandler polls the
 * position every 50 ms to drive the seek bar. savedPosition carries the playback point across
 * pause, resume, play and re-preparation, and rotation carries the preview turn into the export
 * angle.
 */
package com.video.shipin.beauty.activity.function

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast

import com.quexin.pickmedialib.PreviewVideoActivity
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R
import com.video.shipin.beauty.util.DateUtils
import com.video.shipin.beauty.time.TimeFormatter
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import kotlinx.android.synthetic.main.activity_function_rotate.*
import org.jetbrains.anko.startActivity

class RotateActivity : BaseVideoActivity(), TextureView.SurfaceTextureListener {

    private var surface: Surface? = null
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var mHandler: PlaybackHandler
    /**
     * Milliseconds. It starts at 100, and the end-of-playback reset in PlaybackHandler also
     * returns the player to 100.
     */
    private var savedPosition = 100
    /**
     * Counts down from 360 by 90 with each rotate click. 360 means no turn, so onStorageGranted
     * exports 360 minus this value.
     */
    private var rotation: Int = 360

    override fun getLayoutId(): Int {
        return R.layout.activity_function_rotate
    }

    override fun initView() {
        topBar.setTitle("视频旋转")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Returning here keeps initViews from wiring the player controls when no usable path was
        // loaded.
        if (!loadVideoPathFromIntent()) {
            Toast.makeText(this, "视频地址有误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        showAdIfDue(mn, mbt2)
        initViews()
    }

    @SuppressLint("HandlerLeak")
    private inner class PlaybackHandler() : Handler(Looper.getMainLooper()) {
        private val mProgressRunnable = Runnable {
            requestProgressUpdate()
        }

        fun requestProgressUpdate() {
            sendEmptyMessage(0)
        }

        /**
         * Each message reads the position once and then either reposts itself 50 ms later or ends
         * the loop. The loop ends once playback has stopped or reached seek_bar.max, and the
         * player is then paused and parked at 100 ms with the play icon shown.
         */
        override fun handleMessage(msg: Message) {
            seek_bar.progress = mediaPlayer!!.currentPosition
            if (mediaPlayer!!.isPlaying && mediaPlayer!!.currentPosition < seek_bar.max) {
                postDelayed(mProgressRunnable, 50)
            } else {
                if (mediaPlayer!!.isPlaying) mediaPlayer!!.pause()
                mbHandle.setImageResource(R.mipmap.ic_play)
                seek_bar.progress = 100
                mediaPlayer!!.seekTo(seek_bar.progress)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer?.seekTo(savedPosition)
    }

    private fun initViews() {
        mHandler = PlaybackHandler()
        texture_view.surfaceTextureListener = this
        mbHandle.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (mediaPlayer != null) {
                    if (mediaPlayer!!.isPlaying) {
                        // The position is kept so that the next play press, and onResume, continue
                        // from here.
                        savedPosition = mediaPlayer!!.currentPosition
                        mediaPlayer!!.pause()
                        mbHandle.setImageResource(R.mipmap.ic_play)
                    } else {
                        mediaPlayer!!.seekTo(savedPosition)
                        seek_bar.progress = savedPosition
                        mediaPlayer!!.start()
                        mbHandle.setImageResource(R.mipmap.ic_pause)
                        // Starts the polling loop in PlaybackHandler, which keeps rescheduling
                        // itself for as long as the player is playing.
                        mHandler.requestProgressUpdate()
                    }
                } else {
                    Toast.makeText(this@RotateActivity, "加载视频失败！", Toast.LENGTH_SHORT).show()
                }
            }
        })

        mbRotate.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (mediaPlayer != null) {
                    // Worked sequence: clicks take rotation from 360 to 270, 180, 90, then 0. At 0
                    // the view is turned back to 0 degrees and the value is stored as 360 again;
                    // the view's rotation is set before the reset, so it never shows 360.
                    rotation -= 90
                    texture_view.rotation = rotation.toFloat()
                    if (rotation <= 0) rotation = 360
                }
            }

        })

        val save = topBar.addRightTextButton("处理并保存", R.id.top_bar_right_text)
        save.textSize = 12F
        save.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mediaPlayer != null) if (mediaPlayer!!.isPlaying) mediaPlayer!!.pause()
                mbHandle.setImageResource(R.mipmap.ic_play)
                requestStoragePermission()
            }
        })
    }

    override fun onStorageGranted() {
        // After one rotate click, rotation is 270 and angle is 90. After four clicks, rotation is
        // back at 360, angle is 0 and nothing is exported.
        val angle = 360 - rotation
        if(angle == 0) {
            Toast.makeText(this,"未操作，无需保存！",Toast.LENGTH_SHORT).show()
            return
        }
        showProcessing()
        // The suffix is everything from the last dot in videoPath, so "x.mp4" keeps ".mp4". The
        // timestamp is to the second.
        val outPath = "${App.getInstance().moviesPath}/vid_${DateUtils.formatCurrentTime("yyyyMMdd_HHmmss")}${videoPath.substring(videoPath.lastIndexOf("."))}"
        // The export reads the file at videoPath, not the turned preview, so only angle carries
        // the user's choice.
        val video = EpVideo(videoPath)
        video.rotation(angle,false)
        EpEditor.exec(
            video,
            EpEditor.OutputOption(outPath),
            createSaveCallback(outPath, true, object : BaseVideoActivity.ProcessCallback {
                override fun onFailure() {}

                override fun success() = PreviewVideoActivity.start(activity, outPath)
            })
        )
    }

    private fun fitVideoToView() {
        // The view is shrunk to a square whose side is the shorter of its current width and
        // height, so turning it by 90 degrees keeps the same footprint.
        val viewWidth = minOf(texture_view.width, texture_view.height).toFloat()
        val viewHeight = viewWidth
        val params = texture_view
            .layoutParams as FrameLayout.LayoutParams
        params.height = viewWidth.toInt()
        params.width = viewWidth.toInt()
        texture_view.layoutParams = params
        val videoWidth: Float = mediaPlayer!!.videoWidth.toFloat()
        val videoHeight: Float = mediaPlayer!!.videoHeight.toFloat()
        val scaleX = viewWidth / videoWidth
        val scaleY = viewHeight / videoHeight
        val mat = Matrix()
        // 将视频居中，再按较小的比例缩放以完整显示在正方形视图中
        mat.preTranslate((viewWidth - videoWidth) / 2, (viewHeight - videoHeight) / 2)
        // A TextureView stretches its content to fill the view. This pre-scale undoes that
        // stretch, so the post-scale below works from the video's own pixel size.
        mat.preScale(videoWidth / viewWidth, videoHeight / viewHeight)
        // Example: a 1080-pixel square and a 1920x1080 video give scaleX 0.5625 and scaleY 1. The
        // smaller value, 0.5625, is applied about the center, showing the full frame at 1080x607.5
        // with bars above and below.
        if (scaleX >= scaleY) mat.postScale(scaleY, scaleY, viewWidth / 2, viewHeight / 2) else mat.postScale(scaleX, scaleX, viewWidth / 2, viewHeight / 2)
        texture_view.setTransform(mat)
        texture_view.postInvalidate()
    }

    override fun onPause() {
        // The seek bar is read rather than the player, so this line works even when mediaPlayer is
        // null.
        savedPosition = seek_bar.progress
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
                mbHandle.setImageResource(R.mipmap.ic_play)
            }
        }
        super.onPause()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureAvailable")
        // Wraps the texture so MediaPlayer can draw into it; the wrapper is released in
        // onSurfaceTextureDestroyed.
        this.surface = Surface(surface)
        mediaPlayer = MediaPlayer()
        mediaPlayer!!.setDataSource(videoPath)
        mediaPlayer!!.setSurface(this.surface)
        mediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer) {
                if (mediaPlayer != null) {
                    // Restores the point saved by onPause or the play button, or 100 ms on first
                    // load.
                    mediaPlayer!!.seekTo(savedPosition)
                }
                tv_time1.text = TimeFormatter.formatMillis(0)
                tv_time2.text = TimeFormatter.formatMillis(mp.duration.toLong())
                // The bar, its time label and the poll loop's end test all use milliseconds,
                // matching currentPosition and duration.
                seek_bar.max = mp.duration
                seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        tv_time1.text = TimeFormatter.formatMillis(progress.toLong())
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                    }

                    // The player seeks only when the drag ends; during the drag, only the time
                    // label follows.
                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        if (mediaPlayer != null) {
                            mediaPlayer!!.seekTo(seekBar.progress)
                        }
                    }
                })
                fitVideoToView()
            }
        })
        mediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                println("setOnCompletionListener")
                // Only the icon changes here. The polling loop stops itself and parks the player.
                mbHandle.setImageResource(R.mipmap.ic_play)
            }
        })
        // Synchronous preparation, so this call returns only once the player is ready or has
        // thrown.
        mediaPlayer!!.prepare()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureSizeChanged")
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        println("onSurfaceTextureDestroyed")
        this.surface?.release()
        this.surface = null
        // The player goes with its surface, playing or not; the next surface builds a new one.
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            // The polling loop is cleared first, since its messages dereference mediaPlayer and
            // would fail once it is set to null.
            mHandler.removeCallbacksAndMessages(null)
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        println("onSurfaceTextureUpdated")
    }

    companion object {
        /**
         * 启动视频旋转界面
         */
        fun start(context: Context, path: String) {
            // Any Context can launch the screen; the path is the only extra passed.
            context.startActivity<RotateActivity>("videoPath" to path)
        }
    }
}
