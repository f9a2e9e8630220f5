/* Stand-in for the Kotlin Android Extensions plugin: the views of activity_fun_graffiti as properties of the activity. */
@file:JvmName("ActivityFunGraffitiKt")

package kotlinx.android.synthetic.main.activity_fun_graffiti

import android.app.Activity
import com.video.shipin.beauty.R

/**
 * Every access here runs findViewById and throws when the view is absent; the plugin caches views
 * and returns null.
 */
val Activity.top_bar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.top_bar)!!
val Activity.ad_container_top: android.widget.FrameLayout get() = findViewById(R.id.ad_container_top)!!
val Activity.ad_container_bottom: android.widget.FrameLayout get() = findViewById(R.id.ad_container_bottom)!!
val Activity.graffiti_view: com.video.shipin.beauty.view.GraffitiView get() = findViewById(R.id.graffiti_view)!!
val Activity.recycler_graffiti: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_graffiti)!!
val Activity.ib_graffiti_rubber: android.widget.ImageView get() = findViewById(R.id.ib_graffiti_rubber)!!
val Activity.seek_bar_graffiti: android.widget.SeekBar get() = findViewById(R.id.seek_bar_graffiti)!!
val Activity.tv_graffiti_size: android.widget.TextView get() = findViewById(R.id.tv_graffiti_size)!!
val Activity.video_view: android.widget.VideoView get() = findViewById(R.id.video_view)!!
