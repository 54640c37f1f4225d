/*
 * Fills a GuanZhuFragment's list and refresh-layout fields from its inflated view and clears them
 * again: the constructor looks both views up by id and writes them into the fragment, and unbind
 * sets the fields back to null and drops the fragment, so a binding can be undone only once.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuanZhuFragment_ViewBinding implements Unbinder {
  private GuanZhuFragment target;

  public GuanZhuFragment_ViewBinding(GuanZhuFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the layout lacks this id or the view is not of the
    // stated class, rather than leaving the field null.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GuanZhuFragment target = this.target;
    // The first unbind nulls target, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.refreshLayout = null;
  }
}
