/*
 * Builds an MP4 album video from photo paths passed in the "models" intent extra, previewing them
 * on a GLTextureView through movieMaker and renderer. initView wraps each path into photos; a post
 * on the GL view then runs preparePhotos, which builds photoSource with the current transitionType
 * and hands it to movieMaker. Filter and transition panels slide in over the bottom bar: a filter
 * choice goes to renderer, and a transition choice rebuilds the movie from the previous
 * photoSource. A picked audio file is kept in musicPath. The complete button asks for storage
 * permission and calls showAdOrContinue, and onAdDone records the file and saves a DzxcModel
 * record.
 */
package com.video.shipin.beauty.activity

import android.Manifest
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hw.photomovie.render.GLTextureView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils
import com.quexin.pickmedialib.MediaPickContract
import com.quexin.pickmedialib.MediaPickRequest
import com.quexin.pickmedialib.MediaPickResult
import com.video.shipin.beauty.App
import com.video.shipin.beauty.R
import com.video.shipin.beauty.adapter.FilterAdapter
import com.video.shipin.beauty.adapter.TurnAdapter
import com.video.shipin.beauty.ads.BaseActivity
import com.video.shipin.beauty.entity.DzxcModel
import com.video.shipin.beauty.entity.FilterModel
import com.video.shipin.beauty.util.PermissionHelper
import g.c.a.b
import media.album.movie.MovieTransitions
import g.c.a.e.d_2
import g.c.a.k.a.a_2
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import java.io.File

/**
 * Implements a_2 only through the empty overrides near the end; initMovieMaker passes this
 * activity to movieMaker.x.
 */
