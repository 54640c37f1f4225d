/*
 * Builds a message-only dialog on dialog_all with the title hidden. The two button views are kept
 * in fields, so callers can relabel them after construction. Both clicks go through answer.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;

/**
 * A message with two buttons, relabelled by the caller through getQuxiao/getQueren. The listener
 * gets type 0 for queren and 1 for quxiao; the dialog closes either way.
 */
public class MyDialog extends Dialog {

    private final TextView quxiao;
    private final TextView queren;
    private OnNoticeListener listener;

    public MyDialog(Context context, String message) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_all);
        // Not cancelable, so back does nothing and the two buttons are the only way to close the
        // dialog.
        setCancelable(false);
        findViewById(R.id.title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.desc)).setText(message);
        quxiao = findViewById(R.id.quxiao);
        queren = findViewById(R.id.ok);
        quxiao.setOnClickListener(v -> answer(1));
        queren.setOnClickListener(v -> answer(0));
    }

    /**
     * Closes first, then reports. position is always 0 and data is always the empty string.
     */
    private void answer(int type) {
        dismiss();
        if (listener != null) {
            listener.setNoticeListener(type, 0, "");
        }
    }

    public void setItemListener(OnNoticeListener listener) {
        this.listener = listener;
    }

    public TextView getQuxiao() {
        return quxiao;
    }

    public TextView getQueren() {
        return queren;
    }

    public interface OnNoticeListener {
        void setNoticeListener(int type, int position, String data);
    }
}
