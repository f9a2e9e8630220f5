/*
 * Base screen for video-editing activities. It reads the input video path or list of paths from
 * the launching intent. Its top bar's save button asks for storage read and write access, then
 * calls the subclass's onStorageGranted. It builds DownloadCallback objects that report how a
 * processing job ended; each one logs progress and moves its dialog, file, toast and navigation
 * work to the UI thread with runOnUiThread. showProgress and dismissProgress share the
 * progressDialog field, and playVideoLoop gives a looping preview.
 */
package com.video.shipin.beauty.activity.function;

import android.Manifest;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ads.BaseActivity;
import com.video.shipin.beauty.activity.SimplePlayer;
import com.video.shipin.beauty.util.DateUtils;
import com.video.shipin.beauty.util.FileUtils;
import com.video.shipin.beauty.util.PermissionHelper;

import callback.DownloadCallback;

import java.util.ArrayList;

public abstract class BaseVideoActivity extends BaseActivity {

    /**
     * Created lazily by showProgress and set back to null by dismissProgress, so the next
     * showProgress builds a fresh dialog with its own message.
     */
    protected ProgressDialog progressDialog;
    /**
     * Filled from the "videoPath" intent extra; stays null when that extra is missing or empty.
     */
    protected String videoPath;
    /**
     * Filled from the "videoPaths" intent extra; stays null when that list is missing or empty.
     */
    protected ArrayList<String> videoPaths;

    // Sets the title, a back button that closes the screen and a save button that asks for storage access
    protected void setupTopBar(QMUITopBarLayout topBar, String title) {
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        topBar.addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_image)
                .setOnClickListener(this::onSaveClick);
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void onSaveClick(View view) {
        requestStoragePermission();
    }

    /**
     * Runs through PermissionHelper once storage access is granted; subclasses put their save or
     * process work here.
     */
    protected abstract void onStorageGranted();

    /**
     * Returns false and leaves videoPath unchanged when the extra is absent or empty, so callers
     * can warn or close before using the field.
     */
    protected boolean loadVideoPathFromIntent() {
        String path = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        videoPath = path;
        return true;
    }

    /**
     * Same rule as for a single path: a null or empty list returns false, and a non-empty list is
     * stored as received.
     */
    protected boolean loadVideoPathsFromIntent() {
        ArrayList<String> list = getIntent().getStringArrayListExtra("videoPaths");
        if (list == null || list.isEmpty()) {
            return false;
        }
        videoPaths = list;
        return true;
    }

    /**
     * On failure or success the UI-thread handler first dismisses the progress dialog. Only the
     * first entry of callbacks is notified. With navigateAfterSave true, success also shows a
     * toast and finishes the activity.
     */
    protected DownloadCallback createSaveCallback(final String outputPath, final boolean navigateAfterSave, final ProcessCallback... callbacks) {
        return new DownloadCallback() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                // The download callback may fire off the main thread, so dialog and toast work is
                // posted to the UI thread.
                runOnUiThread(() -> handleFailure(outputPath, callbacks));
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> handleSuccess(outputPath, callbacks, navigateAfterSave));
            }

            private void handleFailure(final String path, final ProcessCallback[] callbacks) {
                dismissProgress();
                FileUtils.scanFile(context, path);
                FileUtils.scanFile(context, path);
                // Drops the media record that DateUtils keeps for the failed output path before
                // the user is told.
                DateUtils.removeMediaRecord(path);

                Toast.makeText(getApplicationContext(), "可能格式不支持或已处理过，请更换视频", Toast.LENGTH_SHORT).show();
                // Extra callbacks are optional; with none passed, only the toast is shown.
                if (callbacks == null || callbacks.length <= 0) {
                    return;
                }
                callbacks[0].onFailure();
            }

            private void handleSuccess(final String path, final ProcessCallback[] callbacks, final boolean navigateAfterSave) {
                dismissProgress();
                FileUtils.scanFile(context, path);
                if (callbacks != null && callbacks.length > 0) {
                    callbacks[0].success();
                }

                // With navigateAfterSave false the screen stays open and shows no toast, so the
                // next step is left to callbacks[0].success().
                if (navigateAfterSave) {
                    Toast.makeText(context, "保存成功~", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        };
    }

    /**
     * On failure it deletes the output path as both a file and a directory and drops its media
     * record. On success it scans the file into the media store, opens SimplePlayer on it and
     * finishes this screen. Both handlers close the UI with dismissTip, not dismissProgress.
     */
    protected DownloadCallback createProcessCallback(final String outputPath) {
        return new DownloadCallback() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> handleProcessFailure(outputPath));
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> handleProcessSuccess(outputPath));
            }

            private void handleProcessFailure(String path) {
                dismissTip();
                FileUtils.deleteFile(context, path);
                FileUtils.deleteDirectory(context, path);
                DateUtils.removeMediaRecord(path);
            }

            private void handleProcessSuccess(String path) {
                dismissTip();
                FileUtils.scanFile(context, path);
                // Takes the part after the last slash, so "/sdcard/out/clip.mp4" gives "clip.mp4";
                // with no slash lastIndexOf is -1 and the whole path is kept.
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                SimplePlayer.start(context, fileName, path);
                finish();
            }
        };
    }

    /**
     * Lets callers of createSaveCallback react after the progress dialog is closed; both methods
     * run on the UI thread.
     */
    public interface ProcessCallback {
        void success();

        void onFailure();
    }

    protected void requestStoragePermission() {
        PermissionHelper.request(
                activity,
                this::onStorageGranted,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void showProcessing() {
        showProgress("处理中...");
    }

    /**
     * The message is set only when the dialog is created, so a call while a dialog exists keeps
     * the old text, and a call while it is showing does nothing. Back and outside touches cannot
     * cancel it, so only dismissProgress closes it.
     */
    protected void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
        }
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    /**
     * Clears the field only when the dialog was showing; a dialog that exists but is hidden is
     * kept and reused.
     */
    protected void dismissProgress() {
        if (progressDialog == null) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // Plays the video and restarts it from the beginning whenever it ends
    protected void playVideoLoop(VideoView videoView, String videoPath) {
        videoView.setVideoPath(videoPath);
        // Seeking to 0 and starting again on completion makes the preview loop; this listener
        // replaces any earlier one on the view.
        videoView.setOnCompletionListener(mp -> {
            videoView.seekTo(0);
            videoView.start();
        });
        videoView.start();
    }
}
