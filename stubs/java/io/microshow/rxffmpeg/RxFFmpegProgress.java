/* Stand-in for RxFFmpeg (not served): runs Debian's ffmpeg as an RxJava 2 Flowable of progress. */
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
