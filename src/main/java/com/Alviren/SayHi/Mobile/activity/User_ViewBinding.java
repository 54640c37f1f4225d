/*
 * Binds User's annotated view fields from a root view and sends clicks on five views to
 * User.onClick through ButterKnife's DebouncingOnClickListener, which ignores a repeat tap that
 * comes in before the earlier one is handled. Views with a click handler are kept in fields so
 * unbind can detach their listeners. unbind clears every bound field and listener and may run only
 * once.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class User_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private User target;

  /**
   * Kept only so unbind can remove the click listener; the four fields below serve the same
   * purpose.
   */
  private View touxiangView;

  private View guanzhubtView;

  private View backView;

  private View setView;

  private View liaotianView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public User_ViewBinding(User target) {
    this(target, target.getWindow().getDecorView());
  }

  public User_ViewBinding(final User target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.touxiang, "field 'touxiang' and method 'onClick'");
    // castView fails with that description if the view is not a RoundedImageView.
    target.touxiang = Utils.castView(view, R.id.touxiang, "field 'touxiang'", RoundedImageView.class);
    touxiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nicheng = Utils.findRequiredViewAsType(source, R.id.nicheng, "field 'nicheng'", TextView.class);
    target.dengji = Utils.findRequiredViewAsType(source, R.id.dengji, "field 'dengji'", ImageView.class);
    target.juewei = Utils.findRequiredViewAsType(source, R.id.juewei, "field 'juewei'", ImageView.class);
    target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userid'", TextView.class);
    target.ip = Utils.findRequiredViewAsType(source, R.id.ip, "field 'ip'", TextView.class);
    target.qianming = Utils.findRequiredViewAsType(source, R.id.qianming, "field 'qianming'", TextView.class);
    target.guanzhu = Utils.findRequiredViewAsType(source, R.id.guanzhu, "field 'guanzhu'", TextView.class);
    target.fensi = Utils.findRequiredViewAsType(source, R.id.fensi, "field 'fensi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guanzhubt, "field 'guanzhubt' and method 'onClick'");
    target.guanzhubt = Utils.castView(view, R.id.guanzhubt, "field 'guanzhubt'", Button.class);
    guanzhubtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    // back, set and liaotian have click handlers but no field in User, so only the view is kept
    // here.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set, "method 'onClick'");
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.liaotian, "method 'onClick'");
    liaotianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    User target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.touxiang = null;
    target.nicheng = null;
    target.dengji = null;
    target.juewei = null;
    target.userid = null;
    target.ip = null;
    target.qianming = null;
    target.guanzhu = null;
    target.fensi = null;
    target.guanzhubt = null;
    target.gridview = null;

    // Detaching the listeners drops the views' references back to the activity.
    touxiangView.setOnClickListener(null);
    touxiangView = null;
    guanzhubtView.setOnClickListener(null);
    guanzhubtView = null;
    backView.setOnClickListener(null);
    backView = null;
    setView.setOnClickListener(null);
    setView = null;
    liaotianView.setOnClickListener(null);
    liaotianView = null;
  }
}
