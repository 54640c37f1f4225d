/*
 * Connects PaiHangFragment1 to its layout. The constructor looks up four views by id, stores them
 * in the fragment's fields, and sends clicks on quanbu and typetext to the fragment's onClick
 * through debouncing listeners. unbind undoes this by clearing the fields and listeners, and it
 * may run only once.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PaiHangFragment1_ViewBinding implements Unbinder {
  private PaiHangFragment1 target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View quanbuClickView;

  private View typetextClickView;

  /**
   * Each findRequired call throws if source lacks the id or the view has the wrong type, so the
   * layout must contain all four views.
   */
  public PaiHangFragment1_ViewBinding(final PaiHangFragment1 target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.quanbu, "field 'quanbu' and method 'onClick'");
    target.quanbu = Utils.castView(view, R.id.quanbu, "field 'quanbu'", TextView.class);
    quanbuClickView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, and both views go to
    // the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.typetext, "field 'typetext' and method 'onClick'");
    target.typetext = Utils.castView(view, R.id.typetext, "field 'typetext'", TextView.class);
    typetextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaiHangFragment1 target = this.target;
    // A second call throws IllegalStateException because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.refreshLayout = null;
    target.quanbu = null;
    target.typetext = null;

    quanbuClickView.setOnClickListener(null);
    quanbuClickView = null;
    typetextClickView.setOnClickListener(null);
    typetextClickView = null;
  }
}
