/*
 * Looks up a YinYueDialogFragment's list view and refresh layout by id into its fields, and unbind
 * clears both fields once.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YinYueDialogFragment_ViewBinding implements Unbinder {
  private YinYueDialogFragment target;

  public YinYueDialogFragment_ViewBinding(YinYueDialogFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    // Each lookup throws if the id is absent or the view is of another type, and names the field
    // in the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    YinYueDialogFragment target = this.target;
    // Calling unbind again throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.refreshLayout = null;
  }
}
