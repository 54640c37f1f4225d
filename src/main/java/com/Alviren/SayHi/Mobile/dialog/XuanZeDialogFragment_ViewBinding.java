/*
 * Looks up the grid view by id into a XuanZeDialogFragment's gridview field, and unbind clears it.
 * A second unbind throws because target is already null.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class XuanZeDialogFragment_ViewBinding implements Unbinder {
  private XuanZeDialogFragment target;

  public XuanZeDialogFragment_ViewBinding(XuanZeDialogFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a GridView.
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    XuanZeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
