/* Stand-in for the ffmpeg wrapper library (not served): hands each command to Debian's ffmpeg on a worker thread. */
package VideoHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import Jni.VideoUitls;

import callback.DownloadCallback;

public class EpEditor {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");

    public enum PTS { VIDEO, AUDIO, ALL }

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** Runs "ffmpeg -y" with the space-separated arguments; durationUs scales the progress. */
    public static void execCmd(String cmd, long durationUs, DownloadCallback listener) {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin"));
        for (String arg : cmd.trim().split("\\s+")) args.add(arg);
        run(args, durationUs, listener);
    }

    /** Clips, crops and rotates the video as its builder says. */
    public static void exec(EpVideo video, OutputOption output, DownloadCallback listener) {
        run(video.command(output.outPath), VideoUitls.getDuration(video.path), listener);
    }

    /** Changes the speed: times above 1 is faster. */
    public static void changePTS(String videoIn, String out, float times, PTS pts, DownloadCallback listener) {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-i", videoIn));
        if (pts != PTS.AUDIO) args.addAll(Arrays.asList("-filter:v", "setpts=" + (1 / times) + "*PTS"));
        if (pts != PTS.VIDEO) args.addAll(Arrays.asList("-filter:a", atempo(times)));
        args.add(out);
        run(args, VideoUitls.getDuration(videoIn), listener);
    }

    /** atempo takes 0.5 to 2, so other factors are chained. */
    private static String atempo(float times) {
        StringBuilder filter = new StringBuilder();
        while (times > 2f) { filter.append("atempo=2.0,"); times /= 2f; }
        while (times < 0.5f) { filter.append("atempo=0.5,"); times /= 0.5f; }
        return filter.append("atempo=").append(times).toString();
    }

    static void run(List<String> args, long durationUs, DownloadCallback listener) {
        new Thread(() -> {
            boolean ok;
            try {
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher m = TIME.matcher(line);
                    if (m.find() && durationUs > 0) {
                        double us = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                + Double.parseDouble(m.group(3))) * 1_000_000;
                        listener.onProgress((float) Math.min(1, us / durationUs));
                    }
                }
                ok = process.waitFor() == 0;
            } catch (Exception e) {
                ok = false;
            }
            if (ok) listener.onSuccess(); else listener.onFailure();
        }, "ffmpeg").start();
    }
}
