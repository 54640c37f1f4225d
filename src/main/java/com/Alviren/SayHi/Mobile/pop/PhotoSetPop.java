/*
 * A bottom popup with three actions. Cancel closes it; the other two buttons report a type string
 * to the registered OnListener and then close it. Showing dims the host Activity window to half
 * alpha, and any dismissal restores it.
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

public class PhotoSetPop extends PopupWindow {
    private Context context;
    private View conentView;

    public interface OnListener {
        /**
         * The paizhao button reports "0" and the chakan button reports "1".
         */
        void setListener(String type);//0拍照，1查看
    }

    private OnListener onListener;

    /**
     * Must be called before either action button is tapped, since both handlers call onListener
     * directly.
     */
    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public PhotoSetPop(final Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_photoset, null);
        setContentView(conentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.dialogAnim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
            }
        });
        conentView.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        conentView.findViewById(R.id.paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the popup is still showing and the window
                // still dimmed while it runs.
                onListener.setListener("0");
                dismiss();
            }
        });
        conentView.findViewById(R.id.chakan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListener.setListener("1");
                dismiss();
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow() {
        // Repeated calls while showing do nothing, so the alpha is lowered only once for each
        // show.
        if (!this.isShowing()) {
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }
}
