/*
 * Shows a live chat feed for the IM group whose ID is held in imId. initData registers a
 * simple-message listener and joins that group. showIMList parses each text message from that
 * group as JSON into a ChatBean and appends it to the list the RecyclerView adapter renders.
 * onDestroy quits the group and removes the listener. initView must have built the adapter and
 * RecyclerView before any message arrives, since showIMList writes to both.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.ChatListAdapter;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.view.MyLinearLayoutManager;
import com.Alviren.SayHi.Mobile.view.SpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.alviren.sayhi.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FangJianShiJieImFragment extends BaseFragment
{
    /**
     * Stores type in the arguments Bundle under "type", where initView reads it back.
     */
    public static FangJianShiJieImFragment newInstance(String type) {
        FangJianShiJieImFragment fragment = new FangJianShiJieImFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }



    @BindView(R.id.lv_live_room)
    RecyclerView lvLiveRoom;
    ChatListAdapter mChatListAdapter;
    /**
     * Shared with the adapter, which is built over this instance. showIMList mutates it in place
     * and then notifies, so it must not be replaced by a new list.
     */
    List<ChatBean> mListChats = new ArrayList<>();
    private String imId = "WORLD";

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        String type = getArguments().getString("type");
        mChatListAdapter = new ChatListAdapter(getActivity(),mListChats);
        lvLiveRoom.setLayoutManager(new MyLinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        lvLiveRoom.addItemDecoration(new SpaceItemDecoration(AutoSizeUtils.dp2px(getActivity(),5)));
        mChatListAdapter.openLoadAnimation();
        mChatListAdapter.setNotDoAnimationCount(2);
        mChatListAdapter.openLoadAnimation(1);
        lvLiveRoom.setAdapter(mChatListAdapter);
        if (lvLiveRoom != null) {
            lvLiveRoom.scrollToPosition(mChatListAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Kept in a field so onDestroy can pass this same instance to removeSimpleMsgListener.
        simpleMsgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                // Text messages for any other group ID are ignored.
                if(groupID.equals(imId)){
                    showIMList(text);
                }
            }
        };
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);

        // Neither callback touches the UI, so the outcome of the join only shows in whether
        // messages arrive.
        V2TIMManager.getInstance().joinGroup(imId, "it's me!", new V2TIMCallback() {
            @Override
            public void onSuccess() {


            }
            @Override
            public void onError(int error, String errorInfo) {
            }
        });

    }

    public void showIMList(String text) {
        try {
            ChatBean entity = new Gson().fromJson(text, new TypeToken<ChatBean>(){}.getType());
            if (entity != null) {
                // Caps the feed size. At 100 entries nothing is removed and the add makes 101. At
                // 101 the oldest is dropped to 100 and the add brings it back to 101, so the list
                // never grows past 101.
                if (mListChats.size() > 100) {
                    mListChats.remove(0);
                }
                mListChats.add(entity);
                // Rebinds everything, then scrolls to the entry just appended so the newest
                // message stays in view.
                mChatListAdapter.notifyDataSetChanged();
                lvLiveRoom.scrollToPosition(mChatListAdapter.getItemCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    V2TIMSimpleMsgListener simpleMsgListener;
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs on every destroy, whether or not the join succeeded; both callbacks are empty.
        V2TIMManager.getInstance().quitGroup(imId, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }
            @Override
            public void onError(int error, String errorInfo) {
            }
        });
        // The guard covers a destroy that happens before initData has created the listener.
        if (simpleMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
        }

    }

    @Override
    public int getLayoutId() {
        // This layout must contain lv_live_room, which the binding class looks up by that id.
        return R.layout.fragment_fangjianimshijie;
    }

}
