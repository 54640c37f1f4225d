/*
 * ButterKnife binding for NewUser: the constructor looks up listview and refreshLayout in the
 * source view and assigns them to the activity's fields, then sends taps on the back view to
 * onClick through a debouncing listener. unbind clears those fields and the listener, and calling
 * it a second time throws.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewUser_ViewBinding implements Unbinder {
  private NewUser target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backView;

  public NewUser_ViewBinding(NewUser target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public NewUser_ViewBinding(final NewUser target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewUser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.refreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
