/*
 * Forwards the events of one ffmpeg run to the FfmpegCallback given to setCallback. While no
 * callback is set, every event is dropped.
 */
package com.video.shipin.beauty.util;

import android.app.Activity;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Subscriber of an ffmpeg run that hands its events to the screen's FfmpegCallback.
 */
public class FfmpegTask extends RxFFmpegSubscriber {
    public interface FfmpegCallback {
        void onProgress(int progress);

        void onSuccess(String message);

        void onFailure(String message, String message2);

        void cancel();
    }

    private final Activity activity;
    private FfmpegCallback callback;

    public FfmpegTask(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(FfmpegCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        // Finish and error are skipped once the activity is finishing, so no result reaches a
        // closing screen. Success always carries a null message.
        if (callback != null && !activity.isFinishing()) callback.onSuccess(null);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        // Progress and cancel are forwarded even while the activity is finishing.
        if (callback != null) callback.onProgress(progress);
    }

    @Override
    public void onCancel() {
        if (callback != null) callback.cancel();
    }

    @Override
    public void onError(String message) {
        // The error text is passed as both arguments.
        if (callback != null && !activity.isFinishing()) callback.onFailure(message, message);
    }
}
