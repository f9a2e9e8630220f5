/*
 * Adds text stickers on top of a video and burns them into a new video file. Typed text is
 * mirrored into a preview view, coloured from an eight-column grid, then drawn into a bitmap that
 * becomes the background of a draggable view on the rl_sticker overlay. When the video is
 * prepared, the overlay is resized to the video's aspect ratio and the video's pixel size is
 * recorded. On save, the overlay is captured, scaled to that pixel size, written as an image and
 * blended over the video with an overlay command. savedPosition carries the playback position
 * across onPause, onResume and the prepared callback.
 */
package com.video.shipin.beauty.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.marvhong.videoeffect.view.TouchView
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.ImageUtils
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R
import com.video.shipin.beauty.adapter.ColorAdapter

import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper

import kotlinx.android.synthetic.main.activity_fun_text.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

/**
 * 文字
 */
class TextActivity : BaseVideoActivity() {

    companion object {
        /**
         * The path travels as the "videoPath" extra, and a null context means no activity is
         * started.
         */
        fun start(context: Context?, path: String) {
            context?.startActivity<TextActivity>("videoPath" to path)
        }
    }

    /**
     * Filled in setupEditor; used as the bounds passed to each new sticker.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Pixel size reported by the media player; it stays 0 until the first prepare and is the
     * target size of the overlay bitmap at save time.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * The prepared listener can run more than once, and this flag limits the overlay resize to the
     * first call.
     */
    private var layoutCalculated = false
    private var savedPosition = 0

    override fun getLayoutId(): Int = R.layout.activity_fun_text

    override fun initView() {
        setupTopBar(topBar, "添加文字")
        // The player and editor are set up only when the intent supplied a usable path.
        if (loadVideoPathFromIntent()) {
            setupVideo()
        }
        showAdIfDue(flAd, flAdLine)
    }

    override fun onStorageGranted() {
        // Each sticker is one child of the overlay, so zero children means there is nothing to
        // burn in.
        if (rl_sticker.childCount == 0) {
            showDelayedErrorTip(topBar, "未添加文字，无需保存")
            return
        }
        if (video_view.isPlaying) {
            video_view.pause()
        }
        showTip("正在保存...")
        // The stickers are captured on the UI thread, which owns them; scaling the bitmap runs off
        // it, and the command is started back on the UI thread.
        val bitmap = ImageUtils.getViewBitmap(rl_sticker)
        thread {
            val matrix = Matrix()
            // Scales the on-screen capture to video pixels: a 1080x607 overlay on a 1920x1080
            // video gives factors of about 1.78 on each axis, so the image lines up with the frame
            // when it is overlaid at the top-left corner.
            matrix.postScale(1f * videoWidth / bitmap.width, 1f * videoHeight / bitmap.height)
            val scaleBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            val imgPath = ImageUtils.saveBitmap(this, scaleBitmap, App.getInstance().cacheTempPath)
            val outputPath = App.getInstance().moviesPath + "/video_" + FileUtils.newFileName() + ".mp4"
            // The overlay filter with no offsets places the image at the frame's origin, which is
            // why the image must already match the video size.
            val cmd = "-i $videoPath -i $imgPath -filter_complex overlay $outputPath"

            runOnUiThread {
                // The video's duration goes in with the command, and the callback receives the
                // output path.
                VideoHandle.EpEditor.execCmd(cmd, Jni.VideoUitls.getDuration(videoPath), createProcessCallback(outputPath))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (video_view.isPlaying) {
            // The position is saved only while playing, so a second pause does not overwrite it.
            savedPosition = video_view.currentPosition
            video_view.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume savedPosition is 0, so playback starts from the beginning.
        if (!video_view.isPlaying) {
            video_view.seekTo(savedPosition)
            video_view.start()
        }
    }

    override fun doOnBackPressed() {
        if (cl_edit_text.visibility != View.VISIBLE) {
            super.doOnBackPressed()
        } else {
            hideEditPanel(cl_edit_text)
            QMUIKeyboardHelper.hideKeyboard(et_content)
        }
    }

    private fun setupVideo() {
        video_view.setOnPreparedListener { mp ->
            if (!video_view.isPlaying) {
                video_view.seekTo(savedPosition)
                video_view.start()
            }
            if (layoutCalculated) {
                return@setOnPreparedListener
            }
            videoWidth = mp.videoWidth
            videoHeight = mp.videoHeight
            val layoutParams = rl_sticker.layoutParams
            val videoRatio = videoWidth.toFloat() / videoHeight
            // Fits the video inside the overlay's current box. Container 1080x1500 (0.72) with a
            // 1920x1080 video (1.78): the width is kept and the height becomes 607. A 720x1280
            // video (0.5625) keeps the height, and the width becomes 843.
            if (videoRatio > rl_sticker.width.toFloat() / rl_sticker.height) {
                layoutParams.width = rl_sticker.width
                layoutParams.height = (rl_sticker.width / videoRatio).toInt()
            } else {
                layoutParams.width = (videoRatio * rl_sticker.height).toInt()
                layoutParams.height = rl_sticker.height
            }
            rl_sticker.layoutParams = layoutParams
            layoutCalculated = true
        }
        // The listener is registered before playback starts, so it is in place for the first
        // prepare.
        playVideoLoop(video_view, videoPath)
        setupEditor()
    }

    private fun setupEditor() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(this)
        screenHeight = QMUIDisplayHelper.getScreenHeight(this)
        ivEdit.setOnClickListener {
            showEditPanel(cl_edit_text)
            QMUIKeyboardHelper.showKeyboard(et_content, 300)
        }
        tvEditCancel.setOnClickListener {
            hideEditPanel(cl_edit_text)
            QMUIKeyboardHelper.hideKeyboard(et_content)
        }
        tvEditConfirm.setOnClickListener {
            hideEditPanel(cl_edit_text)
            QMUIKeyboardHelper.hideKeyboard(et_content)
            // Text that is empty or only whitespace closes the panel without adding a sticker.
            if (et_content.text.toString().trim().isNotEmpty()) addTextSticker()
        }
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // tv_tag mirrors the input because it is the view that is later drawn into the
                // sticker bitmap.
                tv_tag.text = et_content.text
            }

        })
        et_content.typeface = Typeface.DEFAULT
        tv_tag.typeface = Typeface.DEFAULT

