/* Stand-in for the media picker library (not served): picks files from the public media folders. */
package com.quexin.pickmedialib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.VideoView

/** Plays one video. */
class PreviewVideoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(videoView)
        videoView.setVideoPath(intent.getStringExtra("path"))
        videoView.start()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, path: String) {
            val intent = Intent(context, PreviewVideoActivity::class.java).putExtra("path", path)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
