/*
 * Lets the user draw over a looping video and burns the drawing into a new video file. When the
 * player first prepares, it reports the video's pixel size. That size is used to shrink the
 * drawing layer to the video's aspect ratio and later to scale the finished drawing back to video
 * resolution. Saving scales the drawing off the main thread, writes it as an image, and then runs
 * an overlay command on the UI thread. savedPosition carries playback position across onPause and
 * onResume.
 */
package com.video.shipin.beauty.activity.function

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.ImageUtils
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R
import com.video.shipin.beauty.adapter.GraffitiColorAdapter
import Jni.VideoUitls
import VideoHandle.EpEditor
import kotlinx.android.synthetic.main.activity_fun_graffiti.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class GraffitiActivity : BaseVideoActivity() {

    override fun getLayoutId() = R.layout.activity_fun_graffiti

    /**
     * Video pixel dimensions, set on the first prepare; they stay 0 until then.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Keeps the layer from being resized again when the player prepares again.
     */
    private var sizeInitialized = false
    /** 离屏期间保存的播放进度，页面可见时恢复 */
    private var savedPosition = 0

    companion object {
        fun start(context: Context, path: String) {
            context.startActivity<GraffitiActivity>("videoPath" to path)
        }
    }

    override fun initView() {
        setupTopBar(top_bar, "创作")

        // Without a video path, playback and controls are never set up.
        if (!loadVideoPathFromIntent()) return

        initVideoPlayer()
        showAdIfDue(ad_container_top, ad_container_bottom)
    }

    private fun initControls() {
        val adapter = GraffitiColorAdapter()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The color reaches the drawing view only when selectPosition returns true; the
                // item is cast to Int, so items are color values.
                if (adapter.selectPosition(position)) {
                    graffiti_view.setColor(adapter.getItem(position) as Int)
                }
            }
        })

        recycler_graffiti.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_graffiti.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_graffiti.adapter = adapter

        // Toggles eraser mode and moves the seek bar to the active width, offset by 5: a brush
        // width of 20 gives progress 15.
        ib_graffiti_rubber.setOnClickListener {
            ib_graffiti_rubber.isSelected = !ib_graffiti_rubber.isSelected
            graffiti_view.isEraser = ib_graffiti_rubber.isSelected
            seek_bar_graffiti.progress = if (ib_graffiti_rubber.isSelected) {
                ib_graffiti_rubber.setImageResource(R.mipmap.ic_graffiti_rubber_select)
                graffiti_view.eraserWidth.toInt() - 5
            } else {
                ib_graffiti_rubber.setImageResource(R.mipmap.ic_graffiti_rubber)
                graffiti_view.graffitiWidth.toInt() - 5
            }
        }

        seek_bar_graffiti.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Shows progress plus 5 so the label matches the width applied on release.
                tv_graffiti_size.text = "粗细：${progress + 5}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // The width is applied only when the thumb is released, to the eraser or brush
            // depending on mode.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (graffiti_view.isEraser) {
                    graffiti_view.eraserWidth = (seek_bar_graffiti.progress + 5).toFloat()
                } else {
                    graffiti_view.graffitiWidth = (seek_bar_graffiti.progress + 5).toFloat()
                }
            }
        })
    }

    private fun initVideoPlayer() {
        // On each prepare, a stopped player seeks to the saved position and starts.
        video_view.setOnPreparedListener { mp ->
            if (!video_view.isPlaying) {
                video_view.seekTo(savedPosition)
                video_view.start()
            }
            if (sizeInitialized) return@setOnPreparedListener
            videoWidth = mp.videoWidth
            videoHeight = mp.videoHeight
            // 按视频宽高比缩放涂鸦层，使其与视频画面重合
            val layoutParams = graffiti_view.layoutParams
            // Example: a 1920x1080 video gives a ratio of 1.78. In a 1080x1500 view (ratio 0.72),
            // the first branch applies: width 1080, height 1080/1.78 = 607.
            val videoHW = videoWidth * 1f / videoHeight
            if (videoHW > graffiti_view.width * 1f / graffiti_view.height) {
                layoutParams.width = graffiti_view.width
                layoutParams.height = (graffiti_view.width / videoHW).toInt()
            } else {
                layoutParams.width = (videoHW * graffiti_view.height).toInt()
                layoutParams.height = graffiti_view.height
            }
            graffiti_view.layoutParams = layoutParams
            // The drawing view is told the new size so its canvas matches the resized layer.
            graffiti_view.setGraffitiSize(layoutParams.width, layoutParams.height)
            sizeInitialized = true
        }
        playVideoLoop(video_view, videoPath)
        initControls()
    }

    override fun onStorageGranted() {
        // isPaint false means nothing has been drawn, so there is nothing to save.
        if (!graffiti_view.isPaint) {
            showDelayedErrorTip(top_bar, "未添加涂鸦，无需保存")
            return
        }
        if (video_view.isPlaying) {
            video_view.pause()
        }
        showTip("")

        // Bitmap scaling and file writing run off the main thread; the command is launched back on
        // the UI thread.
        thread {
            val paintBitmap = graffiti_view.paintBit
            val matrix = Matrix()
            // Example: a 1080x607 drawing for a 1920x1080 video scales by about 1.78 on both axes
            // to 1920x1080, so it covers the whole frame.
            matrix.postScale(
                videoWidth * 1f / paintBitmap.width,
                videoHeight * 1f / paintBitmap.height
            )
            val bitmap = Bitmap.createBitmap(
                paintBitmap, 0, 0, paintBitmap.width,
                paintBitmap.height, matrix, true
            )
            val graffitiPath =
                ImageUtils.saveBitmap(this@GraffitiActivity, bitmap, App.getInstance().cacheTempPath)

            val outPath = App.getInstance().moviesPath + "/video_" + FileUtils.newFileName() + ".mp4"
            // 将涂鸦图片叠加到视频上
            val commandStr = "-i $videoPath -i $graffitiPath -filter_complex overlay $outPath"

            runOnUiThread {
                // The source duration is passed along with a callback built from the output path.
                EpEditor.execCmd(commandStr,
                    VideoUitls.getDuration(videoPath),
                    createProcessCallback(outPath)
                )
            }
        }
    }

    override fun onPause() {
        if (video_view.isPlaying) {
            // The position is stored before pausing so onResume or the prepare listener can seek
            // back to it.
            savedPosition = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            video_view.seekTo(savedPosition)
            video_view.start()
        }
    }
}
