/*
 * Plays the video at the path this screen receives, looping, through a GL view, applies the filter
 * picked from a horizontal list to that live preview, and on save exports a filtered copy. A
 * single EffectConfig carries the work: initView sets its input path, the prepared-player callback
 * sets its resolution, a list click sets its filter, and saving sets its output path and hands it
 * to a VideoComposer. The MediaPlayer is only attached once the GL view reports its
 * SurfaceTexture, and onDestroy cancels any export before releasing the player. A main-looper
 * handler polls the player to keep the play button and time label current, while onPause and
 * onResume pass the playback position through shared fields.
 */
package com.video.shipin.beauty.activity.function

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.marvhong.videoeffect.EffectConfig
import com.marvhong.videoeffect.GlVideoView
import com.marvhong.videoeffect.Resolution
import com.marvhong.videoeffect.SurfaceCreatedListener
import com.marvhong.videoeffect.composer.VideoComposer
import com.marvhong.videoeffect.filter.FilterFactory
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.MediaUtils
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R
import com.video.shipin.beauty.ViewIds
import com.video.shipin.beauty.adapter.FilterAdapter
import com.video.shipin.beauty.entity.FilterModel

import org.jetbrains.anko.startActivity

@SuppressLint("all")
class FilterActivity : BaseVideoActivity() {

    private lateinit var adapter: FilterAdapter
    /**
     * Created with the activity and released only in onDestroy; its data source and surface are
     * set in the surface callback.
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * Written by every tick while playing and by onPause; onResume seeks back to it.
     */
    private var playbackPosition = 0
    /**
     * Formatted total length, filled in once the player is prepared; until then the label's right
     * half reads 00:00.
     */
    private var duration = "00:00"
    /**
     * Shared by preview and export: inputPath, resolution, filter and outputPath are each set at a
     * different step before VideoComposer reads it.
     */
    private val videoEffect = EffectConfig()
    private val progressHandler = TickHandler()
    /**
     * True only when onPause found the player playing, so onResume knows whether to restart it.
     */
    private var pausedOnLeave = false

