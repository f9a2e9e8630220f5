/* Stand-in for the ffmpeg wrapper library (not served): hands each command to Debian's ffmpeg on a worker thread. */
package VideoHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A video and the edits to make to it. */
public class EpVideo {
    final String path;
    private float clipStart = -1, clipDuration;
    private String crop;
    private int rotation;
    private boolean mirror;

    public EpVideo(String path) {
        this.path = path;
    }

    public EpVideo clip(float start, float duration) {
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    public EpVideo crop(float width, float height, float x, float y) {
        crop = "crop=" + (int) width + ":" + (int) height + ":" + (int) x + ":" + (int) y;
        return this;
    }

    /** Turns the picture counterclockwise by 90, 180 or 270 degrees, as the preview turns; flipped left to right when mirror is set. */
    public EpVideo rotation(int angle, boolean mirror) {
        this.rotation = angle;
        this.mirror = mirror;
        return this;
    }

    List<String> command(String outPath) {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin"));
        if (clipStart >= 0) args.addAll(Arrays.asList("-ss", String.valueOf(clipStart), "-t", String.valueOf(clipDuration)));
        args.addAll(Arrays.asList("-i", path));
        List<String> filters = new ArrayList<>();
        if (crop != null) filters.add(crop);
        if (rotation == 90) filters.add("transpose=2");
        if (rotation == 180) filters.add("transpose=1,transpose=1");
        if (rotation == 270) filters.add("transpose=1");
        if (mirror) filters.add("hflip");
        if (!filters.isEmpty()) args.addAll(Arrays.asList("-vf", String.join(",", filters)));
        args.add(outPath);
        return args;
    }
}
