package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Android-PickerView's TimePickerView (the library is not served): the picker that
 * TimePickerBuilder.build() makes. It shows in its bottom dialog, or at the bottom of the decor
 * view when there is no dialog.
 */
public class TimePickerView {

    private final View content;
    private final Dialog dialog;
    private final ViewGroup decorView;

    public TimePickerView(View content, Dialog dialog, ViewGroup decorView) {
        this.content = content;
        this.dialog = dialog;
        this.decorView = decorView;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (content.getParent() == null) {
            decorView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (content.getParent() != null) {
            decorView.removeView(content);
        }
    }
}
