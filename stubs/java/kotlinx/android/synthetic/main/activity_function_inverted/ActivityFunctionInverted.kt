/* Stand-in for the Kotlin Android Extensions plugin: the views of activity_function_inverted as properties of the activity. */
@file:JvmName("ActivityFunctionInvertedKt")

package kotlinx.android.synthetic.main.activity_function_inverted

import android.app.Activity
import com.video.shipin.beauty.R

/**
 * Every access here runs findViewById and throws when the view is absent; the plugin caches views
 * and returns null.
 */
val Activity.topbar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.topbar)!!
val Activity.video_view: android.widget.VideoView get() = findViewById(R.id.video_view)!!
val Activity.tv_time1: android.widget.TextView get() = findViewById(R.id.tv_time1)!!
val Activity.tv_time2: android.widget.TextView get() = findViewById(R.id.tv_time2)!!
val Activity.seek_bar: android.widget.SeekBar get() = findViewById(R.id.seek_bar)!!
val Activity.play_pause: android.widget.ImageView get() = findViewById(R.id.play_pause)!!
val Activity.cb_inverted_audio: android.widget.CheckBox get() = findViewById(R.id.cb_inverted_audio)!!
val Activity.cb_inverted_video: android.widget.CheckBox get() = findViewById(R.id.cb_inverted_video)!!
val Activity.errbanner: android.widget.FrameLayout get() = findViewById(R.id.errbanner)!!
val Activity.splashcontainer: android.widget.FrameLayout get() = findViewById(R.id.splashcontainer)!!
