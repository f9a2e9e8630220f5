/* Stand-in for RxFFmpeg (not served): runs Debian's ffmpeg as an RxJava 2 Flowable of progress. */
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

/** Hands the run's events to onProgress, onFinish, onError and onCancel. */
public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {
    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }
}
