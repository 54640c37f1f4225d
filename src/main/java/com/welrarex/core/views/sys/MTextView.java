/*
 * Subclasses TextView with its three standard constructors, each passing its arguments straight to
 * TextView and adding nothing, so the type can stand in layouts and in BaseView.checkTextView.
 */
package com.welrarex.core.views.sys;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The SDK's TextView, used in its layouts.
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
