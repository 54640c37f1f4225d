/*
 * ButterKnife binding for QianMing: the constructor assigns the qianming edit field and the num
 * text view from the source view, and unbind sets both back to null. It binds no click handlers,
 * so unbind has no listeners to remove.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.widget.EditTextWithDel;

public class QianMing_ViewBinding implements Unbinder {
  private QianMing target;

  public QianMing_ViewBinding(QianMing target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public QianMing_ViewBinding(QianMing target, View source) {
    this.target = target;

    target.qianming = Utils.findRequiredViewAsType(source, R.id.qianming, "field 'qianming'", EditTextWithDel.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
  }

  @Override
  public void unbind() {
    QianMing target = this.target;
    // Throws on a second unbind, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qianming = null;
    target.num = null;
  }
}
