package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.XiaoXiBeanBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.component.UnreadCountTextView;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.them.Eyes;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息
 */
public class XiaoXi extends BaseActivity {
    @BindView(R.id.conversation_unreadfensi)
    UnreadCountTextView conversation_unreadfensi;
    @BindView(R.id.fensitext)
    TextView fensitext;
    @BindView(R.id.conversation_unreadhudong)
    UnreadCountTextView conversation_unreadhudong;
    @BindView(R.id.hudongtext)
    TextView hudongtext;
    @BindView(R.id.conversation_unreadxitong)
    UnreadCountTextView conversation_unreadxitong;
    @BindView(R.id.xitongtext)
    TextView xitongtext;

    private String friendUserIds;
    private String visitorIdList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xiaoxi;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle persistentState) {
        View topview = findViewById(R.id.topview);
        topview.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);//一般的手机的状态栏高度
    }

    @Override
    protected void initData() {
        TUIConversationFragment conversationFragment = new TUIConversationFragment();
        conversationFragment.setOnNoticeListener(new TUIConversationFragment.OnNoticeListener() {
            @Override
            public void setNoticeListener(ConversationInfo conversationInfo) {
                if ("c2c_FansMessage".equals(conversationInfo.getConversationId())) {
                    setNum(conversation_unreadfensi, fensitext, conversationInfo);
                } else if ("c2c_InteractiveMessage".equals(conversationInfo.getConversationId())) {
                    setNum(conversation_unreadhudong, hudongtext, conversationInfo);
                } else if ("c2c_SystemMessage".equals(conversationInfo.getConversationId())) {
                    setNum(conversation_unreadxitong, xitongtext, conversationInfo);
                }
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.content, conversationFragment).commit();
    }

    private void setNum(UnreadCountTextView conversation_unread, TextView textView, ConversationInfo conversationInfo) {
        Map<String, Object> param = new HashMap<>();
        param.put("v2TIMMessage", conversationInfo.getLastMessage());
        String str = (String) TUICore.callService("TUIChatService",
                "getDisplayString", param);
        if (str!=null){
            try {
                Gson gson = new Gson();
                XiaoXiBeanBean bean = gson.fromJson(str, new TypeToken<XiaoXiBeanBean>(){}.getType());
                if ("c2c_FansMessage".equals(conversationInfo.getConversationId())) {
                    friendUserIds = bean.fromAccount;
                    textView.setText(Html.fromHtml(bean.tips));
                } else if ("c2c_InteractiveMessage".equals(conversationInfo.getConversationId())) {
                    visitorIdList = bean.fromAccount;
                    textView.setText(Html.fromHtml(bean.tips));
                } else if ("c2c_SystemMessage".equals(conversationInfo.getConversationId())) {
                    textView.setText(Html.fromHtml(bean.tips));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (conversationInfo.isShowDisturbIcon()) {
            if (conversationInfo.isMarkFold()) {
                if (conversationInfo.isMarkLocalUnread()) {
                    conversation_unread.setVisibility(View.VISIBLE);
                    conversation_unread.setText("");
                } else {
                    conversation_unread.setVisibility(View.GONE);
                }
            } else {
                if (conversationInfo.getUnRead() == 0) {
                    if (conversationInfo.isMarkUnread()) {
                        conversation_unread.setVisibility(View.VISIBLE);
                        conversation_unread.setText("");
                    } else {
                        conversation_unread.setVisibility(View.GONE);
                    }
                } else {
                    conversation_unread.setVisibility(View.VISIBLE);
                    conversation_unread.setText("");
                }
            }
        } else {
            if (conversationInfo.getUnRead() > 0) {
                conversation_unread.setVisibility(View.VISIBLE);
                if (conversationInfo.getUnRead() > 99) {
                    conversation_unread.setText("99+");
                } else {
                    conversation_unread.setText("" + conversationInfo.getUnRead());
                }
            } else {
                if (conversationInfo.isMarkUnread()) {
                    conversation_unread.setVisibility(View.VISIBLE);
                    conversation_unread.setText("1");
                } else {
                    conversation_unread.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick({R.id.search, R.id.fensi, R.id.hudong, R.id.xitong, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.search:
                TUICore.startActivity("SearchMainActivity", new Bundle());
                break;
            case R.id.fensi:
                Intent intent = new Intent(this, NewUser.class);
                intent.putExtra("friendUserIds", friendUserIds);
                startActivity(intent);
                setDu("FansMessage");
                break;
            case R.id.hudong:
                Intent intent1 = new Intent(this, HuDong.class);
                intent1.putExtra("visitorIdList", visitorIdList);
                startActivity(intent1);
                setDu("InteractiveMessage");
                break;
            case R.id.xitong:
                startActivity(new Intent(this, XiTong.class));
                setDu("SystemMessage");
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void setDu(String userID){
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userID, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
