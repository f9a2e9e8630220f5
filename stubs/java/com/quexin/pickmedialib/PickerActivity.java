/* Stand-in for the media picker library (not served): picks files from the public media folders. */
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists the matching files of the public media folders; a tap picks one, or marks one of many. */
public class PickerActivity extends Activity {
    static final String TYPE = "type", MULTIPLE = "multiple", MIN = "min", MAX = "max", CODE = "code", ITEMS = "items";
    private final List<String> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(TYPE, MediaPickRequest.TYPE_VIDEO);
        boolean multiple = getIntent().getBooleanExtra(MULTIPLE, false);
        collect(type);
        ListView list = new ListView(this);
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, files));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("确定");
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        if (multiple) root.addView(done);
        setContentView(root);
        // Marked files are handed back in the order they were tapped.
        List<String> picked = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (!multiple) finishWith(new ArrayList<>(Arrays.asList(files.get(position))));
            else if (list.isItemChecked(position)) picked.add(files.get(position));
            else picked.remove(files.get(position));
        });
        done.setOnClickListener(v -> {
            if (picked.size() < getIntent().getIntExtra(MIN, 1) || picked.size() > getIntent().getIntExtra(MAX, 1)) {
                Toast.makeText(this, "请选择" + getIntent().getIntExtra(MIN, 1) + "~" + getIntent().getIntExtra(MAX, 1) + "个文件", Toast.LENGTH_SHORT).show();
            } else {
                finishWith(picked);
            }
        });
    }

    private void collect(int type) {
        String[] folders = type == MediaPickRequest.TYPE_IMAGE ? new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}
                : type == MediaPickRequest.TYPE_AUDIO ? new String[]{Environment.DIRECTORY_MUSIC}
                : new String[]{Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM};
        String[] endings = type == MediaPickRequest.TYPE_IMAGE ? new String[]{".jpg", ".jpeg", ".png"}
                : type == MediaPickRequest.TYPE_AUDIO ? new String[]{".mp3", ".wav", ".aac", ".m4a"}
                : new String[]{".mp4", ".3gp", ".mkv", ".mov"};
        for (String folder : folders) walk(Environment.getExternalStoragePublicDirectory(folder), endings);
    }

    private void walk(File dir, String[] endings) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                walk(child, endings);
            } else {
                for (String ending : endings) {
                    if (child.getName().toLowerCase().endsWith(ending)) files.add(child.getAbsolutePath());
                }
            }
        }
    }

    private void finishWith(List<String> paths) {
        ArrayList<MediaModel> items = new ArrayList<>();
        for (String path : paths) items.add(new MediaModel(path));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ITEMS, items).putExtra(CODE, getIntent().getIntExtra(CODE, 0)));
        finish();
    }
}
