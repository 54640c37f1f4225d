/*
 * Joins the IM group given by imId, shows that group's text messages as a chat list and routes
 * custom messages to EventBus events or to OnNoticeListener. initData reads imId from the
 * arguments and registers a simple listener for group text filtered to imId. It also registers an
 * advanced listener for custom elements, split by whether the message has a group id. It then
 * joins the group and, on success, sends a JSON "来了" arrival ChatBean. Sent and received texts
 * both pass through showIMList, which reports each parsed bean and appends it to a capped list.
 * onDestroy quits the group and removes both listeners.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.ChatListAdapter;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.bean.ChatCustomBean;
import com.Alviren.SayHi.Mobile.bean.OnlineAudienceBean;
import com.Alviren.SayHi.Mobile.bean.YinXiaoBean;
import com.Alviren.SayHi.Mobile.view.MyLinearLayoutManager;
import com.Alviren.SayHi.Mobile.view.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.alviren.sayhi.common.base.BaseFragment;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;

public class FangJianImFragment extends BaseFragment {


    List<ChatBean> mListChats = new ArrayList<>();
    ChatListAdapter mChatListAdapter;
    @BindView(R.id.lv_live_room)
    RecyclerView lvLiveRoom;
    /**
     * Group id read in initData; used to filter incoming text, as the send target and for join and
     * quit.
     */
    private String imId;

    /**
     * Factory without a listener; the null checks before each onNoticeListener call let this
     * instance skip all callbacks.
     */
    public static FangJianImFragment newInstance(String imId) {
        FangJianImFragment im = new FangJianImFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imId", imId);
        im.setArguments(bundle);
        return im;
    }

    V2TIMSimpleMsgListener simpleMsgListener;
    V2TIMAdvancedMsgListener v2TIMAdvancedMsgListener;

    @Override
    protected void initView(View mRoot, Bundle savedInstanceState) {
        mChatListAdapter = new ChatListAdapter(getActivity(), mListChats);
        lvLiveRoom.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        lvLiveRoom.addItemDecoration(
                new SpaceItemDecoration(AutoSizeUtils.dp2px(getActivity(), 5)));
        mChatListAdapter.openLoadAnimation();
        mChatListAdapter.setNotDoAnimationCount(2);
        mChatListAdapter.openLoadAnimation(1);
        lvLiveRoom.setAdapter(mChatListAdapter);
        mChatListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        if (lvLiveRoom != null) {
            lvLiveRoom.scrollToPosition(mChatListAdapter.getItemCount() - 1);
        }
    }

    /**
     * The listener is kept only in a field, while imId goes into the arguments Bundle.
     */
    public static FangJianImFragment newInstance(String imId, OnNoticeListener listener) {
        FangJianImFragment fragment = new FangJianImFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imId", imId);
        fragment.setArguments(bundle);
        fragment.setOnNoticeListener(listener);
        return fragment;
    }

    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    /**
     * setNoticeListener is called with type 0 for every text passed to showIMList, and the bean
     * may be null; the default methods let implementers ignore position updates.
     */
    public interface OnNoticeListener {
        void setNoticeListener(int type, ChatBean chatBean);


        default void updateSelfPosition(YinXiaoBean yinXiaoBean) {

        }

        default void updateRemotePosition(YinXiaoBean yinXiaoBean) {

        }
    }


    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            imId = getArguments().getString("imId");
        }
        simpleMsgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                // Only text from the joined group is shown; messages from other groups this user
                // is in are ignored.
                if (groupID.equals(imId)) {
                    showIMList(text);
                }
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                // Custom data is not handled here; custom elements are processed by the advanced
                // listener below.
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            }
        };
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);

        v2TIMAdvancedMsgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                String groupID = msg.getGroupID();
                // Group custom messages, from any group, are dispatched on the description:
                // "10003" carries a JSON list of OnlineAudienceBean posted as event 9010, "10004"
                // posts 9016 with no payload, and any other description is ignored.
                if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && !TextUtils.isEmpty(groupID)) {
                    V2TIMCustomElem customElem = msg.getCustomElem();
                    Log.i("zmh", "群聊---------------------------------" + customElem.getDescription() + "-" + new String(customElem.getData()));
                    try {
                        if ("10003".equals(customElem.getDescription())) {

                            try {
                                List<OnlineAudienceBean> message_bean = new Gson().fromJson(new String(customElem.getData()), new TypeToken<List<OnlineAudienceBean>>() {
                                }.getType());
                                // A null parse result stops processing without posting an event.
                                if (message_bean == null) return;
                                EventBus.getDefault().post(new MessageEvent(9010, message_bean));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("10004".equals(customElem.getDescription())) {
                            EventBus.getDefault().post(new MessageEvent(9016));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && TextUtils.isEmpty(groupID)) {
                    V2TIMCustomElem customElem = msg.getCustomElem();
                    Log.i("zmh", "单聊---------------------------------" + customElem.getDescription() + "-" + new String(customElem.getData()));
                    try {
                        if ("10001".equals(customElem.getDescription())) {
                            ChatCustomBean audioChatBean = new Gson().fromJson(new String(customElem.getData()), new TypeToken<ChatCustomBean>() {
                            }.getType());
                            if (audioChatBean == null) return;
                            EventBus.getDefault().post(new MessageEvent(9012, audioChatBean));
                        } else if ("10002".equals(customElem.getDescription())) {
                            EventBus.getDefault().post(new MessageEvent(9011));
                        } else {
                            // A payload that is not valid YinXiaoBean JSON throws, is caught below
                            // and is dropped.
                            YinXiaoBean yinXiaoBean = new Gson().fromJson(new String(customElem.getData()), new TypeToken<YinXiaoBean>() {
                            }.getType());
                            if (yinXiaoBean == null) return;
                            // YinXiaoBean type "5" posts 9002 with its roomId, "6" and "7" go to
                            // the listener's self and remote position callbacks, and other types
                            // are dropped.
                            if ("5".equals(yinXiaoBean.type)) {
                                EventBus.getDefault().post(new MessageEvent(9002, yinXiaoBean.roomId));
                            } else if ("6".equals(yinXiaoBean.type)) {
                                if (onNoticeListener != null) {
                                    onNoticeListener.updateSelfPosition(yinXiaoBean);
                                }
                            } else if ("7".equals(yinXiaoBean.type)) {
                                if (onNoticeListener != null) {
                                    onNoticeListener.updateRemotePosition(yinXiaoBean);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener);

        // The arrival message is sent only after joining succeeds; if the join fails, nothing is
        // sent and no row is added.
        V2TIMManager.getInstance().joinGroup(imId, "it's me!", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ChatBean chatBean = new ChatBean();
                chatBean.setType(1);
                chatBean.setUserId(UserUtil.getUserBean().getUserId());
                chatBean.setNickName(UserUtil.getUserBean().getNickname());
                chatBean.setLevel(UserUtil.getUserBean().getLevel());
                chatBean.setText("来了");
                // Serialized to JSON because showIMList, here and on receiving clients, parses
                // each text as a ChatBean.
                sendIm(new Gson().toJson(chatBean));
            }

            @Override
            public void onError(int code, String desc) {

            }
        });

    }


    /**
     * The local row is added only in onSuccess, so a failed send shows a toast and leaves the list
     * unchanged.
     */
    public void sendIm(String text) {
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(text);
        // No single receiver is set (null), imId is the target group, delivery is not limited to
        // online users, and no offline push info is given.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, imId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false,
                null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.initToast("发送消息失败");
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        showIMList(text);
                    }
                });
    }

    private void showIMList(String text) {
        try {
            ChatBean bean = new Gson().fromJson(text, new TypeToken<ChatBean>() {
            }.getType());

            // Called before the null check, so the listener also receives null beans.
            if (onNoticeListener != null) {
                onNoticeListener.setNoticeListener(0, bean);
            }
            if (bean != null) {
                // Same cap as the other chat list: remove one when above 100 before adding, so the
                // list tops out at 101 entries.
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
        // Leaves the group by imId; both results are ignored and the listeners are removed right
        // after.
        V2TIMManager.getInstance().quitGroup(imId, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
        if (simpleMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
        }
        if (v2TIMAdvancedMsgListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fangjianim;
    }

}
