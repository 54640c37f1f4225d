package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for ImagePicker's PickerFolderItemView (the library is not served): a folder row (the stand-in picker shows one list, no folders).
 */
public class PickerFolderItemView extends FrameLayout {

    public PickerFolderItemView(Context context) {
        super(context);
    }
}
