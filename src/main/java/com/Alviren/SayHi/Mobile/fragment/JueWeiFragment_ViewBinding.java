/*
 * Connects JueWeiFragment to its inflated view. The constructor finds the grid by id, checks its
 * type and assigns it to the fragment's field. unbind clears that field and the stored target.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.widget.NoScrollGridView;

public class JueWeiFragment_ViewBinding implements Unbinder {
  private JueWeiFragment target;

  public JueWeiFragment_ViewBinding(JueWeiFragment target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    JueWeiFragment target = this.target;
    // Clearing target on the first call makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
