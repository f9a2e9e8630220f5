/*
 * Lets the user pick a time range in a video with a two-thumb slice bar, preview only that range,
 * and export it as a GIF through an ffmpeg-style command. The range is kept twice: the seek bar
 * holds it in milliseconds for playback, and sliceStartSec and sliceEndSec hold it in seconds for
 * the export command. UpdateHandler drives the preview by polling the VideoView every 50 ms on the
 * main thread and stopping at the right thumb. Saving pauses playback and asks for storage
 * permission. The command is then built in the onStorageGranted override.
 */
package com.video.shipin.beauty.activity.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.App;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ViewIds;
import com.video.shipin.beauty.util.DateUtils;
import com.video.shipin.beauty.time.TimeFormatter;
import com.video.shipin.beauty.video.view.VideoSliceSeekBar;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.b.AnkoInternals;

import java.util.HashMap;

public final class ToGifActivity extends BaseVideoActivity {
   /**
    * Shared instance used to open this screen; the private Launcher constructor keeps it the only
    * one.
    */
   public static final ToGifActivity.Launcher LAUNCHER = new ToGifActivity.Launcher();
   /**
    * Position in ms that onResume seeks to. It starts at 100, so the first resume seeks 100 ms
    * into the video before onPause has stored anything.
    */
   private int playbackPosition = 100;
   /**
    * Both values stay 0 until onRangeChanged first runs.
    */
   private float sliceStartSec;
   private float sliceEndSec;
   /**
    * Created in initVideoPlayer. The play button posts through it, so initVideoPlayer must run
    * before any click.
    */
   private ToGifActivity.UpdateHandler updateHandler;
   /**
    * Created lazily and filled by findViewCached, keyed by view id.
    */
   private HashMap viewCache;

