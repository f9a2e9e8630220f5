/* Stand-in for the Kotlin Android Extensions plugin: the views of activity_function_rotate as properties of the activity. */
@file:JvmName("ActivityFunctionRotateKt")

package kotlinx.android.synthetic.main.activity_function_rotate

import android.app.Activity
import com.video.shipin.beauty.R

/**
 * Each access here calls findViewById and throws on a missing view; the plugin caches views,
 * returning null.
 */
val Activity.topBar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.topBar)!!
val Activity.mn: android.widget.FrameLayout get() = findViewById(R.id.mn)!!
val Activity.mbt2: android.widget.FrameLayout get() = findViewById(R.id.mbt2)!!
val Activity.seek_bar: android.widget.SeekBar get() = findViewById(R.id.seek_bar)!!
val Activity.mbHandle: android.widget.ImageView get() = findViewById(R.id.mbHandle)!!
val Activity.mbRotate: android.widget.TextView get() = findViewById(R.id.mbRotate)!!
val Activity.texture_view: android.view.TextureView get() = findViewById(R.id.texture_view)!!
val Activity.tv_time1: android.widget.TextView get() = findViewById(R.id.tv_time1)!!
val Activity.tv_time2: android.widget.TextView get() = findViewById(R.id.tv_time2)!!
