/* Stand-in for the Kotlin Android Extensions plugin: the views of activity_fun_extraction_audio as properties of the activity. */
@file:JvmName("ActivityFunExtractionAudioKt")

package kotlinx.android.synthetic.main.activity_fun_extraction_audio

import android.app.Activity
import com.video.shipin.beauty.R

/**
 * Each access here calls findViewById and throws on a missing view, while the plugin caches views
 * and returns null.
 */
val Activity.mTopBar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.mTopBar)!!
val Activity.fl_banner: android.widget.FrameLayout get() = findViewById(R.id.fl_banner)!!
val Activity.fl_nav: android.widget.FrameLayout get() = findViewById(R.id.fl_nav)!!
val Activity.empty_view: com.qmuiteam.qmui.widget.QMUIEmptyView get() = findViewById(R.id.empty_view)!!
val Activity.ll_audio: android.view.View get() = findViewById(R.id.ll_audio)!!
val Activity.tv_audio_name: android.widget.TextView get() = findViewById(R.id.tv_audio_name)!!
val Activity.tv_audio_des: android.widget.TextView get() = findViewById(R.id.tv_audio_des)!!
val Activity.seek_bar_audio: android.widget.SeekBar get() = findViewById(R.id.seek_bar_audio)!!
val Activity.btn_play: android.widget.ImageView get() = findViewById(R.id.btn_play)!!
val Activity.tv_play_time: android.widget.TextView get() = findViewById(R.id.tv_play_time)!!
