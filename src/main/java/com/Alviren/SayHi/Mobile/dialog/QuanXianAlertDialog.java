/*
 * Shows a non-cancelable permission explanation on dialog_all. Both buttons go to the single
 * onClick, which turns the clicked view's id into a button code for the listener.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;

/**
 * Asks the user to accept the permissions the app uses: button 0 refuses, 1 accepts.
 */
public class QuanXianAlertDialog extends Dialog implements View.OnClickListener {

    private OnNoticeListener listener;

    public QuanXianAlertDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_all);
        setCancelable(false);
        ((TextView) findViewById(R.id.title)).setText("权限说明");
        ((TextView) findViewById(R.id.desc)).setText("为了正常使用语音房间、头像上传与手柄连接，Say嗨需要使用相机、存储、麦克风与蓝牙权限。我们不会在您未授权时使用这些权限。");
        ((TextView) findViewById(R.id.quxiao)).setText("不同意");
        ((TextView) findViewById(R.id.ok)).setText("同意");
        findViewById(R.id.quxiao).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    public void setItemListener(OnNoticeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // quxiao reports 0 and any other view reports 1, with itemId always 0 and content
            // null. Nothing here dismisses, so the listener has to close the dialog.
            listener.setNoticeListener(view.getId() == R.id.quxiao ? 0 : 1, 0, null);
        }
    }

    public interface OnNoticeListener {
        void setNoticeListener(int btnId, int itemId, String content);
    }
}
