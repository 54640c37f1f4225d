/*
 * Shows a full-width popup anchored to the bottom of the screen, built from the pop_duihuan
 * layout. While it is visible it dims the host activity's window to half alpha, and any dismissal
 * puts the alpha back to full. The back view closes it through dismiss, which runs the same
 * restore step. The constructor's context must be an Activity, because both the show and the
 * dismiss paths cast it to reach its window.
 */
package com.Alviren.SayHi.Mobile.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.utils.AllUtils;

public class DuiHuanPop extends PopupWindow {

    private View conentView;
    private Context context;
    private OnListener onListener;

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public DuiHuanPop(final Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_duihuan, null);
        this.setContentView(conentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0x0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.dialogAnim);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismissal (back view, outside touch or key), so the dim added
                // in showPopupWindow is always undone here.
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
            }
        });

        conentView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPopupWindow() {
        // The guard stops a second call from showing the popup again while it is already visible.
        if (!this.isShowing()) {
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }

    public interface OnListener {
        void setListener(String name);
    }
}