    override fun initView() {
        setupTopBar(findViewById(ViewIds.topBar), "视频滤镜")

        // When no path loads, neither the player nor the filter list is set up; only the play
        // button and banner below are wired.
        if (loadVideoPathFromIntent()) {
            videoEffect.inputPath = videoPath
            setupFilterList()

            val videoView = findViewById<GlVideoView>(ViewIds.video_view)
            // The player can only render once the GL view hands out its SurfaceTexture, so all
            // player setup waits for this callback.
            videoView.setSurfaceCreatedListener(object : SurfaceCreatedListener {
                @SuppressLint("SetTextI18n")
                override fun onSurfaceCreated(surfaceTexture: SurfaceTexture) {
                    try {
                        var isPrepared = false

                        mediaPlayer.setDataSource(videoPath)
                        val surface = Surface(surfaceTexture)
                        mediaPlayer.setSurface(surface)
                        surface.release()

                        mediaPlayer.isLooping = true
                        mediaPlayer.setOnPreparedListener {
                            // The guard keeps the one-time work (start, first tick, resizing) to
                            // the first prepared callback.
                            if (!isPrepared) {
                                isPrepared = true
                                duration = MediaUtils.formatDuration(it.duration)
                                findViewById<TextView>(ViewIds.tv_time).text = "00:00/$duration"
                                mediaPlayer.start()
                                progressHandler.sendTick()

                                // Gives the composer the source's own width and height.
                                videoEffect.resolution = Resolution(it.videoWidth, it.videoHeight)
                                // Fit the view to the video's aspect ratio
                                val videoViewLayoutParams =
                                    findViewById<GLSurfaceView>(ViewIds.video_view).layoutParams
                                val videoRatio = it.videoWidth.toFloat() / it.videoHeight

                                // Compares aspect ratios to fit inside the view. For example, a
                                // 1920x1080 video (1.78) in a 1080x1500 view (0.72) is wider, so
                                // width stays 1080 and height becomes 1080/1.78 = 607; a 720x1280
                                // video (0.56) in a 1080x1000 view keeps height 1000 and gets
                                // width 562.
                                if (videoRatio > findViewById<GLSurfaceView>(ViewIds.video_view).width.toFloat() / findViewById<GLSurfaceView>(ViewIds.video_view).height) {
                                    videoViewLayoutParams.width =
                                        findViewById<GLSurfaceView>(ViewIds.video_view).width
                                    videoViewLayoutParams.height =
                                        (findViewById<GLSurfaceView>(ViewIds.video_view).width / videoRatio).toInt()
                                } else {
                                    videoViewLayoutParams.width =
                                        (findViewById<GLSurfaceView>(ViewIds.video_view).height * videoRatio).toInt()
                                    videoViewLayoutParams.height =
                                        findViewById<GLSurfaceView>(ViewIds.video_view).height
                                }
                                findViewById<GLSurfaceView>(ViewIds.video_view).layoutParams =
                                    videoViewLayoutParams
                            }
                        }
                        mediaPlayer.setLooping(true)
                        // Returns at once; playback begins in the prepared listener above. Any
                        // exception in this setup is only printed, leaving the player unprepared.
                        mediaPlayer.prepareAsync()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Sets the same toggle that initView registers at its end, replacing that
                    // listener once the surface exists.
                    findViewById<QMUIAlphaImageButton>(ViewIds.ib_play).setOnClickListener {
                        if (mediaPlayer.isPlaying) {
                            mediaPlayer.pause()
                        } else {
                            mediaPlayer.start()
                            // Restarts the tick loop, which ends on its own; pausing needs no call
                            // because the next tick sees the player stopped and swaps the icon.
                            progressHandler.sendTick()
                        }
                    }

                }
            })
        }
        // Registered in both branches, so the button is wired even before the surface callback
        // runs.
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_play).setOnClickListener {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            } else {
                mediaPlayer.start()
                progressHandler.sendTick()
            }
        }
        showAdIfDue(findViewById(ViewIds.bannerView), findViewById(ViewIds.bannerView2))
    }

    private fun setupFilterList() {
        adapter = FilterAdapter(FilterModel.getVideoModel())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                baseAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The filter is rebuilt only when selectPosition returns true; the same filter
                // object goes to the config for export and to the GL view for preview.
                if (adapter.selectPosition(position)) {
                    videoEffect.filter =
                        FilterFactory.createFilter((adapter.getItem(position) as FilterModel).getType())
                    findViewById<GlVideoView>(ViewIds.video_view).setFilter(
                        videoEffect.filter
                    )
                }
            }
        })
        // Horizontal list; change animations are turned off so a reselect does not make items
        // flicker.
        findViewById<RecyclerView>(ViewIds.recycler_filter).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.recycler_filter).adapter = adapter
        (findViewById<RecyclerView>(ViewIds.recycler_filter).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
    }

    /**
     * Held so onDestroy can cancel a running export; stays null until the first save.
     */
    private var filterTask: VideoComposer? = null

    override fun onStorageGranted() {
        // Position 0 counts as no filter, so saving would only copy the video and is refused.
        if (adapter.selectedPosition == 0) {
            showDelayedErrorTip(findViewById(ViewIds.topBar), "未选择滤镜，无需保存")
            return
        }
        // Stops the preview so it does not keep playing during the export.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        showTip("正在处理...")
        // newFileName keeps each save's output name distinct, so earlier exports are not
        // overwritten.
        videoEffect.outputPath =
            App.getInstance().getMoviesPath() + "/video_" + FileUtils.newFileName() + ".mp4"
        // Each save builds a fresh composer from the current config.
        filterTask = VideoComposer(videoEffect).apply {
            setListener(object : VideoComposer.Listener {
                override fun onProgress(progress: Double) {
                    println("doFilter---onProgress: $progress")
                }

                override fun onCompleted() {
                    println("doFilter---onCompleted")
                    // Completion and failure work is moved onto the UI thread before touching
                    // views or finishing.
                    runOnUiThread {
                        dismissProgress()
                        MediaUtils.scanFile(context, videoEffect.outputPath)
                        Toast.makeText(this@FilterActivity, "保存成功", Toast.LENGTH_SHORT)
                            .show()
                        // Closing the screen on success leaves the progress dialog already
                        // dismissed above.
                        finish()
                    }

                }

                override fun onFailed(e: Exception) {
                    println("doFilter---onFailed()")
                    runOnUiThread {
                        dismissProgress()
                        // Removes the partial output; the screen stays open so the user can try
                        // again.
                        FileUtils.deleteFile(videoEffect.outputPath)
                        showDelayedErrorTip(findViewById(ViewIds.topBar), "保存失败！视频可能被处理过")
                    }

                }

            })
            start()
        }


    }

    override fun onDestroy() {
        // Cancels the export first, then releases the player, before the base class tears down.
        filterTask?.cancel()
        mediaPlayer.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Recorded before pausing, since isPlaying turns false once paused.
        pausedOnLeave = mediaPlayer.isPlaying
        if (mediaPlayer.isPlaying) {
            playbackPosition = mediaPlayer.currentPosition
            mediaPlayer.pause()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Only playback that onPause stopped starts again: not a player still being prepared,
        // nor one the user paused.
        if (pausedOnLeave) {
            pausedOnLeave = false
            // Seeks to the position saved in onPause, then restarts playback and the tick loop.
            mediaPlayer.seekTo(playbackPosition)
            mediaPlayer.start()
            progressHandler.sendTick()
        }
    }

    override fun getLayoutId() = R.layout.activity_fun_filter

    // Refreshes the play button and elapsed time every 50 ms while playing
    private inner class TickHandler : Handler(Looper.getMainLooper()) {
        fun sendTick() {
            // Message 0 carries no data; handleMessage only checks player state.
            sendEmptyMessage(0)
        }

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // While playing, each tick refreshes the icon and time and schedules the next one 50
            // ms later; once the player stops, the loop ends after showing the play icon.
            if (mediaPlayer.isPlaying) {
                findViewById<QMUIAlphaImageButton>(ViewIds.ib_play)
                    .setImageResource(R.mipmap.ic_video_pause)
                playbackPosition = mediaPlayer.currentPosition
                findViewById<TextView>(ViewIds.tv_time).text =
                    "${MediaUtils.formatDuration(playbackPosition)}/$duration"
                postDelayed(tickTask, 50)
            } else {
                findViewById<QMUIAlphaImageButton>(ViewIds.ib_play)
                    .setImageResource(R.mipmap.ic_video_play)
            }
        }

        /**
         * Initialized when the handler is built, before any message can arrive.
         */
        private val tickTask = Runnable { sendTick() }
    }

    companion object {

        fun start(context: Context?, path: String) {
            // Passes the path as the "videoPath" extra; a null context starts nothing.
            context?.startActivity<FilterActivity>("videoPath" to path)
        }
    }
}
