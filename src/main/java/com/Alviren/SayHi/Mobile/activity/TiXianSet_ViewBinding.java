/*
 * Attaches TiXianSet's two TextView fields and routes clicks on back and setview to its onClick,
 * keeping those two views so unbind can detach the listeners. The constructor must run before the
 * fields are read, and unbind may run only once.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class TiXianSet_ViewBinding implements Unbinder {
  private TiXianSet target;

  private View backView;

  private View setviewView;

  public TiXianSet_ViewBinding(TiXianSet target) {
    // Searches the window's decor view, so any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public TiXianSet_ViewBinding(final TiXianSet target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type.
    target.alipayName = Utils.findRequiredViewAsType(source, R.id.alipayName, "field 'alipayName'", TextView.class);
    target.alipayAccount = Utils.findRequiredViewAsType(source, R.id.alipayAccount, "field 'alipayAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setview, "method 'onClick'");
    setviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TiXianSet target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alipayName = null;
    target.alipayAccount = null;

    backView.setOnClickListener(null);
    backView = null;
    setviewView.setOnClickListener(null);
    setviewView = null;
  }
}
