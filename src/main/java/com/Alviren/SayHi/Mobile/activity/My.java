/*
 * A profile screen that shows the logged-in user's header, counters, level and nobility icons, and
 * a banner carousel. initData starts two independent requests, for the banner list and for the
 * full profile; each request returns at once when no user is logged in. The profile request
 * replaces the cached user in UserUtil, and setUI then redraws the header from that cache, so both
 * share that one cached UserBean. Taps on the eleven bound views are routed by id in onClick. The
 * avatar tap first asks for permissions, then offers a choice between uploading a new cropped
 * image and viewing the current one.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.BannerListBean;
import com.Alviren.SayHi.Mobile.bean.NickNameBean;
import com.Alviren.SayHi.Mobile.pop.ChongZhiPop;
import com.Alviren.SayHi.Mobile.pop.PhotoSetPop;
import com.Alviren.SayHi.Mobile.utils.SetUiUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.interfaces.OnUpdateImgListener;
import com.alviren.sayhi.common.them.Eyes;
import com.alviren.sayhi.common.utils.GlideUtil;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UpdateImageUtil;
import com.alviren.sayhi.common.utils.UserUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are filled from the layout by their matching ids, and their click targets route
 * to onClick.
 */
public class My extends BaseActivity {

    @BindView(R.id.touxiang)
    RoundedImageView touxiang;
    @BindView(R.id.nicheng)
    TextView nicheng;
    @BindView(R.id.dengji)
    ImageView dengji;
    @BindView(R.id.userid)
    TextView userid;
    @BindView(R.id.ip)
    TextView ip;
    @BindView(R.id.qianming)
    TextView qianming;
    @BindView(R.id.guanzhunum)
    TextView guanzhunum;
    @BindView(R.id.fensinum)
    TextView fensinum;
    @BindView(R.id.visitors)
    TextView visitors;
    @BindView(R.id.starCoin)
    TextView starCoin;
    @BindView(R.id.nobleStarCoin)
    TextView nobleStarCoin;
    @BindView(R.id.charm)
    TextView charm;
    @BindView(R.id.juewei)
    ImageView juewei;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Returning true opts this screen into the events that arrive in onEventComing.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent messageEvent) {
        super.onEventComing(messageEvent);
        // Code 9001 with non-null data only redraws the header from the cached user, with no
        // network call; code 9013 refetches the whole profile. Other codes are left to the
        // superclass.
        if (messageEvent.getCode() == 9001 && messageEvent.getData() != null) {
            if (isLogined()) setUI();
        } else if (messageEvent.getCode() == 9013) {
            getUser_2();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle bundle) {
        // Top padding equal to the status bar height pushes the header below the status bar.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void initData() {
        getbannerList();
        getUser_2();
    }

    /**
     * 获取banner的列表
     */
    private void getbannerList() {
        // Without a logged-in user no request is sent, and the banner keeps whatever visibility
        // the layout gives it.
        if (!isLogined()) return;
        // Every value is sent as a string; pageSize "10" asks for at most ten banner entries.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceType", "1");
            jsonObject.put("resourceType", "banner");
            jsonObject.put("resourceState", "1");
            jsonObject.put("pageSize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().posts("/room/resource/bannerList", jsonObject, new TradeHttpCallback<JsonBean<BannerListBean>>() {
            @Override
            public void onSuccess(JsonBean<BannerListBean> data) {
                // A null response, null data, null rows or an empty list all hide the carousel;
                // only a list with at least one row shows it.
                if (data == null || data.getData() == null || data.getData().rows == null || data.getData().rows.size() == 0) {
                    banner.setVisibility(View.GONE);
                    return;
                }
                banner.setVisibility(View.VISIBLE);
                banner//添加数据源
                        .setAdapter(new BannerImageAdapter<BannerListBean.RowsBean>(data.getData().rows) {
                            @Override
                            public void onBindView(BannerImageHolder holder, BannerListBean.RowsBean data, int position, int size) {
                                // Each page loads its own resourceUrl into the holder's image
                                // view.
                                GlideUtil.showImg(My.this, data.resourceUrl, holder.imageView);
                            }
                        })
                        .addBannerLifecycleObserver(My.this)//添加生命周期观察者
                        .setIndicator(new RectangleIndicator(My.this))
                        .setOnBannerListener(new OnBannerListener<BannerListBean.RowsBean>() {
                            @Override
                            public void OnBannerClick(BannerListBean.RowsBean data, int position) {

                            }
                        });
            }
        });
    }

    /**
     * 更新个人资料
     */
    private void getUser_2() {
        if (!isLogined()) return;
        HttpClient.getInstance().gets("/user/user/person/info", null, new TradeHttpCallback<JsonBean<UserBean>>() {
            @Override
            public void onSuccess(JsonBean<UserBean> data) {
                UserBean userBean = data.getData();
                // The token from the cached user is copied onto the fresh bean before it replaces
                // the cache, so the stored token survives the swap whatever the response holds.
                userBean.setToken(UserUtil.getUserBean().getToken());
                UserUtil.setUserBean(userBean);
                // setUI reads from UserUtil, so it has to run after setUserBean or it would draw
                // the old profile.
                setUI();
                guanzhunum.setText(userBean.getFocus());
                fensinum.setText(userBean.getFans());
                visitors.setText(userBean.getVisitors());
                starCoin.setText(userBean.getStarCoin());
                nobleStarCoin.setText(userBean.getNobleStarCoin());
                charm.setText(userBean.getCharm());
                // A null or empty level hides the level icon; otherwise SetUiUtil picks the icon
                // from the level string.
                if (!TextUtils.isEmpty(userBean.getLevel())) {
                    dengji.setVisibility(View.VISIBLE);
                    SetUiUtil.setDengJi(My.this, dengji,userBean.getLevel());
                } else {
                    dengji.setVisibility(View.GONE);
                }
                // The nobility icon follows the same rule: it is hidden when the id is null or
                // empty, and drawn by SetUiUtil from the id otherwise.
                if (!TextUtils.isEmpty(userBean.getNobilityId())) {
                    juewei.setVisibility(View.VISIBLE);
                    SetUiUtil.setJueWei(My.this, juewei, userBean.getNobilityId());
                }else {
                    juewei.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills the header only from the cached user, so a call with no network is enough after an
     * event. The signature line is written only when the signature is non-empty, and otherwise
     * keeps its earlier text. ID and IP get fixed prefixes; an account of 1001 shows as "ID:1001".
     */
    private void setUI() {
        UserBean userBean = UserUtil.getUserBean();
        GlideUtil.showImg(this, userBean.getAvatar(), touxiang);
        nicheng.setText(userBean.getNickname());
        if (!TextUtils.isEmpty(userBean.getSignature())) {
            qianming.setText("签名:" + userBean.getSignature());
        }
        userid.setText("ID:" + userBean.getAccount());
        ip.setText("IP:" + userBean.getIp());
    }

    /**
     * ziliao and bianji both open ZiLiao. guanzhu, fensi and fangke all open FenSi and differ only
     * in the "index" extra: none, 1 and 2.
     */
    @OnClick({R.id.ziliao, R.id.guanzhu, R.id.fensi, R.id.fangke, R.id.chongzhi, R.id.shiming, R.id.shezhi, R.id.guanyu, R.id.back, R.id.bianji, R.id.touxiang})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ziliao || i == R.id.bianji) {
            startActivity(new Intent(this, ZiLiao.class));
        } else if (i == R.id.guanzhu) {
            startActivity(new Intent(this, FenSi.class));
        } else if (i == R.id.fensi) {
            Intent intent = new Intent(this, FenSi.class);
            intent.putExtra("index", 1);
            startActivity(intent);
        } else if (i == R.id.fangke) {
            Intent intent = new Intent(this, FenSi.class);
            intent.putExtra("index", 2);
            startActivity(intent);
        } else if (i == R.id.chongzhi) {
            new ChongZhiPop(this).showPopupWindow();
        } else if (i == R.id.shiming) {
            // The cached user's authentication flag decides between a toast and opening ShiMing;
            // nothing is fetched here.
            if (UserUtil.getUserBean().isAuthenticated()) {
                ToastUtil.initToast("已实名认证通过");
            } else {
                startActivity(new Intent(this, ShiMing.class));
            }
        } else if (i == R.id.shezhi) {
            startActivity(new Intent(this, SheZhi.class));
        } else if (i == R.id.guanyu) {
            startActivity(new Intent(this, About.class));
        } else if (i == R.id.back) {
            finish();
        } else if (i == R.id.touxiang) {
            // Both camera and storage permission are requested together, and setAvatar runs only
            // when all of them are granted; a partial grant leaves onGranted doing nothing.
            XXPermissions.with(this).permission("android.permission.CAMERA").permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        setAvatar();
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // When the denial is permanent, a toast is shown and the system permission
                    // page opens for the denied permissions; any other denial only shows a toast.
                    if (never) {
                        ToastUtil.initToast("被永久拒绝授权，请手动授予权限");
                        XXPermissions.startPermissionActivity(My.this, permissions);
                    } else {
                        ToastUtil.initToast("获取权限失败");
                    }
                }
            });
        }
    }

    /**
     * Shows the photo choice popup. Option "0" picks and crops an image and uploads it; option "1"
     * opens the current avatar in the Photo viewer; any other value does nothing.
     */
    private void setAvatar() {
        PhotoSetPop photoSetPop = new PhotoSetPop(this);
        photoSetPop.setOnListener(new PhotoSetPop.OnListener() {
            @Override
            public void setListener(String str) {
                if ("0".equals(str)) {
                    UpdateImageUtil.getInstance().startSelectorWithCrop_File(My.this, "file", new OnUpdateImgListener() {
                        @Override
                        public void onSuccess(String path, File file) {
                            // The file is uploaded first, then the new URL is set on the IM
                            // profile. The avatar view and cached user change once the IM call
                            // returns. If it fails, they still take the new avatar the server
                            // holds, and a toast reports the error.
                            HttpClient.getInstance().putFile("/user/user/avatar", file, new TradeHttpCallback<JsonBean<NickNameBean>>() {
                                @Override
                                public boolean showLoadingDialog() {
                                    return true;
                                }

                                @Override
                                public void onSuccess(JsonBean<NickNameBean> data) {
                                    //修改头像
                                    V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                                    // The avatar URL the server returns is the single value used
                                    // for the chat profile, the image view and the cached user
                                    // alike.
                                    v2TIMUserFullInfo.setFaceUrl(data.getData().avatar);
                                    V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                                        @Override
                                        public void onSuccess() {
                                            GlideUtil.showImg(My.this, data.getData().avatar, touxiang);
                                            UserBean user = UserUtil.getUserBean();
                                            user.setAvatar(data.getData().avatar);
                                            UserUtil.setUserBean(user);
                                        }

                                        @Override
                                        public void onError(int code, String desc) {
                                            onSuccess();
                                            ToastUtil.initToast("聊天资料同步失败：" + desc);
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else if ("1".equals(str)) {
                    // The viewer receives a one-item list holding the current avatar URL, with
                    // position 0 selecting that only item.
                    List<String> list = new ArrayList<>();
                    list.add(UserUtil.getUserBean().getAvatar());
                    Intent intent = new Intent(My.this, Photo.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    // The cast holds because the list is an ArrayList, which is Serializable.
                    bundle.putSerializable("list", (Serializable) list);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        photoSetPop.showPopupWindow();
    }
}
