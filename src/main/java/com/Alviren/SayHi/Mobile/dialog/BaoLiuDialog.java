package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.Alviren.SayHi.Mobile.R;

/**
 * Asked when leaving an edit: "保留" (position 0) or "不保留" (position 1), both reported to the
 * listener; back or a tap outside closes the dialog and leaves the edit open.
 */
public class BaoLiuDialog extends Dialog {
    private OnNoticeListener listener;

    public BaoLiuDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_baoliu);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.baoliu).setOnClickListener(v -> choose(0, "保留"));
        findViewById(R.id.buliu).setOnClickListener(v -> choose(1, "不保留"));
    }

    public void setItemListener(OnNoticeListener listener) {
        this.listener = listener;
    }

    private void choose(int position, String content) {
        dismiss();
        if (listener != null) {
            listener.setNoticeListener(0, position, content);
        }
    }

    public interface OnNoticeListener {
        void setNoticeListener(int tag, int position, String content);
    }
}
