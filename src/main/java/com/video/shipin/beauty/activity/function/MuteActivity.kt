/*
 * Saves a copy of one video without its sound. initView closes the screen with a toast when the
 * intent's path is unusable; otherwise it loops the video as a preview. After storage is granted,
 * onStorageGranted runs one ffmpeg command into a time-stamped mp4 in the movies folder. The
 * preview opens on success.
 */
package com.video.shipin.beauty.activity.function

import android.content.Context
import android.widget.Toast
import Jni.VideoUitls
import VideoHandle.EpEditor
import com.quexin.pickmedialib.PreviewVideoActivity
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R
import com.video.shipin.beauty.util.DateUtils
import org.jetbrains.anko.startActivity

/**
 * 视频静音: saves the video without its sound.
 */
class MuteActivity : BaseVideoActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_function_mute
    }

    override fun initView() {
        setupTopBar(findViewById(R.id.topbar), "视频静音")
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
        // The picture is copied unchanged, so the output lasts as long as the source. That is why
        // the source's length is handed to execCmd as the run's length.
        val outPath = "${App.getInstance().moviesPath}/vid_${DateUtils.formatCurrentTime("yyyyMMdd_HHmmss")}.mp4"
        // -an drops the sound; the picture is copied as it is.
        EpEditor.execCmd("-i $videoPath -an -c:v copy $outPath", VideoUitls.getDuration(videoPath),
            createSaveCallback(outPath, true, object : BaseVideoActivity.ProcessCallback {
                override fun onFailure() {}

                override fun success() = PreviewVideoActivity.start(activity, outPath)
            }))
    }

    companion object {
        fun start(context: Context, path: String) {
            // The path goes under the "videoPath" extra.
            context.startActivity<MuteActivity>("videoPath" to path)
        }
    }
}
