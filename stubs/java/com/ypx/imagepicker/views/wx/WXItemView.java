package com.ypx.imagepicker.views.wx;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerItemView;

/**
 * Stand-in for ImagePicker's WXItemView (the library is not served): the default grid cell.
 */
public class WXItemView extends PickerItemView {

    public WXItemView(Context context) {
        super(context);
    }
}
