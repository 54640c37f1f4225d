package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TUIKit's one-to-one chat (TUIKit is not served): the history with the user of the
 * argument "chatId", 20 messages a page ("更早的消息" loads the page before), new messages as they
 * come (the conversation is then marked read), and a text box that sends.
 */
public class TUIC2CChatFragment extends Fragment {
    private static final int PAGE = 20;

    private String chatId;
    private final List<V2TIMMessage> messages = new ArrayList<>();
    private ArrayAdapter<V2TIMMessage> adapter;
    private Button older;

    private final V2TIMAdvancedMsgListener listener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (msg.getGroupID() == null && !msg.isSelf() && chatId.equals(msg.getUserID())) {
                messages.add(msg);
                adapter.notifyDataSetChanged();
                markRead();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        chatId = args.getString("chatId");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText(args.getString("chatName", chatId));
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        ListView list = new ListView(context);
        older = new Button(context);
        older.setText("更早的消息");
        older.setOnClickListener(v -> loadPage(messages.isEmpty() ? null : messages.get(0)));
        list.addHeaderView(older);
        adapter = new ArrayAdapter<V2TIMMessage>(context, android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, view, parent);
                V2TIMMessage m = getItem(position);
                Map<String, Object> param = new HashMap<>();
                param.put("v2TIMMessage", m);
                row.setText((String) TUICore.callService("TUIChatService", "getDisplayString", param));
                row.setGravity(m.isSelf() ? Gravity.END : Gravity.START);
                row.setTextColor(m.isSelf() ? Color.parseColor("#1565C0") : Color.BLACK);
                return row;
            }
        };
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout input = new LinearLayout(context);
        EditText text = new EditText(context);
        text.setHint("说点什么");
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> send(text));
        input.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        input.addView(send);
        root.addView(input);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener);
        loadPage(null);
        markRead();
        return root;
    }

    @Override
    public void onDestroyView() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener);
        super.onDestroyView();
    }

    private void loadPage(V2TIMMessage before) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatId, PAGE, before, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> page) {
                if (adapter == null) return;
                List<V2TIMMessage> chronological = new ArrayList<>(page);
                Collections.reverse(chronological);
                messages.addAll(0, chronological);
                older.setVisibility(page.size() < PAGE ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void send(EditText text) {
        String content = text.getText().toString().trim();
        if (TextUtils.isEmpty(content)) return;
        V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage(content);
        V2TIMManager.getMessageManager().sendMessage(msg, chatId, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        text.setText("");
                        messages.add(sent);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    private void markRead() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(chatId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
