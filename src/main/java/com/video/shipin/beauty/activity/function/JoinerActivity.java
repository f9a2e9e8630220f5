/*
 * Joins several picked clips into one mp4 with ffmpeg, in the order they were given. initView
 * reads the paths from the intent and closes the screen with a toast when it can't. It then lists
 * the clip names and loops the first clip as a preview. After storage is granted, onStorageGranted
 * adds up the clip lengths, checks whether every clip has sound and builds one command with
 * buildCommand. It runs that command through EpEditor and opens the output's preview on success.
 * Launcher starts the screen with the paths under the "videoPaths" extra.
 */
package com.video.shipin.beauty.activity.function;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.quexin.pickmedialib.PreviewVideoActivity;
import com.video.shipin.beauty.App;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.util.DateUtils;

import java.io.File;
import java.util.ArrayList;

import Jni.VideoUitls;
import VideoHandle.EpEditor;

/**
 * 视频拼接: saves the picked clips one after the other, in the picked order. Later clips are scaled
 * to the first clip's size; the sound is kept when every clip has sound.
 */
public final class JoinerActivity extends BaseVideoActivity {
    /**
     * Launcher has a private constructor, so this single instance is used as
     * JoinerActivity.launcher.start(context, paths).
     */
    public static final Launcher launcher = new Launcher();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function_joiner;
    }

    @Override
    protected void initView() {
        setupTopBar(findViewById(R.id.topbar), "视频拼接");
        if (!loadVideoPathsFromIntent()) {
            Toast.makeText(this, "视频地址有误！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        StringBuilder clips = new StringBuilder();
        // Numbers the clips from 1 and shows file names only, e.g. "1. a.mp4" then "2. b.mp4".
        // trim drops the final newline.
        for (int i = 0; i < videoPaths.size(); i++) {
            clips.append(i + 1).append(". ").append(new File(videoPaths.get(i)).getName()).append('\n');
        }
        ((TextView) findViewById(R.id.tv_clips)).setText(clips.toString().trim());
        showAdIfDue((FrameLayout) findViewById(R.id.bannerView), (FrameLayout) findViewById(R.id.bannerView2));
        playVideoLoop((VideoView) findViewById(R.id.video_view), videoPaths.get(0));
    }

    @Override
    protected void onStorageGranted() {
        showProcessing();
        String outPath = App.getInstance().getMoviesPath() + "/vid_" + DateUtils.formatCurrentTime("yyyyMMdd_HHmmss") + ".mp4";
        // The clip lengths are added together, and the total is handed to execCmd as the length of
        // the joined output.
        long duration = 0;
        for (String path : videoPaths) {
            duration += VideoUitls.getDuration(path);
        }
        EpEditor.execCmd(buildCommand(videoPaths, allHaveAudio(videoPaths), outPath), duration,
                createSaveCallback(outPath, true, new ProcessCallback() {
                    @Override
                    public void success() {
                        PreviewVideoActivity.start(activity, outPath);
                    }

                    @Override
                    public void onFailure() {
                    }
                }));
    }

    /**
     * Returns true only when every clip reports sound. One clip without sound, or one the
     * retriever can't read, gives false. An empty list gives true. The retriever is released in
     * finally, also on the early returns.
     */
    private static boolean allHaveAudio(ArrayList<String> paths) {
        for (String path : paths) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                if (!"yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
                    return false;
                }
            } catch (RuntimeException e) {
                return false;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return true;
    }

    /**
     * The first clip is split so that each later clip can be scaled to its size; every clip then
     * gets the same pixel shape and frame rate, as concat needs.
     */
    static String buildCommand(ArrayList<String> paths, boolean withAudio, String outPath) {
        // Example with clips a and b and sound: "-i a -i b -filter_complex
        // [0:v]split=2[v0][ref1];[1:v][ref1]scale2ref[v1][r1];[r1]nullsink;[v0]setsar=1,fps=30,format=yuv420p[c0];[v1]setsar=1,fps=30,format=yuv420p[c1];[c0][0:a][c1][1:a]concat=n=2:v=1:a=1[out][aout]
        // -map [out] -map [aout] out". With one clip, split=1 gives only [v0] and no scale2ref
        // step.
        int count = paths.size();
        StringBuilder command = new StringBuilder();
        for (String path : paths) {
            command.append("-i ").append(path).append(' ');
        }
        // split makes one copy of the first clip's picture per clip. [v0] goes to the output, and
        // [ref1] to [refN-1] are the references for the later clips.
        StringBuilder graph = new StringBuilder("[0:v]split=").append(count).append("[v0]");
        for (int i = 1; i < count; i++) {
            graph.append("[ref").append(i).append(']');
        }
        graph.append(';');
        for (int i = 1; i < count; i++) {
            // scale2ref takes clip i and reference i and also passes the reference on as [ri].
            // nullsink discards that copy, because ffmpeg stops with an error on an unconnected
            // filter output.
            graph.append('[').append(i).append(":v][ref").append(i).append("]scale2ref[v").append(i)
                    .append("][r").append(i).append("];[r").append(i).append("]nullsink;");
        }
        for (int i = 0; i < count; i++) {
            graph.append("[v").append(i).append("]setsar=1,fps=30,format=yuv420p[c").append(i).append("];");
        }
        for (int i = 0; i < count; i++) {
            graph.append("[c").append(i).append(']');
            // Each clip's audio pad follows its video pad, which is the segment order concat
            // reads. Without sound, a=0 and no audio inputs are named.
            if (withAudio) {
                graph.append('[').append(i).append(":a]");
            }
        }
        graph.append("concat=n=").append(count).append(":v=1:a=").append(withAudio ? 1 : 0).append("[out]");
        if (withAudio) {
            graph.append("[aout]");
        }
        command.append("-filter_complex ").append(graph).append(" -map [out] ");
        if (withAudio) {
            command.append("-map [aout] ");
        }
        return command.append(outPath).toString();
    }

    public static final class Launcher {
        private Launcher() {
        }

        /** Opens the joiner with the clips, in order, under the "videoPaths" extra. */
        public void start(Context context, ArrayList<String> paths) {
            Intent intent = new Intent(context, JoinerActivity.class);
            intent.putStringArrayListExtra("videoPaths", paths);
            context.startActivity(intent);
        }
    }
}
