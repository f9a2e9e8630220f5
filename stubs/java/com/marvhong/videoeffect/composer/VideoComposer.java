/* Stand-in for the video-effect library (not served): filters as ffmpeg filters, the export handed to ffmpeg. */
package com.marvhong.videoeffect.composer;

import com.marvhong.videoeffect.EffectConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Writes the filtered video with ffmpeg on a worker thread. */
public class VideoComposer {
    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception e);
    }

    private final EffectConfig config;
    private Listener listener;
    private Process process;

    public VideoComposer(EffectConfig config) {
        this.config = config;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-i", config.inputPath));
        String filter = config.filter == null ? "null" : config.filter.ffmpeg;
        if (config.resolution != null) {
            filter += ",scale=" + (config.resolution.width / 2 * 2) + ":" + (config.resolution.height / 2 * 2);
        }
        args.addAll(Arrays.asList("-vf", filter, "-c:a", "copy", config.outputPath));
        new Thread(() -> {
            try {
                process = new ProcessBuilder(args).redirectErrorStream(true).start();
                process.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
                if (process.waitFor() != 0) throw new IllegalStateException("ffmpeg failed");
                listener.onProgress(1);
                listener.onCompleted();
            } catch (Exception e) {
                listener.onFailed(e);
            }
        }, "video-composer").start();
    }

    public void cancel() {
        if (process != null) process.destroy();
    }
}
