package com.Alviren.SayHi.Mobile.gift;

import android.content.res.XmlResourceParser;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a frame animation (an {@code <animation-list>} drawable) on an ImageView one frame at a
 * time: the list is read from its XML and only the frame on show is loaded, so a long animation
 * of large frames does not hold them all in memory as an AnimationDrawable would.
 */
public class AnimationDrawableUtils {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** Runs onStart (if given) first and onComplete (if given) after the last frame's time. */
    public static void animateRawManuallyFromXML(int resId, final ImageView imageView, Runnable onStart, final Runnable onComplete) {
        final List<int[]> frames = new ArrayList<>();
        try (XmlResourceParser parser = imageView.getResources().getXml(resId)) {
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    frames.add(new int[]{parser.getAttributeResourceValue(ANDROID, "drawable", 0),
                            parser.getAttributeIntValue(ANDROID, "duration", 100)});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (onStart != null) onStart.run();
        showFrame(imageView, frames, 0, onComplete);
    }

    private static void showFrame(final ImageView imageView, final List<int[]> frames, final int index, final Runnable onComplete) {
        if (index >= frames.size()) {
            if (onComplete != null) onComplete.run();
            return;
        }
        imageView.setImageResource(frames.get(index)[0]);
        imageView.postDelayed(() -> showFrame(imageView, frames, index + 1, onComplete), frames.get(index)[1]);
    }
}
