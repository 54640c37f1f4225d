/*
 * Binds a FangJianDialogFragment to its layout by looking up seven views by id and storing them in
 * the fragment's fields. There are no click bindings, so unbind only nulls those fields, and it
 * throws if the bindings were already cleared.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FangJianDialogFragment_ViewBinding implements Unbinder {
  private FangJianDialogFragment target;

  public FangJianDialogFragment_ViewBinding(FangJianDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another class, and the
    // message names the field.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.hao = Utils.findRequiredViewAsType(source, R.id.hao, "field 'hao'", TextView.class);
    target.redu = Utils.findRequiredViewAsType(source, R.id.redu, "field 'redu'", TextView.class);
    target.renshu = Utils.findRequiredViewAsType(source, R.id.renshu, "field 'renshu'", TextView.class);
    target.tiSeekBar = Utils.findRequiredViewAsType(source, R.id.tiSeekBar, "field 'tiSeekBar'", SeekBar.class);
    target.volumetext = Utils.findRequiredViewAsType(source, R.id.volumetext, "field 'volumetext'", TextView.class);
  }

  @Override
  public void unbind() {
    FangJianDialogFragment target = this.target;
    // The first unbind sets target to null, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
    target.hao = null;
    target.redu = null;
    target.renshu = null;
    target.tiSeekBar = null;
    target.volumetext = null;
  }
}