   /**
    * Wires the VideoView, the seek bar, the play button and the top-bar save button. It is called
    * only when initView found a usable video path.
    */
   private final void initVideoPlayer() {
      this.updateHandler = new ToGifActivity.UpdateHandler();
      ((VideoView)this.findViewCached(ViewIds.video_view)).setVideoPath(this.videoPath);
      ((VideoView)this.findViewCached(ViewIds.video_view)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
         @Override
         public final void onPrepared(MediaPlayer it) {
            ((VideoSliceSeekBar)ToGifActivity.this.findViewCached(ViewIds.video_seek_bar)).setSeekBarChangeListener(new VideoSliceSeekBar.RangeChangeListener() {
               @Override
               public final void onRangeChanged(int left, int right) {
                  VideoSliceSeekBar seekBar = (VideoSliceSeekBar)ToGifActivity.this.findViewCached(ViewIds.video_seek_bar);
                  // Only the left thumb moves the video position. Dragging the right thumb changes
                  // just the labels and the stop point that UpdateHandler checks.
                  if(seekBar.getSelectedThumb() == VideoSliceSeekBar.SELECT_THUMB_LEFT) {
                     ((VideoView)ToGifActivity.this.findViewCached(ViewIds.video_view)).seekTo(seekBar.getLeftProgress());
                  }

                  TextView timeView = (TextView)ToGifActivity.this.findViewCached(ViewIds.tv_time1);
                  timeView.setText(TimeFormatter.formatMillis(left));
                  timeView = (TextView)ToGifActivity.this.findViewCached(ViewIds.tv_time2);
                  timeView.setText(TimeFormatter.formatMillis(right));
                  // Milliseconds become seconds with their fraction, so 4800 ms becomes 4.8. These
                  // two values are exactly what onStorageGranted passes to the GIF command.
                  ToGifActivity.this.sliceStartSec = left / 1000f;
                  ToGifActivity.this.sliceEndSec = right / 1000f;
                  timeView = (TextView)ToGifActivity.this.findViewCached(ViewIds.tv_video_cutter_time);
                  // The casts cut the seconds down to whole numbers for this label, so 4.8 s shows
                  // as 4 while the export still uses 4.8.
                  timeView.setText(TimeFormatter.formatWithPrefix("裁剪时长：", (int) ToGifActivity.this.sliceEndSec, (int) ToGifActivity.this.sliceStartSec));
               }
            });
            VideoSliceSeekBar seekBar = (VideoSliceSeekBar)ToGifActivity.this.findViewCached(ViewIds.video_seek_bar);
            // The bar's maximum and the right thumb both get the full duration in ms, so a freshly
            // prepared video starts with everything selected.
            seekBar.setMaxValue(it.getDuration());
            seekBar.setLeftProgress(0);
            seekBar.setRightProgress(it.getDuration());
            // A minimum gap of 0 lets both thumbs rest on the same position.
            seekBar.setProgressMinDiff(0);
         }
      });
      ((VideoView)this.findViewCached(ViewIds.video_view)).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
         @Override
         public final void onCompletion(MediaPlayer mp) {
            ((QMUIAlphaImageButton)ToGifActivity.this.findViewCached(ViewIds.btn_play)).setImageResource(R.mipmap.ic_play);
         }
      });
      ((QMUIAlphaImageButton)this.findViewCached(ViewIds.btn_play)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            VideoView videoView = (VideoView)ToGifActivity.this.findViewCached(ViewIds.video_view);
            // The same button pauses or plays, depending on the current state.
            if(videoView.isPlaying()) {
               videoView.pause();
               ((QMUIAlphaImageButton)ToGifActivity.this.findViewCached(ViewIds.btn_play)).setImageResource(R.mipmap.ic_play);
               ((VideoSliceSeekBar)ToGifActivity.this.findViewCached(ViewIds.video_seek_bar)).setSliceBlocked(false);
               ((VideoSliceSeekBar)ToGifActivity.this.findViewCached(ViewIds.video_seek_bar)).resetPlayProgress();
            } else {
               VideoSliceSeekBar seekBar = (VideoSliceSeekBar)ToGifActivity.this.findViewCached(ViewIds.video_seek_bar);
               // Playback restarts at the left thumb, not where it was paused. The marker is
               // placed there before the first poll.
               videoView.seekTo(seekBar.getLeftProgress());
               videoView.start();
               seekBar.updatePlayProgress(seekBar.getLeftProgress());
               ((QMUIAlphaImageButton)ToGifActivity.this.findViewCached(ViewIds.btn_play)).setImageResource(R.mipmap.ic_pause);
               // Starts the 50 ms polling chain. The chain ends by itself once playback stops or
               // reaches the right thumb.
               ToGifActivity.this.updateHandler.sendUpdate();
            }

         }
      });
      // The returned Button is given a smaller text size and the save handler.
      Button save = ((QMUITopBarLayout)this.findViewCached(ViewIds.topbar)).addRightTextButton("处理并保存", R.id.top_bar_right_text);
      save.setTextSize(12.0F);
      save.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            VideoView videoView = (VideoView)ToGifActivity.this.findViewCached(ViewIds.video_view);
            if(videoView.isPlaying()) {
               videoView.pause();
               ((QMUIAlphaImageButton)ToGifActivity.this.findViewCached(ViewIds.btn_play)).setImageResource(R.mipmap.ic_play);
            }

            // The export itself is built in onStorageGranted, the override for a granted storage
            // permission.
            ToGifActivity.this.requestStoragePermission();
         }
      });
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_function_to_gif;
   }

   @Override
   protected void initView() {
      ((QMUITopBarLayout)this.findViewCached(ViewIds.topbar)).setTitle("视频转GIF");
      ((QMUITopBarLayout)this.findViewCached(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ToGifActivity.this.finish();
         }
      });
      // Without a usable path the screen closes before any player setup, so initVideoPlayer and
      // the ad call are skipped.
      if(!this.loadVideoPathFromIntent()) {
         Toast.makeText(this, "视频地址有误！", Toast.LENGTH_SHORT).show();
         this.finish();
      } else {
         this.initVideoPlayer();
         this.showAdIfDue((FrameLayout)this.findViewCached(ViewIds.bannerView), (FrameLayout)this.findViewCached(ViewIds.bannerView2));
      }
   }

   @Override
   protected void onStorageGranted() {
      // The GIF is named by a timestamp to the second, so two exports within the same second get
      // the same path.
      this.showProcessing();
      App app = App.getInstance();
      StringBuilder pathBuilder = new StringBuilder();
      pathBuilder.append(app.getPicturesPath());
      pathBuilder.append("/img_");
      pathBuilder.append(DateUtils.formatCurrentTime("yyyyMMdd_HHmmss"));
      pathBuilder.append(".gif");
      String outPath = pathBuilder.toString();
      // Start and length are the seek bar's milliseconds in seconds, so a 1500–4800 ms selection
      // gives "-ss 1.5 ... -t 3.3". The output is 320 px wide, the height keeps the aspect ratio
      // (-1), and the rate is 10 frames per second.
      String cmd = "-ss " + this.sliceStartSec + " -i " + this.videoPath + " -t " + (this.sliceEndSec - this.sliceStartSec) + " -f gif -b 2000k -r 10 -vf scale=320:-1 " + outPath;
      // Passes 0 as the second argument, where VideoDubActivity passes the clip duration. The
      // callback is built around the output path.
      VideoHandle.EpEditor.execCmd(cmd, 0L, this.createSaveCallback(outPath, true));
   }

   @Override
   protected void onPause() {
      VideoView videoView = (VideoView)this.findViewCached(ViewIds.video_view);
      // The position is stored before pausing so that onResume can seek back to it. The icon is
      // reset so the button offers play again.
      this.playbackPosition = videoView.getCurrentPosition();
      if(videoView.isPlaying()) {
         videoView.pause();
         ((QMUIAlphaImageButton)this.findViewCached(ViewIds.btn_play)).setImageResource(R.mipmap.ic_play);
      }

      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      ((VideoView)this.findViewCached(ViewIds.video_view)).seekTo(this.playbackPosition);
   }

   /**
    * Each view is found once and then served from viewCache. A null lookup result is stored too,
    * but get returns null again, so a missing id is searched on every call.
    */
   public View findViewCached(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @SuppressLint({"HandlerLeak"})
   private final class UpdateHandler extends Handler {
      // handleMessage reposts this task, and each run sends a fresh empty message, so the loop
      // advances one message at a time.
      private final Runnable updateTask = new Runnable() {
         @Override
         public final void run() {
            ToGifActivity.UpdateHandler.this.sendUpdate();
         }
      };

      public UpdateHandler() {
         super(Looper.getMainLooper());
      }

      public final void sendUpdate() {
         this.sendEmptyMessage(0);
      }

      @Override
      public void handleMessage(Message msg) {
         VideoSliceSeekBar seekBar = (VideoSliceSeekBar)ToGifActivity.this.findViewCached(ViewIds.video_seek_bar);
         VideoView videoView = (VideoView)ToGifActivity.this.findViewCached(ViewIds.video_view);
         seekBar.updatePlayProgress(videoView.getCurrentPosition());
         if(videoView.isPlaying()) {
            if(videoView.getCurrentPosition() < seekBar.getRightProgress()) {
               this.postDelayed(this.updateTask, 50L);
               return;
            }
         }

         // After passing the right thumb the video is still playing, so it is paused here; in the
         // other cases it has already stopped.
         if(videoView.isPlaying()) {
            videoView.pause();
         }

         ((QMUIAlphaImageButton)ToGifActivity.this.findViewCached(ViewIds.btn_play)).setImageResource(R.mipmap.ic_play);
         seekBar.setSliceBlocked(false);
         seekBar.resetPlayProgress();
      }
   }

   public static final class Launcher {
      /**
       * Sends the path as a single extra under the key videoPath.
       */
      public final void start(Context context, String videoPath) {
         Pair[] extras = new Pair[]{TuplesKt.to("videoPath", videoPath)};
         AnkoInternals.c(context, ToGifActivity.class, extras);
      }

      private Launcher() {
      }
   }
}
