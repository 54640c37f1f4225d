/*
 * Butter Knife binding that finds the VideoView in the source view and assigns it to
 * AppStart.videoView. unbind clears that field and throws if it is called twice.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Alviren.SayHi.Mobile.R;

public class AppStart_ViewBinding implements Unbinder {
  private AppStart target;

  public AppStart_ViewBinding(AppStart target) {
    // Defaults the search root to the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AppStart_ViewBinding(AppStart target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
  }

  @Override
  public void unbind() {
    AppStart target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
