package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.tencent.qcloud.tuicore.component.UnreadCountTextView;

public class XiaoXi_ViewBinding implements Unbinder {
  private XiaoXi target;

  private View searchView;

  private View fensiView;

  private View hudongView;

  private View xitongView;

  private View backView;

  public XiaoXi_ViewBinding(XiaoXi target) {
    this(target, target.getWindow().getDecorView());
  }

  public XiaoXi_ViewBinding(final XiaoXi target, View source) {
    this.target = target;

    View view;
    target.conversation_unreadfensi = Utils.findRequiredViewAsType(source, R.id.conversation_unreadfensi, "field 'conversation_unreadfensi'", UnreadCountTextView.class);
    target.fensitext = Utils.findRequiredViewAsType(source, R.id.fensitext, "field 'fensitext'", TextView.class);
    target.conversation_unreadhudong = Utils.findRequiredViewAsType(source, R.id.conversation_unreadhudong, "field 'conversation_unreadhudong'", UnreadCountTextView.class);
    target.hudongtext = Utils.findRequiredViewAsType(source, R.id.hudongtext, "field 'hudongtext'", TextView.class);
    target.conversation_unreadxitong = Utils.findRequiredViewAsType(source, R.id.conversation_unreadxitong, "field 'conversation_unreadxitong'", UnreadCountTextView.class);
    target.xitongtext = Utils.findRequiredViewAsType(source, R.id.xitongtext, "field 'xitongtext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fensi, "method 'onClick'");
    fensiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hudong, "method 'onClick'");
    hudongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.xitong, "method 'onClick'");
    xitongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    XiaoXi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conversation_unreadfensi = null;
    target.fensitext = null;
    target.conversation_unreadhudong = null;
    target.hudongtext = null;
    target.conversation_unreadxitong = null;
    target.xitongtext = null;

    searchView.setOnClickListener(null);
    searchView = null;
    fensiView.setOnClickListener(null);
    fensiView = null;
    hudongView.setOnClickListener(null);
    hudongView = null;
    xitongView.setOnClickListener(null);
    xitongView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
