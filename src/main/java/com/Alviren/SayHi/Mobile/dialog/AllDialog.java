/*
 * Builds a fixed-style modal dialog from the dialog_all layout. ButterKnife binds the title,
 * message and cancel views, and the OK and cancel clicks are routed to onClick. The dialog closes
 * before the listener runs, so the listener is free to open another dialog.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;

/**
 * Confirm dialog: a title, a message, a cancel button and "确定". The listener gets type 0 for
 * "确定" and 1 for cancel; the dialog closes either way.
 */
public class AllDialog extends Dialog {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.quxiao)
    TextView quxiao;

    private OnNoticeListener listener;

    public AllDialog(Context context, String titleText, String descText) {
        // Defaults the cancel label to "取消".
        this(context, titleText, descText, "取消");
    }

    public AllDialog(Context context, String titleText, String descText, String cancelText) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_all);
        // The binding must come after setContentView, or the bound views would be null when the
        // texts are set.
        ButterKnife.bind(this);
        // Back and outside touches don't close it, so a button press is the only way out and the
        // listener always hears about it.
        setCancelable(false);
        title.setText(titleText);
        desc.setText(descText);
        quxiao.setText(cancelText);
    }

    /**
     * Without a listener, a button press only closes the dialog.
     */
    public void setItemListener(OnNoticeListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.quxiao, R.id.ok})
    public void onClick(View view) {
        dismiss();
        if (listener != null) {
            // flag is always 0, and name is the dialog's title text, so one listener can tell
            // several dialogs apart by title.
            listener.setNoticeListener(view.getId() == R.id.ok ? 0 : 1, 0, title.getText().toString());
        }
    }

    public interface OnNoticeListener {
        void setNoticeListener(int type, int flag, String name);
    }
}
