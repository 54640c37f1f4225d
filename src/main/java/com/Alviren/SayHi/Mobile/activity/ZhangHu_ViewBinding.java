package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class ZhangHu_ViewBinding implements Unbinder {
  private ZhangHu target;

  private View backView;

  private View huanbangView;

  private View renzhengView;

  private View tixianView;

  public ZhangHu_ViewBinding(ZhangHu target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhangHu_ViewBinding(final ZhangHu target, View source) {
    this.target = target;

    View view;
    target.nicheng = Utils.findRequiredViewAsType(source, R.id.nicheng, "field 'nicheng'", TextView.class);
    target.renzheng = Utils.findRequiredViewAsType(source, R.id.renzheng, "field 'renzheng'", TextView.class);
    target.shoujihao = Utils.findRequiredViewAsType(source, R.id.shoujihao, "field 'shoujihao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.huanbang, "method 'onClick'");
    huanbangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.renzhengview, "method 'onClick'");
    renzhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tixian, "method 'onClick'");
    tixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ZhangHu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nicheng = null;
    target.renzheng = null;
    target.shoujihao = null;

    backView.setOnClickListener(null);
    backView = null;
    huanbangView.setOnClickListener(null);
    huanbangView = null;
    renzhengView.setOnClickListener(null);
    renzhengView = null;
    tixianView.setOnClickListener(null);
    tixianView = null;
  }
}
