/*
 * A bottom dialog for sharing the current room, either with a friend through an instant message or
 * to WeChat as a web link. initData reads the room from the "data" argument, sets up a horizontal
 * friend list and fetches up to 1000 friends in one page. An empty result shows the empty-state
 * label in place of the list. Tapping a friend opens a confirmation dialog; confirming sends that
 * friend a text invitation naming the room through the Tencent IM SDK, and a toast reports the
 * outcome. The WeChat button shares only when WeChat is installed.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.FenXiangAudienceAdapter;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.Alviren.SayHi.Mobile.bean.FriendListBean;
import com.Alviren.SayHi.Mobile.wx.WxShareInstance;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.alviren.sayhi.common.base.BaseDialogFragment;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FenXiangDialogFragment extends BaseDialogFragment {
    private WxShareInstance wxShare;
    /**
     * Kept for the confirmation dialogs that list clicks open.
     */
    private Context mContext;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        int width = getResources().getDisplayMetrics().widthPixels;
        Dialog dialog = new Dialog(mContext, R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_fenxiang, null);
        dialog.setContentView(view);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this, view);
        initData();
        return dialog;
    }

    @BindView(R.id.hl_room_user_list)
    RecyclerView hlRoomUserList;
    @BindView(R.id.kong)
    TextView kong;

    private FenXiangAudienceAdapter audienceAdapter;
    private void initData() {
        // A local variable that is effectively final, so the item-click lambda can capture it; it
        // supplies the room name for the invitation text.
        FangJianBean  alldata = (FangJianBean) getArguments().getSerializable("data");
        audienceAdapter = new FenXiangAudienceAdapter(getActivity());
        // A horizontal, non-reversed layout, so the friends scroll sideways.
        hlRoomUserList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        hlRoomUserList.setAdapter(audienceAdapter);
        audienceAdapter.setOnItemClickListener((view, position) -> {
                // The friend is read by position from the adapter's current list, and the send
                // below reads that list again.
                AllDialog dialog = new AllDialog(mContext, "分享", "分享此房间给好友："+ audienceAdapter.getList().get(position).nickname + "?");
                dialog.setItemListener(new AllDialog.OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int type, int flag, String content) {
                        // Only type 0 sends the invitation; any other type does nothing here, and
                        // flag and content are not used.
                        if (type == 0) {  //发送消息
                            // The friend's id is the receiver of the one-to-one message; both
                            // outcomes only show a toast and leave this dialog open.
                            V2TIMManager.getInstance().sendC2CTextMessage("邀请你加入【" + alldata.getRoomName() + "】", audienceAdapter.getList().get(position).id, new V2TIMValueCallback<V2TIMMessage>() {
                                public void onSuccess(V2TIMMessage v2TIMMessage) {
                                    ToastUtil.initToast("分享成功");
                                }
                                public void onError(int code, String desc) {
                                    ToastUtil.initToast("分享失败");
                                }
                            });
                        }
                    }
                });
                dialog.show();
        });
        // Created once in initData and reused by every tap on the share button.
        wxShare = new WxShareInstance(getActivity(), "YOUR_WECHAT_APP_ID");
        getData();
    }



    @OnClick({R.id.weixin})
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.weixin:
                //判断是否安装微信
                if (AllUtils.getInsatance().isWeixinAvilible(getActivity()))
                {
                    // The title, description and link are fixed, so the shared page does not
                    // depend on the current room.
                    wxShare.shareWeb(0, "我发现一个超酷的App，快来！", "炸裂级的元宇宙社交新世界，不能没有你", "https://app.example/.well-known/app.html", null, getActivity(),null);
                }
                else {
                    ToastUtil.initToast("您未安装微信");
                }
                break;
        }
    }

    private void getData() {
        Map<String , String > maps = new HashMap<>();
        // A single page of up to 1000 friends is requested; friends beyond that number are not
        // fetched.
        maps.put("pageNum", "1");
        maps.put("pageSize", "1000");
        HttpClient.getInstance().gets("/user/friend/list", maps, new TradeHttpCallback<JsonBean<FriendListBean>>() {
            @Override
            public void onSuccess(JsonBean<FriendListBean> dataJsonBean) {
                // Zero rows hides the list and shows the kong label; this check expects the
                // response to carry data with a rows list.
                if (dataJsonBean.getData().rows.size() == 0) {
                    kong.setVisibility(View.VISIBLE);
                    hlRoomUserList.setVisibility(View.GONE);
                } else {
                    kong.setVisibility(View.GONE);
                    hlRoomUserList.setVisibility(View.VISIBLE);
                    // Clearing first keeps a repeated fetch from duplicating entries, and
                    // notifyDataSetChanged then redraws the whole list.
                    audienceAdapter.clear();
                    audienceAdapter.addList(dataJsonBean.getData().rows);
                    audienceAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
