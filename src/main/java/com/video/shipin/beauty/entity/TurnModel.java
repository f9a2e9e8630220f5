/*
 * Pairs a mipmap icon and a label with a MovieTransitions.Type; all three fields are final and set
 * only through the constructor.
 */
package com.video.shipin.beauty.entity;

import com.video.shipin.beauty.R;

import media.album.movie.MovieTransitions;

import java.util.ArrayList;

public class TurnModel {

    private final int icon;
    private final String title;
    private final MovieTransitions.Type type;

    public TurnModel(int icon, String title, MovieTransitions.Type type) {
        this.icon = icon;
        this.title = title;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public MovieTransitions.Type getType() {
        return type;
    }

    private static final ArrayList<TurnModel> turnModel = new ArrayList<>();

    /**
     * Fills seven transition entries on the first call that finds the list empty and returns the
     * same list object afterwards, so edits by one caller are visible to all; clearing it causes a
     * refill on the next call. Icon numbers do not follow list order; for example the first entry
     * uses ic_turn02.
     */
    public static ArrayList<TurnModel> getTurnModel() {
        if (turnModel.isEmpty()) {
            turnModel.add(new TurnModel(R.mipmap.ic_turn02, "从右往左", MovieTransitions.Type.HORIZONTAL_TRANS));
            turnModel.add(new TurnModel(R.mipmap.ic_turn01, "从下往上", MovieTransitions.Type.VERTICAL_TRANS));
            turnModel.add(new TurnModel(R.mipmap.ic_turn03, "上下左右", MovieTransitions.Type.SCALE_TRANS));
            turnModel.add(new TurnModel(R.mipmap.ic_turn04, "分屏进入", MovieTransitions.Type.WINDOW));
            turnModel.add(new TurnModel(R.mipmap.ic_turn05, "放大", MovieTransitions.Type.GRADIENT));
            turnModel.add(new TurnModel(R.mipmap.ic_turn06, "缩小", MovieTransitions.Type.SCALE));
            turnModel.add(new TurnModel(R.mipmap.ic_turn07, "闪动", MovieTransitions.Type.THAW));
        }
        return turnModel;
    }

}
