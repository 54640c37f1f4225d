/*
 * Shows the conversation list in a full-width dialog pinned to the bottom of the screen, and opens
 * a chat dialog when a conversation is picked. onCreateDialog builds and styles the window,
 * inflates the layout and binds views, then calls initData. initData attaches a
 * TUIConversationFragment to R.id.content through the child fragment manager, or reuses the one
 * already there. Picking a conversation passes its ConversationInfo under "conversationInfo" to a
 * new XiaoXiChatDialogFragment, which is shown as a child of this dialog.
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

import butterknife.ButterKnife;

import com.Alviren.SayHi.Mobile.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment;
import com.alviren.sayhi.common.base.BaseDialogFragment;

/**
 * 消息列表，点击后出来的消息列表
 */
public class XiaoXiDialogFragment extends BaseDialogFragment{  

    private Context mContext;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        // The screen width in pixels is read first so that setLayout below can make the window
        // span the whole screen.
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // 创建dialog
        final Dialog dialog = new Dialog(mContext, R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));//去掉Dialog的默认背景颜色,这样才能实现自定义的背景
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_xiaoxi, null);
        dialog.setContentView(rootView);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        //设置 对其方式 底部
        window.setGravity(Gravity.BOTTOM);
        // Width is the full screen width and height wraps the content; this is set after
        // setContentView so the content is in place when the window is laid out.
        window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding runs against the inflated root, because this dialog has no fragment view of its
        // own to bind.
        ButterKnife.bind(this, rootView);
        initData();
        return dialog;
    }

    private void initData() {

        // A conversation fragment may already sit in the container, for example one restored by
        // the child fragment manager. It is reused so that a second copy is not stacked on top.
        Object existing = getChildFragmentManager().findFragmentById(R.id.content);
        TUIConversationFragment fragment = existing instanceof TUIConversationFragment
                ? (TUIConversationFragment) existing : new TUIConversationFragment();
        // The listener is attached in both cases so a reused fragment also opens the chat dialog.
        fragment.setOnNoticeListener(new TUIConversationFragment.OnNoticeListener() {
            @Override
            public void setNoticeListener(ConversationInfo conversationInfo) {
                XiaoXiChatDialogFragment xiaoXiDialogFragment = new XiaoXiChatDialogFragment();
                Bundle args1 = new Bundle();
                args1.putSerializable("conversationInfo", conversationInfo);
                xiaoXiDialogFragment.setArguments(args1);
                xiaoXiDialogFragment.show(getChildFragmentManager(), "xinxito", true);
            }
        });

        // Only a newly created fragment gets the "isdialog" argument and an add transaction;
        // adding a reused one again would put it in the container twice.
        if (fragment != existing) {
            Bundle args = new Bundle();
            args.putBoolean("isdialog", true);
            fragment.setArguments(args);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }
    }
}
