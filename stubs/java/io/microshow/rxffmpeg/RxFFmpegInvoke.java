/* Stand-in for RxFFmpeg (not served): runs Debian's ffmpeg as an RxJava 2 Flowable of progress. */
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Runs the command; emits the time done in ms as progress, then completes, or fails with ffmpeg's last line. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            // This stub starts ffmpeg as a separate process and reads its log for progress,
            // whereas RxFFmpeg runs its bundled native ffmpeg inside the app's own process.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line, last = "";
            while ((line = reader.readLine()) != null) {
                last = line;
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    long ms = (long) ((Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3))) * 1000);
                    emitter.onNext(new RxFFmpegProgress(-1, ms));
                }
            }
            if (process.waitFor() == 0) emitter.onComplete(); else emitter.onError(new RuntimeException(last));
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
