/*
 * Binds ShouCang's search box, search button, grid and refresh layout from the activity's view
 * tree, and routes search-button clicks to onClick. unbind nulls those four fields and the
 * listener, and it throws if the bindings were already cleared.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShouCang_ViewBinding implements Unbinder {
  private ShouCang target;

  private View searchView;

  public ShouCang_ViewBinding(ShouCang target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShouCang_ViewBinding(final ShouCang target, View source) {
    this.target = target;

    View view;
    target.roomName = Utils.findRequiredViewAsType(source, R.id.roomName, "field 'roomName'", EditText.class);
    // search is both a field and a click source. It is found once, cast to TextView for the field,
    // and kept in searchView for unbind.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These lookups also throw on a missing id or wrong type, so the grid and refresh layout must
    // exist in the bound view tree.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", GridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ShouCang target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomName = null;
    target.search = null;
    target.listview = null;
    target.refreshLayout = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
