/*
 * Describes the filter choices offered to the user and keeps two static lists of them that are
 * filled only when first needed. Album entries are identified only by a drawable id, and video
 * entries also carry a FilterType. For album entries the drawable id doubles as the filter key,
 * since initFilter turns that id back into a new MovieFilter. Each list is built on the first call
 * that finds it empty, and the same list object is returned after that, so any change a caller
 * makes to it is seen by every later caller.
 */
package com.video.shipin.beauty.entity;

import android.annotation.SuppressLint;

import com.marvhong.videoeffect.filter.FilterType;
import com.marvhong.videoeffect.filter.FilterTypeHelper;
import com.video.shipin.beauty.App;
import com.video.shipin.beauty.R;

import media.album.movie.filter.CameoFilter;
import media.album.movie.filter.GrayFilter;
import media.album.movie.filter.KuwaharaFilter;
import media.album.movie.filter.MovieFilter;
import media.album.movie.filter.PresetFilter;
import media.album.movie.filter.SnowFilter;

import java.util.ArrayList;

public class FilterModel {

    private final int icon;
    private final String title;
    /**
     * Not final, and left null by the constructor; only getVideoModel assigns it, so album entries
     * report a null type.
     */
    private FilterType type;

    public FilterModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public FilterType getType() {
        return type;
    }

    public void setType(FilterType type) {
        this.type = type;
    }


    /**
     * Creates a fresh filter for an album icon id on every call. Ids with no case fall through to
     * null, including filter_default used by the first album entry, so that entry yields no filter
     * object. The lint suppression is needed because switching on generated resource ids is
     * flagged as possibly non-constant.
     */
    @SuppressLint("NonConstantResourceId")
    public static MovieFilter initFilter(int icon) {
        switch (icon) {

            case R.drawable.filter_kuwahara:
                return new KuwaharaFilter();
            case R.drawable.filter_gray:
                return new GrayFilter();
            case R.drawable.filter_cameo:
                return new CameoFilter();
            case R.drawable.filter_snow:
                return new SnowFilter();

            // The five numbered drawables map in order to presets A through E; for example
            // filter_3 gives Preset.C.
            case R.drawable.filter_1:
                return new PresetFilter(PresetFilter.Preset.A);

            case R.drawable.filter_2:

                return new PresetFilter(PresetFilter.Preset.B);

            case R.drawable.filter_3:

                return new PresetFilter(PresetFilter.Preset.C);

            case R.drawable.filter_4:

                return new PresetFilter(PresetFilter.Preset.D);

            case R.drawable.filter_5:

                return new PresetFilter(PresetFilter.Preset.E);
        }

        return null;
    }


    private static final ArrayList<FilterModel> imageModel = new ArrayList<>();
    private static final ArrayList<FilterModel> videoModel = new ArrayList<>();
    private static final ArrayList<FilterModel> albumModel = new ArrayList<>();

    public static ArrayList<FilterModel> getAlbumModel() {
        if (albumModel.isEmpty()) {
            albumModel.add(new FilterModel(R.drawable.filter_default, "原图"));
            albumModel.add(new FilterModel(R.drawable.filter_gray, "黑白"));
            albumModel.add(new FilterModel(R.drawable.filter_kuwahara, "水彩"));
            albumModel.add(new FilterModel(R.drawable.filter_snow, "雪花"));
            albumModel.add(new FilterModel(R.drawable.filter_cameo, "浮雕"));

            albumModel.add(new FilterModel(R.drawable.filter_1, "怀旧"));
            albumModel.add(new FilterModel(R.drawable.filter_2, "奶蓝"));
            albumModel.add(new FilterModel(R.drawable.filter_3, "加州"));
            albumModel.add(new FilterModel(R.drawable.filter_4, "旺角"));
            albumModel.add(new FilterModel(R.drawable.filter_5, "水雾"));
        }
        return albumModel;
    }



    /**
     * Fills fourteen entries, one per listed FilterType, taking the icon and display name from
     * FilterTypeHelper. The name is resolved through the App instance's resources at fill time, so
     * that instance must exist before the first call.
     */
    public static ArrayList<FilterModel> getVideoModel() {
        if (videoModel.isEmpty()) {
            FilterType[] types = new FilterType[]{
                    FilterType.NONE,
                    FilterType.INVERT,
                    FilterType.SEPIA,
                    FilterType.BLACKANDWHITE,
                    FilterType.TEMPERATURE,
                    FilterType.OVERLAY,
                    FilterType.BARRELBLUR,
                    FilterType.POSTERIZE,
                    FilterType.CONTRAST,
                    FilterType.GAMMA,
                    FilterType.HUE,
                    FilterType.CROSSPROCESS,
                    FilterType.GRAYSCALE,
                    FilterType.CGACOLORSPACE
            };
            for (FilterType type : types) {
                FilterModel vm = new FilterModel(FilterTypeHelper.getIconRes(type), App.getInstance().getString(FilterTypeHelper.getNameRes(type)));
                // The constructor takes only icon and title, so the type is attached afterwards.
                vm.setType(type);
                videoModel.add(vm);
            }
        }
        return videoModel;
    }
}
