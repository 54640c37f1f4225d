package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for ImagePicker's PreviewControllerView (the library is not served): the controls over a preview (the stand-in picker has no preview).
 */
public class PreviewControllerView extends FrameLayout {

    public PreviewControllerView(Context context) {
        super(context);
    }
}
