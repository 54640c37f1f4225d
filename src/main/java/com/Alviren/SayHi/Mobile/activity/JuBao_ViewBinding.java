/*
 * Connects JuBao's annotated view fields and its onClick handler to the views of a layout, and
 * later releases them. The one-argument constructor searches from the window's decor view. The
 * two-argument constructor looks up each required view by id, stores it in the target's fields,
 * and attaches click listeners for back and submit that forward to target.onClick. unbind undoes
 * all of this and may succeed only once.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.widget.NoScrollGridView;
import com.alviren.sayhi.common.widget.NoScrollListView;

public class JuBao_ViewBinding implements Unbinder {
  private JuBao target;

  private View backView;

  private View tijiaoView;

  public JuBao_ViewBinding(JuBao target) {
    // The activity's content must already be set, since the views are looked up under its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public JuBao_ViewBinding(final JuBao target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", NoScrollListView.class);
    target.yijian = Utils.findRequiredViewAsType(source, R.id.yijian, "field 'yijian'", EditText.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.gridviewimg, "field 'noScrollgridview'", NoScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    // The clicked views are kept in fields so that unbind can remove their listeners.
    backView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a fast double tap
    // on submit calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tijiao, "method 'onClick'");
    tijiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    JuBao target = this.target;
    // Because target is cleared first, a second call fails here instead of writing into an already
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.yijian = null;
    target.num = null;
    target.noScrollgridview = null;

    backView.setOnClickListener(null);
    backView = null;
    tijiaoView.setOnClickListener(null);
    tijiaoView = null;
  }
}
