package app.dpad;

import android.content.Context;
import android.view.ViewGroup;

import app.button.config.StickButtonConfig;

/**
 * Round button using the base ring and icon drawing only.
 */
public class PlainButtonView extends BaseButtonView {

    /**
     * A StickButtonConfig only reaches the base applyMode, which reads it only if it is a
     * RingButtonConfig.
     */
    public PlainButtonView(Context context, StickButtonConfig mode) {
        super(context);
        setClickable(false);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));// match_parent
        applyMode(mode);
    }

}
