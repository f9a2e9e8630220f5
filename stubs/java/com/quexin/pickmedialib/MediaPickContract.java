/* Stand-in for the media picker library (not served): picks files from the public media folders. */
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class MediaPickContract extends ActivityResultContract<MediaPickRequest, MediaPickResult> {
    @Override
    public Intent createIntent(Context context, MediaPickRequest request) {
        return new Intent(context, PickerActivity.class)
                .putExtra(PickerActivity.TYPE, request.mediaType)
                .putExtra(PickerActivity.MULTIPLE, request.multiple || request.maxCount > 1)
                .putExtra(PickerActivity.MIN, request.minCount)
                .putExtra(PickerActivity.MAX, request.maxCount)
                .putExtra(PickerActivity.CODE, request.requestCode);
    }

    @Override
    public MediaPickResult parseResult(int resultCode, Intent intent) {
        ArrayList<MediaModel> items = intent == null ? null : intent.getParcelableArrayListExtra(PickerActivity.ITEMS);
        if (resultCode != Activity.RESULT_OK || items == null || items.isEmpty()) {
            return new MediaPickResult(false, -1, new ArrayList<>());
        }
        return new MediaPickResult(true, intent.getIntExtra(PickerActivity.CODE, 0), items);
    }
}
