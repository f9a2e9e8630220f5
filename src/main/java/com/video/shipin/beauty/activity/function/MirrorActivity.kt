/*
 * Saves a left-to-right mirrored copy of one video. initView closes the screen with a toast when
 * the intent's path is unusable; otherwise it loops the video as a preview. After storage is
 * granted, onStorageGranted builds an EpVideo with the flip set. It runs that into a time-stamped
 * mp4 in the movies folder and opens the preview on success.
 */
package com.video.shipin.beauty.activity.function

import android.content.Context
import android.widget.Toast
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import com.quexin.pickmedialib.PreviewVideoActivity
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R
import com.video.shipin.beauty.util.DateUtils
import org.jetbrains.anko.startActivity

/**
 * 视频镜像: flips the video left to right.
 */
class MirrorActivity : BaseVideoActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_function_mirror
    }

    override fun initView() {
        setupTopBar(findViewById(R.id.topbar), "视频镜像")
        if (!loadVideoPathFromIntent()) {
            Toast.makeText(this, "视频地址有误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        showAdIfDue(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
        playVideoLoop(findViewById(R.id.video_view), videoPath)
    }

    override fun onStorageGranted() {
        showProcessing()
        val outPath = "${App.getInstance().moviesPath}/vid_${DateUtils.formatCurrentTime("yyyyMMdd_HHmmss")}.mp4"
        val mirror = EpVideo(videoPath)
        // An angle of 0 with flip true mirrors the picture without turning it.
        mirror.rotation(0, true)
        EpEditor.exec(mirror, EpEditor.OutputOption(outPath),
            createSaveCallback(outPath, true, object : BaseVideoActivity.ProcessCallback {
                override fun onFailure() {}

                override fun success() = PreviewVideoActivity.start(activity, outPath)
            }))
    }

    companion object {
        fun start(context: Context, path: String) {
            // The path goes under the "videoPath" extra.
            context.startActivity<MirrorActivity>("videoPath" to path)
        }
    }
}
