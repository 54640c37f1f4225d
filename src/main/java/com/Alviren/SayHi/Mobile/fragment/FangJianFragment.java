/*
 * Runs a live voice-room screen: an online-audience strip, three chat tabs and a menu of room
 * dialogs, backed by an Agora voice channel with spatial audio. initData reads the room arguments,
 * builds the chat pages and loads the audience; once audio and camera permission are both granted
 * it creates the RtcEngine. fetchToken then asks the server for a token and, depending on the
 * joined flag, either joins the channel or renews the token. A role change leaves the channel and
 * fetches again, so the join repeats with the new role: the all-chat page promotes to broadcaster
 * and the leave-mic dialog drops back to audience. Position updates from the second chat page move
 * voices in the spatial engine, and onDestroy tears down both engines.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.JuBao;
import com.Alviren.SayHi.Mobile.activity.User;
import com.Alviren.SayHi.Mobile.adapter.AudienceAdapter;
import com.Alviren.SayHi.Mobile.adapter.ViewPagerAdapter;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.bean.OnlineAudienceBean;
import com.Alviren.SayHi.Mobile.bean.YinXiaoBean;
import com.Alviren.SayHi.Mobile.dialog.FangJianDialogFragment;
import com.Alviren.SayHi.Mobile.dialog.FenXiangDialogFragment;
import com.Alviren.SayHi.Mobile.dialog.MyDialog;
import com.Alviren.SayHi.Mobile.dialog.PaiHangDialogFragment;
import com.Alviren.SayHi.Mobile.dialog.ShouCangDialogFragment;
import com.Alviren.SayHi.Mobile.dialog.XiaoXiDialogFragment;
import com.Alviren.SayHi.Mobile.utils.ClickUtils;
import com.Alviren.SayHi.Mobile.view.ScaleTransitionPagerTitleView;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.them.Eyes;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.spatialaudio.ILocalSpatialAudioEngine;
import io.agora.spatialaudio.LocalSpatialAudioConfig;
import io.agora.spatialaudio.RemoteVoicePositionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class FangJianFragment extends ShowLiveFragmentBase {
    /**
     * onDestroy clears this only while it still points at the instance being destroyed, so
     * destroying an older instance cannot discard a newer one.
     */
    private static volatile FangJianFragment singleton;

    /**
     * This uses double-checked locking on the volatile field, so every caller shares one fragment
     * instance from its creation until it is destroyed.
     */
    public static FangJianFragment getInstance() {
        if (singleton == null) {
            synchronized (FangJianFragment.class) {
                if (singleton == null) {
                    singleton = new FangJianFragment();
                }
            }
        }
        return singleton;
    }

    /**
     * Called with an empty string once the leave-room message has been sent; setonMyClicked must
     * run before the back button is used.
     */
    private onMyClicked onMyClicked;

    /**
     * There is no null check where the listener is called, so the host has to register it before
     * the user can press back.
     */
    public void setonMyClicked(FangJianFragment.onMyClicked onMyClicked) {
        this.onMyClicked = onMyClicked;
    }

    public interface onMyClicked {
        void onComplete(String url);
    }

    /**
     * Shows the audience count, set from the adapter's item count each time the list is replaced.
     */
    @BindView(R.id.per_num)
    TextView per_num;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.hl_room_user_list)
    RecyclerView hlRoomUserList;
    private AudienceAdapter audienceAdapter;
    @BindView(R.id.menu)
    ImageView menu;
    @BindView(R.id.numbg)
    View numbg;
    @BindView(R.id.xiamai)
    TextView xiamai;
    /**
     * Both room-address values are read from the fragment arguments in initData and only used to
     * fill the leave-room message.
     */
    private String roomPort;
    private String roomIp;
    private ILocalSpatialAudioEngine localSpatial;
    private RtcEngine mRtcEngine;
    /**
     * 1 means the next token must be used to join the channel; 0 means the engine has joined and a
     * fresh token only renews it. joinChannel's return value is stored here, so a rejected join
     * stays nonzero and the next fetch tries again.
     */
    private int joined = 1;
    /**
     * "1" joins as broadcaster and "2" as audience; fetchToken sends it to the server and uses it
     * to pick the client role.
     */
    private String role = "2";
    @BindView(R.id.jingyin)
    ImageView jingyin;

    /**
     * A public no-argument constructor is required so Android can recreate the fragment from saved
     * state.
     */
    public FangJianFragment() {
    }


    @Override
    protected void onEventComing(MessageEvent messageEvent) {
        super.onEventComing(messageEvent);
        // Code 9007 carries one ChatBean, serialized with Gson and passed to both chat lists; each
        // list is guarded because the pages exist only after initData.
        if (messageEvent.getCode() == 9007 && messageEvent.getData() != null) {
            if (fangJianImFragment != null) {
                fangJianImFragment.sendIm(new Gson().toJson((ChatBean) messageEvent.getData()));
            }

            if (fangJianImAllFragment != null) {
                fangJianImAllFragment.showIMList(new Gson().toJson((ChatBean) messageEvent.getData()));
            }

        } else if (messageEvent.getCode() == 9010) {
            // Code 9010 carries the full audience list, which replaces the adapter contents
            // instead of being appended, and the header count is updated to match.
            List<OnlineAudienceBean> audienceBeans = (List<OnlineAudienceBean>) messageEvent.getData();
            audienceAdapter.clear();
            audienceAdapter.addList(audienceBeans);
            audienceAdapter.notifyDataSetChanged();
            per_num.setText(audienceAdapter.getItemCount() + "");
        }
    }

    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        // Pads the top bar by the status-bar height so its content starts below the system bar.
        mView.findViewById(R.id.mytopview).setPadding(0, Eyes.getStatusBarHeight(mActivity), 0, 0);
        audienceAdapter = new AudienceAdapter(mActivity);
        hlRoomUserList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        hlRoomUserList.setAdapter(audienceAdapter);
        // Opens the tapped audience member's profile, passing their account and userId as extras.
        audienceAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(mActivity, User.class);
            intent.putExtra("intervieweeAccount", audienceAdapter.getItem(position).account);
            intent.putExtra("userId", audienceAdapter.getItem(position).userId);
            startActivity(intent);
        });

        // Three tab titles: their order must match the three pages added in initData, because a
        // tap on title i selects pager page i.
        final String[] mTitles = new String[]{"全部", "房间", "世界"};
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.white));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                // Adds 6dp of padding on each side of a title, converted to pixels for the current
                // screen density.
                titleView.setPadding(AutoSizeUtils.dp2px(mActivity, 6), 0, AutoSizeUtils.dp2px(mActivity, 6), 0);
                titleView.setText(mTitles[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }

                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed-width underline, 18dp wide, 2dp tall and with 2dp
                // round corners, instead of one sized to the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 18));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.color_00F0FF));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fangjian;
    }

    FangJianImAllFragment fangJianImAllFragment;
    FangJianImFragment fangJianImFragment;

    @Override
    public void initData() {
        super.initData();
        // The handler is created before any page can deliver a gift, so showGift always finds it
        // ready.
        gifHandler = new Handler();
        roomPort = getArguments().getString("roomPort");
        roomIp = getArguments().getString("roomIp");
        initNewData(getArguments().getString("roomId"));
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(fangJianImAllFragment = FangJianImAllFragment.newInstance(new FangJianImAllFragment.OnNoticeListener() {
            @Override
            public void setNoticeListener(int type) {
                // Promotes the user to broadcaster: the role becomes "1", joined is reset so the
                // next token triggers a fresh join, and the channel is left before the new token
                // is requested. Nothing happens if the engine was never created.
                if (mRtcEngine != null) {
                    role = "1";
                    joined = 1;
                    mRtcEngine.leaveChannel();
                    fetchToken();
                }

            }
        }));
        fragments.add(fangJianImFragment = FangJianImFragment.newInstance(roomId, new FangJianImFragment.OnNoticeListener() {
            @Override
            public void setNoticeListener(int giftId, ChatBean model) {
                // A gift notice is only shown when a ChatBean comes with it; the gift id is not
                // used here.
                if (model != null) {
                    showGift(model);
                }
            }

            @Override
            public void updateSelfPosition(YinXiaoBean bean) {
                // Position messages that arrive before startRecord has built the spatial engine
                // are dropped.
                if (localSpatial == null) return;
                // Each vector arrives as three numeric strings; a missing vector falls back to a
                // default pose at the origin with forward +x, right +y and up +z. A list with
                // fewer than three entries or a non-numeric entry throws instead of being ignored.
                final float[] position = bean.p == null ? new float[]{0, 0, 0} : new float[]{Float.parseFloat(bean.p.get(0)), Float.parseFloat(bean.p.get(1)), Float.parseFloat(bean.p.get(2))};
                final float[] forward = bean.f == null ? new float[]{1, 0, 0} : new float[]{Float.parseFloat(bean.f.get(0)), Float.parseFloat(bean.f.get(1)), Float.parseFloat(bean.f.get(2))};
                final float[] right = bean.r == null ? new float[]{0, 1, 0} : new float[]{Float.parseFloat(bean.r.get(0)), Float.parseFloat(bean.r.get(1)), Float.parseFloat(bean.r.get(2))};
                final float[] up = bean.u == null ? new float[]{0, 0, 1} : new float[]{Float.parseFloat(bean.u.get(0)), Float.parseFloat(bean.u.get(1)), Float.parseFloat(bean.u.get(2))};

                localSpatial.updateSelfPosition(position, forward, right, up);
            }

            @Override
            public void updateRemotePosition(YinXiaoBean bean) {
                if (localSpatial == null) return;
                final float[] position = bean.p == null ? new float[]{0, 0, 0} : new float[]{Float.parseFloat(bean.p.get(0)), Float.parseFloat(bean.p.get(1)), Float.parseFloat(bean.p.get(2))};
                final float[] forward = bean.f == null ? new float[]{1, 0, 0} : new float[]{Float.parseFloat(bean.f.get(0)), Float.parseFloat(bean.f.get(1)), Float.parseFloat(bean.f.get(2))};
                RemoteVoicePositionInfo remoteVoicePositionInfo = new RemoteVoicePositionInfo();
                remoteVoicePositionInfo.forward = forward;
                remoteVoicePositionInfo.position = position;
                // The remote user is keyed by their Agora uid, so bean.userId must parse as an
                // int. Only position and forward are used for remote voices.
                localSpatial.updateRemotePosition(Integer.parseInt(bean.userId), remoteVoicePositionInfo);
            }
        }));
        fragments.add(FangJianShiJieImFragment.newInstance("fangjian"));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);

        // With three pages and a limit of three, no page is destroyed while off screen, so the two
        // chat-fragment references stay valid for event and chat forwarding.
        viewPager.setOffscreenPageLimit(fragments.size());
        ViewPagerHelper.bind(mIndicator, viewPager);
        // Refreshes the header's unread badge from the IM conversation counts.
        setNum(numbg);
        getAudiences();


        // The engine is created only when both microphone and camera are granted together; a
        // partial grant leaves the room without voice.
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            initializeAndJoinChannel();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial can only be reversed in system settings, so the app's
                        // permission settings page is opened.
                        if (never) {
                            ToastUtil.initToast("被永久拒绝授权，请手动授予存储权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mActivity, permissions);
                        } else {
                            ToastUtil.initToast("获取存储权限失败");
                        }
                    }
                });


    }


    /**
     * Every join and renewal goes through here: the server is sent the room id and current role,
     * and the returned token string is used as is.
     */
    private void fetchToken() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", roomId);
            jsonObject.put("role", role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().posts("/user/notification/agora/token", jsonObject, new TradeHttpCallback<JsonBean<String>>() {
            @Override
            public void onSuccess(JsonBean<String> jsonBean) {
                // The request is asynchronous, so the engine may have been destroyed by the time
                // the reply arrives; in that case the token is dropped.
                if (mRtcEngine == null) return;
                ChannelMediaOptions channelMediaOptions = new ChannelMediaOptions();
                channelMediaOptions.clientRoleType = "1".equals(role) ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE;
                if (joined != 0) {
                    // The Agora uid is the logged-in user's id parsed as an int, so a non-numeric
                    // id throws here. joinChannel returns 0 when the join is accepted, which moves
                    // later fetches onto renewToken.
                    joined = mRtcEngine.joinChannel(jsonBean.getData(), roomId, Integer.parseInt(UserUtil.getUserBean().getUserId()), channelMediaOptions);
                } else {
                    mRtcEngine.renewToken(jsonBean.getData());
                }
            }
        });

    }

    private void initializeAndJoinChannel() {
        //初始化RtcEngine。
        try {
            // Any creation failure is rethrown as an unchecked exception, so the fragment does not
            // continue without an engine.
            mRtcEngine = RtcEngine.create(mActivity, "YOUR_AGORA_APP_ID", mRtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("Check the error.");
        }
        //设置自己角色
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // The engine joins as broadcaster only for role "1". Any other role joins as audience and
        // does not publish the microphone.
        mRtcEngine.setClientRole("1".equals(role) ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
        fetchToken();
    }

    /**
     * Builds the spatial-audio engine on top of the current RtcEngine. Remote voices are heard out
     * to 50 distance units, with one unit per game-world unit, and the local listener starts at
     * the origin facing +x.
     */
    private void startRecord() {
        final LocalSpatialAudioConfig localSpatialAudioConfig = new LocalSpatialAudioConfig();

        localSpatialAudioConfig.mRtcEngine = mRtcEngine;
        localSpatial = ILocalSpatialAudioEngine.create();
        localSpatial.initialize(localSpatialAudioConfig);
        localSpatial.setAudioRecvRange(50);
        localSpatial.setDistanceUnit(1.0f);

        final float[] position = new float[]{0, 0, 0};
        final float[] forward = new float[]{1, 0, 0};
        final float[] right = new float[]{0, 1, 0};
        final float[] up = new float[]{0, 0, 1};
        localSpatial.updateSelfPosition(position, forward, right, up);
    }

    /**
     * Default pose for a newly joined remote user: at (1,0,0), one unit straight ahead of the
     * listener's starting position and well inside the 50-unit range, facing +x.
     */
    private RemoteVoicePositionInfo getVoicePositionInfo() {
        RemoteVoicePositionInfo remoteVoicePositionInfo = new RemoteVoicePositionInfo();
        remoteVoicePositionInfo.forward = new float[]{1, 0, 0};
        remoteVoicePositionInfo.position = new float[]{1, 0, 0};
        return remoteVoicePositionInfo;
    }

    /**
     * Agora calls these methods off the main thread, so anything that touches views is posted to
     * the UI thread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The leave-mic and mute buttons are only shown after joining as broadcaster
                    // (role "1"); an audience join hides them.
                    if ("1".equals(role)) {
                        xiamai.setVisibility(View.VISIBLE);
                        jingyin.setVisibility(View.VISIBLE);
                    } else {
                        xiamai.setVisibility(View.GONE);
                        jingyin.setVisibility(View.GONE);
                    }
                }
            });
            // The spatial engine is built after each successful join, because it needs an
            // RtcEngine that is already in the channel.
            startRecord();
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Places each newly arrived user at the default pose until a position message from the
            // chat page moves them.
            localSpatial.updateRemotePosition(uid, getVoicePositionInfo());

        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            // The near-expiry warning only refreshes the token: joined is still 0, so fetchToken
            // renews instead of rejoining.
            fetchToken();
            super.onTokenPrivilegeWillExpire(token);
        }

        @Override
        public void onRequestToken() {
            // When the token has already expired, joined is set to 1 so the next token is used to
            // join again instead of to renew.
            joined = 1;
            fetchToken();
            super.onRequestToken();
        }

    };

    @Override
    public void onDestroy() {
        // A destroyed room is not handed out again: the next getInstance makes a new one.
        if (singleton == this) {
            singleton = null;
        }
        // Resets the role to audience and marks the channel for a fresh join, so leftover state is
        // not reused.
        joined = 1;
        role = "2";
        // The spatial engine is destroyed first because it was initialized with the RtcEngine that
        // is torn down next.
        if (localSpatial != null) {
            localSpatial.clearRemotePositions();
            ILocalSpatialAudioEngine.destroy();
            localSpatial = null;
        }
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
            mRtcEngine = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback stops while the fragment is paused and resumes on return; both calls are
        // skipped before the engine exists.
        if (mRtcEngine != null) {
            mRtcEngine.resumeAudio();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRtcEngine != null) {
            mRtcEngine.pauseAudio();
        }
    }

    /**
     * 获取房间人数
     */
    private void getAudiences() {
        // limit "0" is sent as is, and whatever list comes back replaces the adapter contents. A
        // null data field leaves the current list and count unchanged.
        Map<String, String> maps = new HashMap<>();
        maps.put("roomId", roomId);
        maps.put("limit", "0");
        HttpClient.getInstance().gets("/room/room/audiences", maps, new TradeHttpCallback<JsonBean<List<OnlineAudienceBean>>>() {
            @Override
            public void onSuccess(JsonBean<List<OnlineAudienceBean>> mJsonBean) {
                if (mJsonBean.getData() != null) {
                    audienceAdapter.clear();
                    audienceAdapter.addList(mJsonBean.getData());
                    audienceAdapter.notifyDataSetChanged();
                    per_num.setText(audienceAdapter.getItemCount() + "");
                }
            }
        });
    }

    @Override
    protected void countChat(Long unreadCount) {
        super.countChat(unreadCount);
        // Shows the header badge only when the unread count is above zero.
        numbg.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * First marks the one-to-one conversation for the logged-in IM user id as read, then asks for
     * the total unread count. Only a count above zero shows the given badge. On either error the
     * badge keeps its current visibility.
     */
    private void setNum(View badge) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(TUILogin.getInstance().getUserId(), new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
                V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
                    @Override
                    public void onError(int i, String s) {

                    }


                    @Override
                    public void onSuccess(Long unreadCount) {

                        badge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                    }
                });
            }

        });
    }

    @OnClick({R.id.back, R.id.qiehuan, R.id.menu, R.id.per_num, R.id.fenxiang, R.id.yinyue, R.id.xiamai, R.id.jingyin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The leave-room message is only sent when ClickUtils.isFastClick() returns true
                // for this tap.
                if (ClickUtils.isFastClick()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Type 5 with the room id, port and ip is sent as a custom IM message to
                        // the user's own id; the host is told to leave only after the send
                        // succeeds.
                        jsonObject.put("type", 5);
                        jsonObject.put("roomId", roomId);
                        jsonObject.put("roomPort", roomPort);
                        jsonObject.put("roomIp", roomIp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(jsonObject.toString().getBytes());
                    //不计入未读消息
                    message.setExcludedFromUnreadCount(true);
                    V2TIMManager.getMessageManager().sendMessage(message, UserUtil.getUserBean().getUserId(), null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            onMyClicked.onComplete("");
                        }

                        @Override
                        public void onError(int code, String desc) {
                            ToastUtil.initToast("退房失败");
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }

                break;
            // The switch and music buttons are bound but do nothing.
            case R.id.qiehuan:
                break;

            case R.id.menu:
                Map<String, String> maps = new HashMap<>();
                // Asks whether the user has collected this room, then opens the menu with the
                // matching icon. A null Boolean in the reply would fail when unboxed to the
                // popup's boolean parameter.
                maps.put("roomId", alldata.getRoomId());
                HttpClient.getInstance().gets("/room/collect/userCollect", maps, new TradeHttpCallback<JsonBean<Boolean>>() {
                    @Override
                    public void onSuccess(JsonBean<Boolean> mJsonBean) {
                        showPopopWindow(mJsonBean.getData());

                    }
                });
                break;
            case R.id.fenxiang:
                FenXiangDialogFragment fenXiangDialogFragment = new FenXiangDialogFragment();
                Bundle bundle1 = new Bundle();
                // The share and ranking dialogs both receive the whole room object under the key
                // "data".
                bundle1.putSerializable("data", alldata);
                fenXiangDialogFragment.setArguments(bundle1);
                fenXiangDialogFragment.show(getChildFragmentManager(), "fenxiang", true);
                break;
            case R.id.per_num:
                PaiHangDialogFragment paiHangDialogFragment = new PaiHangDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", alldata);
                paiHangDialogFragment.setArguments(bundle);
                paiHangDialogFragment.show(getChildFragmentManager(), "paihang", true);
                break;
            case R.id.yinyue:
                break;
            case R.id.xiamai:
                MyDialog myDialog = new MyDialog(getActivity(), "确定断开当前连麦？");
                myDialog.setItemListener(new MyDialog.OnNoticeListener() {

                    @Override
                    public void setNoticeListener(int type, int position,String  data) {
                        // Type 0 is the confirm button. It drops the user to audience ("2"),
                        // resets joined and leaves the channel, so the next token rejoins without
                        // publishing the microphone.
                        if (type == 0) {
                            if (mRtcEngine != null) {
                                role = "2";
                                joined = 1;
                                mRtcEngine.leaveChannel();
                                fetchToken();
                            }
                        }

                    }
                });
                myDialog.show();
                // The button texts are set after show(), once the dialog's views exist.
                myDialog.getQuxiao().setText("取消");
                myDialog.getQueren().setText("下麦");
                break;
            case R.id.jingyin:
                if (mRtcEngine == null) return;
                // The tag holds the mute state as a string. "false" means unmuted, so the click
                // mutes by setting the recording volume to 0. Any other value, including no tag on
                // the first tap, restores 50 and sets the tag to "false".
                if ("false".equals(jingyin.getTag())) {
                    jingyin.setTag("true");
                    jingyin.setImageResource(R.mipmap.img103);
                    mRtcEngine.adjustRecordingSignalVolume(0);

                } else {
                    jingyin.setTag("false");
                    jingyin.setImageResource(R.mipmap.img102);
                    mRtcEngine.adjustRecordingSignalVolume(50);
                }

                break;
        }
    }

    @Override
    protected void onChat(String getdata) {
        super.onChat(getdata);
        fangJianImAllFragment.showIMList(getdata);
        fangJianImFragment.sendIm(getdata);
    }

    /**
     * Last playback volume chosen in the room dialog, passed back to it so the dialog opens at the
     * current level. It starts at 50.
     */
    int volume = 50;

    /**
     * 显示弹框
     */
    private void showPopopWindow(boolean isCollect) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_menu, null);
        // This badge belongs to the popup layout and shadows the header field, so setNum updates
        // the popup's own unread marker.
        View numbg = contentView.findViewById(R.id.numbg);
        ImageView shoucang = (ImageView) contentView.findViewById(R.id.shoucang);
        shoucang.setImageResource(isCollect ? R.mipmap.img110 : R.mipmap.img73);
        setNum(numbg);
        // Drops the menu below the menu button, offset 20 pixels down; every item handler
        // dismisses it before acting.
        final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity).setView(contentView).create().showAsDropDown(menu, 0, 20);
        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
                // The collect dialog is skipped when room data has not loaded yet.
                if (alldata == null) return;
                ShouCangDialogFragment shouCangDialogFragment = new ShouCangDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("fangjiandata", alldata);
                shouCangDialogFragment.setArguments(bundle);
                shouCangDialogFragment.show(getChildFragmentManager(), "shoucang", true);

            }
        });
        contentView.findViewById(R.id.fangjian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
                FangJianDialogFragment fangJianDialogFragment = new FangJianDialogFragment();
                Bundle bundle = new Bundle();
                // Copies the header's current audience count into the room object before the room
                // dialog reads it.
                alldata.setPeopleNumber(per_num.getText().toString());
                bundle.putSerializable("fangjiandata", alldata);
                bundle.putInt("volume", volume);
                fangJianDialogFragment.setArguments(bundle);
                fangJianDialogFragment.setOnNoticeListener(new FangJianDialogFragment.OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int v) {
                        // A new volume from the dialog is applied to playback and remembered only
                        // while an engine exists; otherwise it is discarded.
                        if (mRtcEngine != null) {
                            volume = v;
                            mRtcEngine.adjustPlaybackSignalVolume(v);
                        }
                    }
                });
                fangJianDialogFragment.show(getChildFragmentManager(), "fangjian", true);
            }
        });

        contentView.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
                Intent intent = new Intent(mActivity, JuBao.class);
                startActivity(intent);

            }
        });

        contentView.findViewById(R.id.xiaoxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
                XiaoXiDialogFragment xiaoXiDialogFragment = new XiaoXiDialogFragment();
                xiaoXiDialogFragment.show(getChildFragmentManager(), "xiaoxi", true);
            }
        });
    }


}
