/*
 * Binds a YongHuXieYi screen to its layout. The PDF viewer, icon and title are looked up by id
 * into the screen's fields, and the back view's clicks go to the screen's onClick. unbind clears
 * all of them and succeeds at most once.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.github.barteksc.pdfviewer.PDFView;

public class YongHuXieYi_ViewBinding implements Unbinder {
  private YongHuXieYi target;

  private View view10d3;

  public YongHuXieYi_ViewBinding(YongHuXieYi target) {
    this(target, target.getWindow().getDecorView());
  }

  public YongHuXieYi_ViewBinding(final YongHuXieYi target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view10d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YongHuXieYi target = this.target;
    // A second call finds target null and throws, so unbinding succeeds only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.img = null;
    target.title = null;

    view10d3.setOnClickListener(null);
    view10d3 = null;
  }
}
