/* Stand-in for the ffmpeg wrapper library (not served): hands each command to Debian's ffmpeg on a worker thread. */
package callback;

/** The wrapper's listener: progress from 0 to 1, then success or failure. */
public interface DownloadCallback {
    void onProgress(float progress);

    void onFailure();

    void onSuccess();
}
