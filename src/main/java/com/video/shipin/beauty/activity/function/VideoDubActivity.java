/*
 * Plays a chosen video muted while recording microphone audio to a WAV file, then saves a new
 * video whose sound is that recording. Saving runs two steps in order. First, extractVideo writes
 * an audio-free copy of the video through EpEditor. Then, on success and only when convertStatus
 * is 2, mergeAudioVideo combines that copy with the WAV through RxFFmpeg into a new MP4 and
 * deletes both inputs. The recording flag, the start button's icon and convertStatus are shared by
 * the click handler, the playback listeners and the recorder callbacks.
 */
package com.video.shipin.beauty.activity.function;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.video.shipin.beauty.App;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ads.BaseActivity;
import com.video.shipin.beauty.util.FfmpegTask;

import callback.DownloadCallback;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.List;

public class VideoDubActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.vv_show)
    VideoView vv_show;
    @BindView(R.id.start)
    QMUIAlphaImageButton start;
    /**
     * Set in onPrepared and null until the video is prepared, hence the null checks before each
     * use.
     */
    private MediaPlayer player = null;
    private MediaModel videoModel;
    private n.a.a.a.i audioFormat;
    /**
     * Obtained in initView and given its path, format and callback there. Its one-letter methods
     * are called from save, the click handler, completion and onDestroy.
     */
    private n.a.a.a audioRecorder = null;
    private String audioPath;//配音文件路径
    private FfmpegTask ffmpegTask;
    /**
     * Set by the click handler and by recorder callback f; cleared by the click handler,
     * completion, save and callback g.
     */
    private boolean recording = false;

    /**
     * Starts at 0. Recorder callback a sets it to 1 and b sets it to 2, and only 2 lets the merge
     * run.
     */
    private int convertStatus = 0;
    /**
     * The audio-free copy that extractVideo writes and mergeAudioVideo reads; it is deleted after
     * a successful merge.
     */
    private String convertedVideoPath;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_dub;
    }

    @Override
    protected void initView() {
        topbar.setTitle("视频配音");
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        topbar.addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener(this::onSaveClick);
        audioRecorder = n.a.a.a.k();
        audioFormat = new n.a.a.a.i(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The WAV path is fixed once per screen, so every take on this screen writes to the same
        // file name.
        audioPath = App.getInstance().getMusicPath() + "/record_" + FileUtils.newFileName() + ".wav";
        audioRecorder.s(audioPath);
        audioRecorder.r(audioFormat);
        audioRecorder.q(Integer.MAX_VALUE);
        audioRecorder.u(200);
        audioRecorder.t(createRecordCallback());
        // initPlayer may call finish when no model was passed, and the ad call below still runs in
        // that case.
        initPlayer();
        showAdIfDue(bannerView, bannerView2);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Ends any running take, stops playback and resets the button, then starts the two-step
     * export. The tip shown here stays up until a later callback dismisses it.
     */
    private void onSaveClick(View v) {
        showTip("正在保存");
        if (recording) {
            Toast.makeText(activity, "录音结束", Toast.LENGTH_SHORT).show();
            audioRecorder.w();
        }
        if (player != null) {
            player.stop();
        }
        recording = false;
        start.setImageResource(R.mipmap.dub_start_icon);
        extractVideo();
    }


    private void initPlayer() {
        // The model arrives under the key model, as written by start.
        videoModel = getIntent().getParcelableExtra("model");
        if (videoModel == null) {
            Toast.makeText(context, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        vv_show.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Keeps the MediaPlayer so startDubbing can mute and seek it. Playback starts at 0
                // with normal volume as soon as the video is ready.
                VideoDubActivity.this.player = mediaPlayer;
                player.seekTo(0);
                player.start();
            }
        });
        vv_show.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Reaching the end of the video takes the same steps as pressing the button during
                // a take.
                if (recording) {
                    Toast.makeText(activity, "录音结束", Toast.LENGTH_SHORT).show();
                    audioRecorder.w();
                }
                player.pause();
                recording = false;
                start.setImageResource(R.mipmap.dub_start_icon);
            }
        });
        setVideoSource(vv_show, videoModel.getPath());
    }

    private void setVideoSource(VideoView videoView, String path) {
        videoView.setVideoPath(path);
    }

    /**
     * Handles the audio-free copy step, where outPath is that copy. Success and failure are moved
     * to the UI thread with runOnUiThread before touching views or starting the merge.
     */
    private DownloadCallback createConvertCallback(String outPath) {
        return new DownloadCallback() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            // failure
            @Override
            public void onFailure() {
                // The tip closes on failure; on success it stays open while the merge runs.
                dismissTip();
                System.out.println("onFailure: ");
                runOnUiThread(() -> handleFailure(outPath));
            }

            // success
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> handleSuccess(outPath));
            }

            private void handleSuccess(String outPath) {
                MediaUtils.scanFile(context, outPath);
                // The merge goes ahead only after the recorder callback b has set convertStatus to
                // 2. Otherwise the saving tip closes, the silent copy is kept and the user is asked
                // to record again.
                if (convertStatus == 2) {
                    mergeAudioVideo();
                } else {
                    dismissTip();
                    Toast.makeText(activity, "录音有误，请重新录制", Toast.LENGTH_SHORT).show();
                }
            }

            // Removes the partial copy from the media store and from disk before telling the user.
            private void handleFailure(String outPath) {
                MediaUtils.removeMediaFile(context, outPath);
                MediaUtils.removeMediaRecord(context, outPath);
                FileUtils.deleteFile(outPath);
                Toast.makeText(context, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Calls w again even if onSaveClick already did, then writes the audio-free copy.
     */
    private void extractVideo() {//提取视频,无声音频
        audioRecorder.w();
        // The copy keeps the source extension from the last dot, so clip.mov yields a .mov file in
        // the movies folder.
        convertedVideoPath = App.getInstance().getMoviesPath() + "/video_" + FileUtils.newFileName() + videoModel.getPath().substring(videoModel.getPath().lastIndexOf("."));
        // -y overwrites an existing file, -an drops every audio stream, and -codec copy keeps the
        // remaining streams without re-encoding.
        String cmd = "-i " + videoModel.getPath() + " -y -an -codec copy -q:v 1 " + convertedVideoPath;
        // The source duration is the second argument; ToGifActivity passes 0 there instead.
        VideoHandle.EpEditor.execCmd(cmd, Jni.VideoUitls.getDuration(videoModel.getPath()), createConvertCallback(convertedVideoPath));
    }

    /**
     * Puts the model under the key model that initPlayer reads back.
     */
    public static void start(Context context, MediaModel model) {
        Intent starter = new Intent(context, VideoDubActivity.class);
        starter.putExtra("model", model);
        context.startActivity(starter);
    }

    /**
     * The generated binding connects this to the start button. Each press asks for microphone and
     * all-files storage access. When allGranted is true, it toggles between starting and ending a
     * take.
     */
    @OnClick
    public void onClick() {
        g.b.a.k permissionChecker = g.b.a.k.o(activity);
        permissionChecker.h("android.permission.RECORD_AUDIO",
                "android.permission.MANAGE_EXTERNAL_STORAGE");
        permissionChecker.j(new g.b.a.e() {
            @Override
            public void a(List<String> list, boolean allGranted) {
                if (allGranted) {
                    // Ending a take pauses the player rather than stopping it, so startDubbing can
                    // seek and start it again.
                    if (recording) {
                        recording = false;
                        audioRecorder.w();
                        if (player != null) {
                            player.pause();
                        }
                        start.setImageResource(R.mipmap.dub_start_icon);
                    } else {
                        recording = true;
                        start.setImageResource(R.mipmap.dub_pause_icon);
                        Toast.makeText(activity, "开始配音", Toast.LENGTH_SHORT).show();
                        startDubbing();
                    }
                } else {
                    Toast.makeText(activity, "获取权限失败，视频录音无法使用", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void b(List list, boolean flag) {
                g.b.a.d.a(this, list, flag);
            }
        });
    }

    /**
     * Restarts the video from 0 with the player muted, then calls v on the recorder, so a take
     * lines up with the start of the picture.
     */
    private void startDubbing() {//开始配音
        vv_show.start();
        if (player != null) {
            player.seekTo(0);
            //播放画面时不要声音,把左右声道的音量都设置为0
            player.setVolume(0.0f, 0.0f);
            player.start();
        }
        audioRecorder.v();
    }

    /**
     * Builds the command -i copy -i wav out.mp4. With no mapping options, ffmpeg picks the best
     * video and audio streams across its inputs. Because the copy has no audio, the sound comes
     * only from the WAV.
     */
    private void mergeAudioVideo() {

        String filePath = App.getInstance().getMoviesPath() + "/" + FileUtils.newFileName() + ".mp4";
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(convertedVideoPath);
        cmdlist.append("-i");
        cmdlist.append(audioPath);
        cmdlist.append(filePath);

        // A new FfmpegTask is made for each save. It is the subscriber, so its callback receives
        // progress and the result.
        ffmpegTask = new FfmpegTask(this);
        ffmpegTask.setCallback(new FfmpegTask.FfmpegCallback() {
            @Override
            public void onProgress(int progress) {
                Log.d("myRxFFmpegSubscriber", "onProgress" + progress);
            }

            @Override
            public void onSuccess(String message) {
                // Closes the tip, registers the MP4, deletes both intermediate files and closes
                // the screen.
                dismissTip();
                MediaUtils.scanFile(activity, filePath);
                FileUtils.deleteFile(convertedVideoPath);
                FileUtils.deleteFile(audioPath);
                Toast.makeText(activity, "视频已保存~", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(String message, String message2) {
                Log.d("myRxFFmpegSubscriber", "onFail" + message);
                dismissTip();
                // On failure the copy and the WAV stay on disk; only the broken output is removed
                // before the screen closes.
                MediaUtils.removeMediaRecord(activity, filePath);
                FileUtils.deleteFile(filePath);
                Toast.makeText(activity, "合成失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void cancel() {

            }
        });
        // The merge starts when this subscribe call is made.
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmdlist.build()).subscribe(ffmpegTask);
    }

    /**
     * Each override first calls the base method and then updates state shared with the rest of the
     * screen.
     */
    private n.a.a.b createRecordCallback() {
        return new n.a.a.b() {
            @Override
            public void a(String filePath) {
                super.a(filePath);
                convertStatus = 1;
            }

            @Override
            public void b(String filePath) {
                super.b(filePath);
                convertStatus = 2;
                // Also registers the finished WAV with the media store.
                MediaUtils.scanFile(context, audioPath);
            }

            @Override
            public void c(short[] shorts, int size) {
                super.c(shorts, size);
            }

            @Override
            public void f() {
                super.f();
                // Keeps the flag and the icon in step with the recorder: f marks a take as running
                // and g marks it as ended.
                recording = true;
                start.setImageResource(R.mipmap.dub_pause_icon);
            }

            @Override
            public void g() {
                super.g();
                recording = false;
                start.setImageResource(R.mipmap.dub_start_icon);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (audioRecorder != null) {
            if (recording) {
                audioRecorder.w();
            }
        }
    }
}
