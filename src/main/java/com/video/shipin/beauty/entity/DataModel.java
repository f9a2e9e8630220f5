/*
 * Holds one tip: a drawable id, a title and a content string that is a playable URI. getData
 * builds the fixed list of three tips.
 */
package com.video.shipin.beauty.entity;

import com.video.shipin.beauty.App;
import com.video.shipin.beauty.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tip: its picture, title and the clip that shows it, bundled with the app.
 */
public class DataModel {
    private final int img;
    private final String title;
    private final String content;

    public DataModel(int img, String title, String content) {
        this.img = img;
        this.title = title;
        this.content = content;
    }

    public static List<DataModel> getData() {
        // An android.resource URI that names the raw resource by its id lets a player open the
        // bundled clip. All three tips share this one clip.
        String clip = "android.resource://" + App.getInstance().getPackageName() + "/" + R.raw.tip_clip;
        List<DataModel> list = new ArrayList<>();
        list.add(new DataModel(R.mipmap.ic_turn01, "剪辑入门：裁剪出精彩片段", clip));
        list.add(new DataModel(R.mipmap.ic_turn02, "变速技巧：快慢镜头", clip));
        list.add(new DataModel(R.mipmap.ic_turn03, "配音技巧：为视频录制旁白", clip));
        return list;
    }

    /**
     * Returns the stored int boxed.
     */
    public Integer getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
