/*
 * Builds a full-width bottom dialog with a slide-up animation and embeds a TUIC2CChatFragment in
 * its R.id.content. The chat fragment receives the id and title of the ConversationInfo this
 * dialog was given.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.Alviren.SayHi.Mobile.R;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.alviren.sayhi.common.base.BaseDialogFragment;

/**
 * 单聊: the one-to-one chat of the conversation given as "conversationInfo", opened from the
 * room's message list (XiaoXiDialogFragment) as a bottom dialog above it.
 */
public class XiaoXiChatDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context mContext = getContext();
        Dialog dialog = new Dialog(mContext, R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_xiaoxi, null);
        dialog.setContentView(rootView);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(mContext.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Requires a ConversationInfo under "conversationInfo". Only its id and title are read,
        // and they are passed on as "chatId" and "chatName".
        ConversationInfo info = (ConversationInfo) getArguments().getSerializable("conversationInfo");
        Bundle args = new Bundle();
        args.putString("chatId", info.getId());
        args.putString("chatName", info.getTitle());
        TUIC2CChatFragment chat = new TUIC2CChatFragment();
        chat.setArguments(args);
        // The chat is a child of this dialog fragment, so it is tied to the dialog's lifetime.
        // commit schedules the transaction rather than running it at once.
        getChildFragmentManager().beginTransaction().add(R.id.content, chat).commit();
        return dialog;
    }
}