        val colorAdapter = ColorAdapter()
        colorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Both views take the new colour only when selectPosition reports true.
                if (colorAdapter.selectPosition(position)) {
                    tv_tag.setTextColor(colorAdapter.getItem(position) as Int)
                    et_content.setTextColor(colorAdapter.getItem(position) as Int)
                }
            }
        })
        recycler_text_color.layoutManager = GridLayoutManager(this, 8)
        recycler_text_color.adapter = colorAdapter
        (recycler_text_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun showEditPanel(conEdit: View) {
        QMUIViewHelper.slideIn(conEdit, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    private fun hideEditPanel(conEdit: View) {
        QMUIViewHelper.slideOut(conEdit, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    private fun addTextSticker() {
        // The sticker takes tv_tag's current laid-out size and starts centred in the overlay.
        val layoutParams = RelativeLayout.LayoutParams(tv_tag.width, tv_tag.height)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        val touchView = TouchView(this)
        touchView.layoutParams = layoutParams
        // ARGB_8888 keeps an alpha channel, so areas that tv_tag leaves unpainted stay transparent
        // over the video.
        val bitmap = Bitmap.createBitmap(tv_tag.width, tv_tag.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        tv_tag.draw(canvas)
        touchView.background = BitmapDrawable(resources, bitmap)
        touchView.d(0, screenWidth)
        // The vertical bound passed is the screen height less 82 dp.
        touchView.e(0, screenHeight - QMUIDisplayHelper.dp2px(this, 82))
        touchView.setOnLimitsListener(object : TouchView.a {
            // One callback turns the delete hint white and the other turns it red.
            override fun a(x: Float, y: Float) {
                tv_hint_delete.setTextColor(Color.WHITE)
            }

            override fun b(x: Float, y: Float) {
                tv_hint_delete.setTextColor(Color.RED)
            }
        })
        touchView.setOnTouchListener(object : TouchView.b {
            override fun a(view: TouchView?, event: MotionEvent?) {
                tv_hint_delete.visibility = View.VISIBLE
            }

            override fun b(view: TouchView?, event: MotionEvent?) {
            }

            override fun c(view: TouchView, event: MotionEvent?) {
                tv_hint_delete.visibility = View.GONE
                // The sticker is removed from the overlay when c() returns true, so it does not
                // appear in the saved image.
                if (view.c()) {
                    rl_sticker.removeView(view)
                }
            }
        })
        rl_sticker.addView(touchView)
        // Clearing the input resets the editor for the next sticker; the bitmap already holds this
        // sticker's text.
        et_content.setText("")
        tv_tag.text = ""
    }
}
