/*
 * Binds two views of the main screen into a MainActivity and clears them again on unbind; it
 * attaches no click handlers.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * viewLiveContent is filled from the view with id topview, so the field name and the layout id
     * differ; a missing view or a wrong type raises an error that names the field.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.bgview = Utils.findRequiredViewAsType(source, R.id.bgview, "field 'bgview'", ImageView.class);
        target.viewLiveContent = Utils.findRequiredViewAsType(source, R.id.topview, "field 'viewLiveContent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Calling unbind a second time throws, because the first call already set the target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgview = null;
        target.viewLiveContent = null;
    }
}
