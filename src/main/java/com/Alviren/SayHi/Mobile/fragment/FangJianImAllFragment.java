/*
 * Shows a room chat list fed by group text messages and pops an on-mic invitation dialog when a
 * signaling invitation names the current user. initView seeds the list with a timed platform
 * notice (type -1) and a "来了" arrival entry for the current user, then attaches the adapter.
 * initData registers a simple message listener and a signaling listener with the IM SDK and
 * schedules removal of the notice after 5 seconds. Each received text is parsed as a JSON ChatBean
 * and appended to a capped list. Accepting an invitation reports type 0 to OnNoticeListener, and
 * onDestroy unregisters both listeners.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.ChatListAdapter;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.dialog.MyDialog;
import com.Alviren.SayHi.Mobile.view.MyLinearLayoutManager;
import com.Alviren.SayHi.Mobile.view.SpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.alviren.sayhi.common.base.BaseFragment;
import com.alviren.sayhi.common.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FangJianImAllFragment extends BaseFragment {

    /**
     * Backing list shared with mChatListAdapter; every change here is followed by
     * notifyDataSetChanged so the RecyclerView stays in step.
     */
    List<ChatBean> mListChats = new ArrayList<>();
    ChatListAdapter mChatListAdapter;
    @BindView(R.id.lv_live_room)
    RecyclerView lvLiveRoom;
    /**
     * Holds the invitation dialog currently on screen so a newer invitation can close it before
     * opening its own.
     */
    MyDialog yaoqingDialog;

    V2TIMSignalingListener v2TIMSignalingListener;
    V2TIMSimpleMsgListener simpleMsgListener;

    /**
     * The listener is stored only in a field, not in the arguments Bundle, so it exists only on
     * instances built through this factory or given one by setOnNoticeListener.
     */
    public static FangJianImAllFragment newInstance(OnNoticeListener onNoticeListener) {
        FangJianImAllFragment im = new FangJianImAllFragment();
        im.setOnNoticeListener(onNoticeListener);
        return im;
    }

    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    /**
     * In this class the only call made is setNoticeListener(0), after an invitation is accepted
     * successfully.
     */
    public interface OnNoticeListener {
        void setNoticeListener(int type);
    }

    @Override
    protected void initView(View mRoot, Bundle savedInstanceState) {
        ChatBean chatBean = new ChatBean();
        // Type -1 marks the notice row; the delayed task in initData removes entry 0 only while it
        // still has this type.
        chatBean.setType(-1);
        chatBean.setText("平台提倡绿色直播，封面和直播内容含低俗、引诱、暴露、辱骂他人等行为都将被封停账号，同时禁止直播聚众闹事、集合，安全小组会24小时巡查哦~");
        mListChats.add(chatBean);
        ChatBean chatBean1 = new ChatBean();
        chatBean1.setType(1);
        chatBean1.setUserId(UserUtil.getUserBean().getUserId());
        chatBean1.setNickName(UserUtil.getUserBean().getNickname());
        chatBean1.setLevel(UserUtil.getUserBean().getLevel());
        chatBean1.setText("来了");
        mListChats.add(chatBean1);
        mChatListAdapter = new ChatListAdapter(getActivity(), mListChats);
        lvLiveRoom.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        lvLiveRoom.addItemDecoration(
                new SpaceItemDecoration(AutoSizeUtils.dp2px(getActivity(), 5)));
        mChatListAdapter.openLoadAnimation();
        // The two seeded rows are excluded from the load animation, so only rows added later
        // animate.
        mChatListAdapter.setNotDoAnimationCount(2);
        mChatListAdapter.openLoadAnimation(1);
        lvLiveRoom.setAdapter(mChatListAdapter);
        if (lvLiveRoom != null) {
            // Scrolls to the last index so the newest row is visible, here index 1 for the two
            // seeded rows.
            lvLiveRoom.scrollToPosition(mChatListAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void initData() {
        super.initData();
        simpleMsgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                // No groupID check is made, so every group text message this client receives is
                // passed to showIMList.
                showIMList(text);
            }

        };
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);
        //直播间邀请信息
        v2TIMSignalingListener = new V2TIMSignalingListener() {
            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
                super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
                // Scans the invitee ids for the current user; the break at the first match keeps
                // it to one dialog per invitation.
                int length = inviteeList.size();
                for (int i = 0; i < length; i++) {
                    if (UserUtil.getUserBean().getUserId().equals(inviteeList.get(i))) {
                        //开始接receive了~

                        if (yaoqingDialog != null && yaoqingDialog.isShowing()) {
                            // Closes the dialog from an earlier invitation before it is replaced.
                            yaoqingDialog.dismiss();
                        }
                        yaoqingDialog = new MyDialog(getActivity(), "有主播邀请你上麦嗷~");
                        yaoqingDialog.setItemListener(new MyDialog.OnNoticeListener() {
                            @Override
                            public void setNoticeListener(int type, int which, String s) {
                                // Type 0 accepts the invitation by inviteID; any other type
                                // rejects it.
                                if (type == 0) {
                                    V2TIMManager.getSignalingManager().accept(inviteID, "", new V2TIMCallback() {
                                        @Override
                                        public void onError(int code, String desc) {
                                        }

                                        @Override
                                        public void onSuccess() {
                                            // Owner is told with type 0 only after the accept
                                            // succeeds; a failed accept reports nothing.
                                            onNoticeListener.setNoticeListener(0);
                                        }
                                    });

                                } else {
                                    V2TIMManager.getSignalingManager().reject(inviteID, "", new V2TIMCallback() {
                                        @Override
                                        public void onError(int code, String desc) {

                                        }

                                        @Override
                                        public void onSuccess() {

                                        }
                                    });
                                }
                            }
                        });
                        yaoqingDialog.show();
                        yaoqingDialog.getQuxiao().setText("取消");
                        yaoqingDialog.getQueren().setText("上麦");
                        break;
                    }
                }
            }
        };
        V2TIMManager.getSignalingManager().addSignalingListener(v2TIMSignalingListener);

        // After 5000 ms, drops entry 0 only if it is still the type -1 notice; if the 101-entry
        // cap has already trimmed the notice away, the type check keeps a real chat row from being
        // removed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mListChats.size() > 0 && mListChats.get(0).getType() == -1) {
                    mListChats.remove(0);
                    mChatListAdapter.notifyDataSetChanged();
                }
            }
        }, 5000);
    }

    public void showIMList(String text) {
        try {
            // Any parse exception is caught below and the message is dropped; a null result is
            // skipped.
            ChatBean bean = new Gson().fromJson(text, new TypeToken<ChatBean>() {
            }.getType());
            if (bean != null) {
                // Caps the list: at 101 entries one is removed before the add, leaving 101; at 100
                // none is removed and the add makes 101, so the list never exceeds 101.
                if (mListChats.size() > 100) {
                    mListChats.remove(0);
                }
                mListChats.add(bean);
                mChatListAdapter.notifyDataSetChanged();
                lvLiveRoom.scrollToPosition(mChatListAdapter.getItemCount() - 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both listeners so the SDK stops calling into this fragment once it is
        // destroyed.
        if (simpleMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
        }
        if (v2TIMSignalingListener != null) {
            V2TIMManager.getSignalingManager().removeSignalingListener(v2TIMSignalingListener);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fangjianimall;
    }

}
