/* Stand-in for the Kotlin Android Extensions plugin: the views of activity_fun_text as properties of the activity. */
@file:JvmName("ActivityFunTextKt")

package kotlinx.android.synthetic.main.activity_fun_text

import android.app.Activity
import com.video.shipin.beauty.R

/**
 * Each property here calls findViewById on every access and throws when the view is missing,
 * whereas the plugin caches the views and returns null.
 */
val Activity.topBar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.topBar)!!
val Activity.flAd: android.widget.FrameLayout get() = findViewById(R.id.flAd)!!
val Activity.flAdLine: android.widget.FrameLayout get() = findViewById(R.id.flAdLine)!!
val Activity.rl_sticker: android.widget.RelativeLayout get() = findViewById(R.id.rl_sticker)!!
val Activity.video_view: android.widget.VideoView get() = findViewById(R.id.video_view)!!
val Activity.cl_edit_text: android.widget.LinearLayout get() = findViewById(R.id.cl_edit_text)!!
val Activity.et_content: android.widget.EditText get() = findViewById(R.id.et_content)!!
val Activity.ivEdit: android.widget.TextView get() = findViewById(R.id.ivEdit)!!
val Activity.tvEditCancel: android.widget.TextView get() = findViewById(R.id.tvEditCancel)!!
val Activity.tvEditConfirm: android.widget.TextView get() = findViewById(R.id.tvEditConfirm)!!
val Activity.tv_tag: android.widget.TextView get() = findViewById(R.id.tv_tag)!!
val Activity.recycler_text_color: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_text_color)!!
val Activity.tv_hint_delete: android.widget.TextView get() = findViewById(R.id.tv_hint_delete)!!
