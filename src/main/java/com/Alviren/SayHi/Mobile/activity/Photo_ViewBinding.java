/*
 * ButterKnife binding for Photo: the constructor finds the gallery view as a ViewPagerFixed and
 * stores it in the pager field, and unbind sets that field back to null. A second unbind throws,
 * because target is already null.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.widget.zoom.ViewPagerFixed;

public class Photo_ViewBinding implements Unbinder {
  private Photo target;

  public Photo_ViewBinding(Photo target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  public Photo_ViewBinding(Photo target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'pager'", ViewPagerFixed.class);
  }

  @Override
  public void unbind() {
    Photo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