class MakeAlbumActivity : BaseActivity(), a_2 {
    private var movieMaker: g.c.a.c? = null
    private var renderer: com.hw.photomovie.render.b? = null
    /**
     * Filled once in initView from the intent extra and cleared in onDestroy; photos[0] supplies
     * the saved record's image.
     */
    private val photos = ArrayList<g.c.a.e.b>()
    /**
     * First set in preparePhotos; rebuildMovie and onAdDone read it with !!, so both run after
     * that first post.
     */
    private var photoSource: g.c.a.a<Any>? = null
    /**
     * Stays HORIZONTAL_TRANS until a TurnAdapter item is selected.
     */
    private var transitionType = MovieTransitions.Type.HORIZONTAL_TRANS
    /**
     * Null until an audio pick returns; preparePhotos and rebuildMovie pass it on only when it is
     * non-empty and the file exists.
     */
    private var musicPath: String? = null
    /**
     * True until the first preparePhotos has run, which keeps onResume from calling p before a
     * source is set.
     */
    private var autoResume = true
    /**
     * Remains null only before initView registers it; the music button does nothing while it is
     * null.
     */
    private var pickLauncher: ActivityResultLauncher<MediaPickRequest>?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_make_album
    }

    override fun initView() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.qtb_album)
        topBar.setTitle("电子相册制作").setTextColor(Color.WHITE)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val button =
            topBar.addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_text)
        button.scaleType = ImageView.ScaleType.CENTER_INSIDE
        button.setOnClickListener {
            // With no photos the permission is never requested, so onAdDone's use of photos[0] is
            // reached only with at least one photo.
            if (photos.isNotEmpty()) {
                PermissionHelper.request(this@MakeAlbumActivity, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        showAdOrContinue()
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            } else {
                showDelayedErrorTip(topBar, "未选择图片")
            }
        }
        // Registered here because AndroidX requires result launchers to be registered before the
        // activity reaches STARTED.
        pickLauncher = registerForActivityResult(MediaPickContract(), object :
            ActivityResultCallback<MediaPickResult> {
            override fun onActivityResult(result: MediaPickResult) {
                // Only results tagged with R.id.qib_music, the request code set in
                // bindClickListeners, are handled, and only the first picked item is used.
                if (result.isPicked&&(result.requestCode == R.id.qib_music)) {
                    val models = result.items
                    musicPath = models[0].path
                    movieMaker?.z(musicPath)
                    // Without photos there is no source yet, so p is skipped and the new music
                    // waits for preparePhotos.
                    if (photos.isNotEmpty())movieMaker?.p()
                }
            }
        })
        initMovieMaker()
        initRecyclers()
        bindClickListeners()
        // When the extra is absent, photos stays empty and the complete button only shows the
        // error tip.
        val models = intent.getParcelableArrayListExtra<MediaModel>("models")
        if (models != null) {
            for (model in models) {
                photos.add(g.c.a.e.e_2(this, model.path, 2))
            }
        }
        // Posting defers preparePhotos until the GL view has processed its queued UI work;
        // autoResume is cleared only afterwards.
        findViewById<GLTextureView>(R.id.gl_texture).post {
            preparePhotos()
            autoResume = false
        }

        //加载广告
        showAdIfDue(findViewById(R.id.fl_content), findViewById(R.id.nativeAdContainer))
    }

    /**
     * Runs the recording: the preview is stopped with o, a blocking tip is shown, and a recorder
     * writes to a new file under moviesPath.
     */
    override fun onAdDone() {
        super.onAdDone()
        findViewById<QMUITopBarLayout>(R.id.qtb_album).post {
            movieMaker?.o()
            showTipNotCancelable("正在保存视频...")
            val recorder = g.c.a.i.b(this@MakeAlbumActivity)
            val file = FileUtils.createFile(App.getInstance().moviesPath + "/video_" + FileUtils.newFileName() + ".mp4")
            val glView = findViewById<GLTextureView>(R.id.gl_texture)
            val bitrate: Int
            // Example: 1080x1920 is 2,073,600 pixels, above 1,500,000, so 8,000,000 is used;
            // 720x1280 is 921,600, so 4,000,000 is used.
            bitrate = if (glView.width * glView.height > 1500000) {
                8 * 1000 * 1000
            } else {
                4 * 1000 * 1000
            }
            // Arguments are the view's width and height, the chosen bitrate, 30, 1 and the output
            // path.
            recorder.b(glView.width, glView.height, bitrate, 30, 1, file!!.absolutePath)
            // Recording uses a fresh source from photoSource.f() with the current transitionType
            // and a new renderer built from the preview renderer.
            val photoSource = b.c(this.photoSource!!.f(), transitionType)
            val photoRenderer = com.hw.photomovie.render.b(renderer)
            photoRenderer.k(photoSource)
            // Music is attached when the path is non-empty; unlike preparePhotos, this path has no
            // file-existence check.
            if (!TextUtils.isEmpty(musicPath)) recorder.k(musicPath)
            recorder.j(photoRenderer)
            recorder.l(object : g.c.a.i.b.c {
                override fun a(cur: Int, total: Int) {
                    // Example: cur 45 of total 60 prints 75.
                    println("onRecordProgress: " + (cur.toFloat() / total * 100).toInt())
                }

                override fun b(success: Boolean) {
                    dismissTip()
                    // A non-null f() on the recorder counts as failure even when success is true.
                    if (recorder.f() != null) {
                        showDelayedErrorTip(findViewById(R.id.qtb_album), "视频创建失败")
                        return
                    }
                    if (success) {
                        val toast =
                            Toast.makeText(this@MakeAlbumActivity, "保存成功！可在系统相册查看~", Toast.LENGTH_SHORT)
                        toast.show()
                        // Scanning the new file is what lets it appear in the system gallery the
                        // toast mentions.
                        MediaUtils.scanFile(context, file.absolutePath)
                        //生成电子相册记录
                        var dzxcModel = DzxcModel()
                        dzxcModel.path = file.absolutePath
                        dzxcModel.image1 = photos.get(0).e()
                        dzxcModel.save()
                        // The activity closes only after the record is saved; on failure it stays
                        // open with an error tip.
                        finish()
                    } else {
                        showDelayedErrorTip(findViewById(R.id.qtb_album), "视频创建失败")
                    }
                }
            })
        }
    }

    /**
     * Wraps photos in d_2 and then in b.c with transitionType, gives the result to movieMaker,
     * attaches existing music and calls p.
     */
    private fun preparePhotos() {
        photoSource = b.c(d_2(photos), transitionType)
        movieMaker?.v(photoSource)
        if (!musicPath.isNullOrEmpty() && File(musicPath).exists()) {
            movieMaker?.z(musicPath)
        }
        movieMaker?.p()
        Log.i("MakeAlbumActivity", "preparePhotos: prepare")
    }

    private fun initRecyclers() {
        val filterAdapter = FilterAdapter(FilterModel.getAlbumModel())
        filterAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The filter is applied only when selectPosition returns true.
                if (filterAdapter.selectPosition(position)) {
                    if (renderer != null) {
                        // Changes the preview renderer, which onAdDone also uses to build the
                        // recording renderer, so the chosen filter is passed to the recording.
                        renderer!!.s(
                            FilterModel.initFilter(
                                (filterAdapter.getItem(position)!!).icon
                            )
                        )
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.recycler_filter).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_filter).adapter = filterAdapter
        (findViewById<RecyclerView>(R.id.recycler_filter).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        val turnAdapter = TurnAdapter()
        turnAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (turnAdapter.selectPosition(position)) {
                    transitionType = (turnAdapter.getItem(position)!!).type
                    // The type is stored even without photos, so a later preparePhotos picks it
                    // up.
                    if (photos.isNotEmpty()) rebuildMovie()
                }
            }
        })
        findViewById<RecyclerView>(R.id.recycler_turn).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_turn).adapter = turnAdapter
        (findViewById<RecyclerView>(R.id.recycler_turn).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
    }

    private fun bindClickListeners() {
        // Tapping the blank area closes the filter panel first, then the transition panel; with
        // neither visible it does nothing.
        findViewById<View>(R.id.view_blank).setOnClickListener {
            val res: View =
                if (findViewById<RecyclerView>(R.id.recycler_filter).visibility == View.VISIBLE) {
                    findViewById(R.id.recycler_filter)
                } else if (findViewById<RecyclerView>(R.id.recycler_turn).isVisible) {
                    findViewById(R.id.recycler_turn)
                } else return@setOnClickListener
            slideOutView(res)
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_filter).setOnClickListener {
            val recy = findViewById<RecyclerView>(R.id.recycler_filter)
            showRecycler(recy)
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_turn).setOnClickListener {
            val recy = findViewById<RecyclerView>(R.id.recycler_turn)
            showRecycler(recy)
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_music).setOnClickListener {
            if (pickLauncher != null) {
                val parameter = MediaPickRequest()
                parameter.pickAudio()
                // This request code is what the launcher callback checks before using the result.
                parameter.requestCode(R.id.qib_music)
                pickLauncher!!.launch(parameter)
            }
        }
    }

    /**
     * The bottom bar is shown again only once the slide-out finishes. This undoes showRecycler,
     * which hides the bar before sliding a panel in.
     */
    private fun slideOutView(view: View) {
        QMUIViewHelper.slideOut(view, 200, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                findViewById<LinearLayout>(R.id.ll_make_album).visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        }, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    /**
     * The renderer wraps the GL view; movieMaker gets it through y, this activity through x, and a
     * listener whose a callback runs C on the UI thread.
     */
    private fun initMovieMaker() {
        renderer =
            com.hw.photomovie.render.c(findViewById<GLTextureView>(R.id.gl_texture))
        movieMaker = g.c.a.c(App.getInstance())
        movieMaker?.y(renderer)
        movieMaker?.x(this)
        movieMaker?.w(true)
        movieMaker?.A(object : g.c.a.c.f_2 {
            override fun b(maker: g.c.a.c) {}
            override fun c(maker: g.c.a.c, rate: Float) {}
            override fun a(maker: g.c.a.c, width: Int, height: Int) {
                runOnUiThread { movieMaker?.C() }
            }
        })
    }

    /**
     * D runs before the new source is set; the rebuilt source is stored back so later rebuilds and
     * the recording start from it.
     */
    private fun rebuildMovie() {
        movieMaker?.D()
        val photoSource = b.c(this.photoSource!!.f(), transitionType)
        this.photoSource = photoSource
        movieMaker?.v(photoSource)
        if (!TextUtils.isEmpty(musicPath) && File(
                musicPath
            ).exists()
        ) {
            movieMaker?.z(
                musicPath
            )
        }
        movieMaker?.p()
    }

    /**
     * The bottom bar goes GONE while a panel is open, and slideOutView restores it.
     */
    private fun showRecycler(view: View) {
        findViewById<LinearLayout>(R.id.ll_make_album).visibility = View.GONE
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    /**
     * The a_2 callbacks have empty bodies and ignore all events.
     */
    override fun e() {}
    override fun h(position: Int) {}
    override fun a() {}
    override fun i() {}
    override fun b() {}
    /**
     * Back closes an open panel first, in the same order as the blank-area tap, and only then
     * falls through to the base handling.
     */
    override fun doOnBackPressed() {
        if (findViewById<RecyclerView>(R.id.recycler_filter).visibility == View.VISIBLE) {
            slideOutView(findViewById(R.id.recycler_filter))
        } else if (findViewById<RecyclerView>(R.id.recycler_turn).isVisible) {
            slideOutView(findViewById(R.id.recycler_turn))
        } else {
            super.doOnBackPressed()
        }
    }

    /**
     * The GL view and the movie with its music are paused and resumed together with the activity.
     */
    override fun onPause() {
        super.onPause()
        findViewById<GLTextureView>(R.id.gl_texture).l()
        movieMaker?.o()
    }

    override fun onResume() {
        super.onResume()
        findViewById<GLTextureView>(R.id.gl_texture).m()
        // p runs again only after the first preparePhotos and only while l() returns false.
        if (!autoResume && movieMaker != null && !movieMaker!!.l()) movieMaker!!.p()
    }

    override fun onDestroy() {
        super.onDestroy()
        // D is called on the maker before the photo list is cleared.
        movieMaker?.D()
        photos.clear()
    }
}
