/*
 * Wires a ChouJiangDialogFragment to its inflated layout. The constructor looks up ten views by id
 * and stores them in the fragment's fields. It then attaches a debounced click listener to each of
 * six clickable views, and all six call the fragment's single onClick, which tells them apart by
 * view id. The six clickable views are kept in fields only so that unbind can detach their
 * listeners later. unbind nulls the fragment's view fields and these references so the views no
 * longer reach the fragment, and calling it a second time throws.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.widget.NoScrollListView;

public class ChouJiangDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind call is detected.
   */
  private ChouJiangDialogFragment target;

  private View viewGuize;

  private View viewMingdan;

  private View viewChoujiang;

  private View viewChoujiang1;

  private View viewChoujiang2;

  private View viewFenxiang;

  public ChouJiangDialogFragment_ViewBinding(final ChouJiangDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent from the
    // source layout or the view is not of the requested class, so a layout change fails at bind
    // time rather than showing up later as a null field.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", NoScrollListView.class);
    target.bottom_progressbar = Utils.findRequiredViewAsType(source, R.id.bottom_progressbar, "field 'bottom_progressbar'", ProgressBar.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.chouname = Utils.findRequiredViewAsType(source, R.id.chouname, "field 'chouname'", TextView.class);
    target.chounum = Utils.findRequiredViewAsType(source, R.id.chounum, "field 'chounum'", TextView.class);
    target.chouname1 = Utils.findRequiredViewAsType(source, R.id.chouname1, "field 'chouname1'", TextView.class);
    target.chounum1 = Utils.findRequiredViewAsType(source, R.id.chounum1, "field 'chounum1'", TextView.class);
    target.chouname2 = Utils.findRequiredViewAsType(source, R.id.chouname2, "field 'chouname2'", TextView.class);
    target.chounum2 = Utils.findRequiredViewAsType(source, R.id.chounum2, "field 'chounum2'", TextView.class);
    // For click bindings the description string names the target method instead of a field, and it
    // is used in the same error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.guize, "method 'onClick'");
    viewGuize = view;
    // The debouncer drops further clicks that arrive before the main thread re-enables clicking,
    // so a fast double tap on any bound view reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The shared local variable view is reassigned for each lookup, so unbind relies on the
    // per-view fields rather than on it.
    view = Utils.findRequiredView(source, R.id.mingdan, "method 'onClick'");
    viewMingdan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choujiang, "method 'onClick'");
    viewChoujiang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choujiang1, "method 'onClick'");
    viewChoujiang1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choujiang2, "method 'onClick'");
    viewChoujiang2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fenxiang, "method 'onClick'");
    viewFenxiang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the clearing below can still reach the
    // fragment; a second call finds null and throws.
    ChouJiangDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.bottom_progressbar = null;
    target.img = null;
    target.num = null;
    target.chouname = null;
    target.chounum = null;
    target.chouname1 = null;
    target.chounum1 = null;
    target.chouname2 = null;
    target.chounum2 = null;

    // Each anonymous listener captures the fragment, so a listener left in place would keep the
    // fragment reachable through the view.
    viewGuize.setOnClickListener(null);
    viewGuize = null;
    viewMingdan.setOnClickListener(null);
    viewMingdan = null;
    viewChoujiang.setOnClickListener(null);
    viewChoujiang = null;
    viewChoujiang1.setOnClickListener(null);
    viewChoujiang1 = null;
    viewChoujiang2.setOnClickListener(null);
    viewChoujiang2 = null;
    viewFenxiang.setOnClickListener(null);
    viewFenxiang = null;
  }
}
