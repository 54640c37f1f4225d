/*
 * Shows a non-cancelable follow-up on dialog_all after the permissions were refused. Both buttons
 * go through one onClick, which turns the clicked view's id into a button code.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;

/**
 * Shown after the permissions were refused: button 0 leaves the app, 1 goes back to the explanation.
 */
public class QuanXianNoAlertDialog extends Dialog implements View.OnClickListener {

    private OnNoticeListener listener;

    public QuanXianNoAlertDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_all);
        // Not cancelable, so back cannot skip the choice.
        setCancelable(false);
        ((TextView) findViewById(R.id.title)).setText("温馨提示");
        ((TextView) findViewById(R.id.desc)).setText("需要您同意权限说明后才能继续使用Say嗨。");
        ((TextView) findViewById(R.id.quxiao)).setText("退出应用");
        ((TextView) findViewById(R.id.ok)).setText("再看看");
        findViewById(R.id.quxiao).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    public void setItemListener(OnNoticeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // quxiao maps to 0 and anything else to 1, with itemId 0 and content null. Nothing
            // here dismisses, so the listener must close the dialog.
            listener.setNoticeListener(view.getId() == R.id.quxiao ? 0 : 1, 0, null);
        }
    }

    public interface OnNoticeListener {
        void setNoticeListener(int btnId, int itemId, String content);
    }
}
