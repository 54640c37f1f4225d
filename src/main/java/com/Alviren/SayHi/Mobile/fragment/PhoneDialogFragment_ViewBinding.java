/*
 * Binds PhoneDialogFragment's fields to its dialog view. The constructor looks up and assigns
 * yanzhengma, phone and code, and sends clicks on yanzhengma and tijiao through debouncing
 * listeners to the fragment's single onClick, which switches on the view id. tijiao is wired for
 * clicks only and has no field. unbind clears the three fields and detaches both listeners, and it
 * throws if called twice.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class PhoneDialogFragment_ViewBinding implements Unbinder {
  private PhoneDialogFragment target;

  /**
   * Both click views are kept only so that unbind can remove their listeners.
   */
  private View yanzhengmaClickView;

  private View tijiaoClickView;

  /**
   * Every lookup throws if its id is missing from source, so the dialog layout must contain all
   * four views.
   */
  public PhoneDialogFragment_ViewBinding(final PhoneDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.yanzhengma, "field 'yanzhengma' and method 'onClick'");
    target.yanzhengma = Utils.castView(view, R.id.yanzhengma, "field 'yanzhengma'", TextView.class);
    yanzhengmaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    // tijiao is looked up for its click only; the fragment never stores a reference to it.
    view = Utils.findRequiredView(source, R.id.tijiao, "method 'onClick'");
    tijiaoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneDialogFragment target = this.target;
    // Nulling target makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yanzhengma = null;
    target.phone = null;
    target.code = null;

    yanzhengmaClickView.setOnClickListener(null);
    yanzhengmaClickView = null;
    tijiaoClickView.setOnClickListener(null);
    tijiaoClickView = null;
  }
}
