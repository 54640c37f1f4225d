/*
 * Binds FenSiFragment's list, refresh layout, total text, search field and search button through
 * ButterKnife's Utils lookups, which fail if an id is missing or a view has the wrong type. The
 * search button gets a DebouncingOnClickListener that forwards clicks to the fragment's onClick.
 * The button is also kept in sousuotextView so unbind can detach that listener. unbind nulls every
 * bound field and the target, so a second call throws IllegalStateException.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FenSiFragment_ViewBinding implements Unbinder {
  private FenSiFragment target;

  /**
   * Held apart from target.sousuotext because unbind nulls that field before it removes the click
   * listener.
   */
  private View sousuotextView;

  public FenSiFragment_ViewBinding(final FenSiFragment target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    // Found as a plain View first so one reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.sousuotext, "field 'sousuotext' and method 'onClick'");
    target.sousuotext = Utils.castView(view, R.id.sousuotext, "field 'sousuotext'", TextView.class);
    sousuotextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FenSiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.refreshLayout = null;
    target.total = null;
    target.search = null;
    target.sousuotext = null;

    // Detaches the listener so the button no longer calls into the fragment after unbinding.
    sousuotextView.setOnClickListener(null);
    sousuotextView = null;
  }
}
