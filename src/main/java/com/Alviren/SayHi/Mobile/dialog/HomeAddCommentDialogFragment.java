/*
 * Shows a full-width bottom input dialog and asks for the soft keyboard. On send, the trimmed text
 * is combined with the signed-in user's id, nickname, level and avatar into a ChatBean. That bean
 * is turned into a Gson JSON string and passed to the listener. If no listener is set, the text is
 * dropped but the dialog still closes.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.google.gson.Gson;
import com.alviren.sayhi.common.base.BaseDialogFragment;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

/**
 * The room's chat input: a text box above the keyboard. 发送 hands the text to the listener as a
 * chat ChatBean (type 3) in JSON, as the room's chat lists read it, and closes.
 */
public class HomeAddCommentDialogFragment extends BaseDialogFragment {

    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public interface OnNoticeListener {
        void setNoticeListener(String message);
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "HomeAddCommentDialogFragment", true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context mContext = getContext();
        Dialog dialog = new Dialog(mContext, R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_comment, null);
        dialog.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(mContext.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        // SOFT_INPUT_STATE_VISIBLE requests the keyboard when the window gains focus, so the user
        // can type straight away.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText edit = view.findViewById(R.id.edit);
        view.findViewById(R.id.send).setOnClickListener(v -> {
            // Because of trim, whitespace-only input counts as empty and keeps the dialog open
            // with a toast. For example, "  hi " is sent as "hi".
            String text = edit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.initToast("请输入内容");
                return;
            }
            // Assumes a signed-in user, since the bean from getUserBean is used without a null
            // check.
            UserBean user = UserUtil.getUserBean();
            ChatBean chatBean = new ChatBean();
            chatBean.setType(3);
            chatBean.setUserId(user.getUserId());
            chatBean.setNickName(user.getNickname());
            chatBean.setLevel(user.getLevel());
            chatBean.setAvatar(user.getAvatar());
            chatBean.setText(text);
            if (onNoticeListener != null) {
                onNoticeListener.setNoticeListener(new Gson().toJson(chatBean));
            }
            // Dismissal comes after the listener call, so the listener always receives the text
            // before the dialog goes away.
            dismiss();
        });
        return dialog;
    }
}
