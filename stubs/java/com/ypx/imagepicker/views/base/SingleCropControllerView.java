package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for ImagePicker's SingleCropControllerView (the library is not served): the controls over the crop view (the stand-in crops to the centre square without one).
 */
public class SingleCropControllerView extends FrameLayout {

    public SingleCropControllerView(Context context) {
        super(context);
    }
}
