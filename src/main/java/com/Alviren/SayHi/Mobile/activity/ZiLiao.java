/*
 * Profile screen: it shows the signed-in user's avatar, nickname, signature, gender and birthday,
 * and lets the user change the avatar and birthday. initData first fills the views from the
 * locally cached UserBean, then getUser_2 replaces them with the server's detail, including the
 * review-state labels. Avatar changes go through a permission request, a photo popup, an upload,
 * and then an IM profile update. Birthday changes go from a date picker to a PUT request. After a
 * successful change the cached UserBean is updated too, so later screens read the new value.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.NickNameBean;
import com.Alviren.SayHi.Mobile.bean.ZiLiaoBean;
import com.Alviren.SayHi.Mobile.pop.PhotoSetPop;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiLiao extends BaseActivity {
    @BindView(R.id.touxiang)
    RoundedImageView touxiang;
    @BindView(R.id.nicheng)
    TextView nicheng;
    @BindView(R.id.shengritext)
    TextView shengritext;
    @BindView(R.id.qianmingtext)
    TextView qianmingtext;
    @BindView(R.id.xingbie)
    TextView xingbie;
    @BindView(R.id.shenheimg)
    TextView shenheimg;
    @BindView(R.id.nameshenhe)
    TextView nameshenhe;
    @BindView(R.id.qianmingshenhe)
    TextView qianmingshenhe;

    @Override
    protected void onEventComing(MessageEvent messageEvent) {
        super.onEventComing(messageEvent);
        // An event with code 9005 reloads the detail, but only while logged in. Any other code is
        // left to the base class.
        if (messageEvent.getCode() == 9005 && isLogined()) {
            getUser_2();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle persistentState) {
        View topview = findViewById(R.id.topview);
        // Only the top padding changes, and it equals the status bar height, so topview's content
        // starts below the bar.
        topview.setPadding(0, Eyes.getStatusBarHeight(ZiLiao.this), 0,
                0); // 为状态栏留出高度
    }

    @Override
    protected void initData() {
        // 显示用户个人资料
        UserBean bean = UserUtil.getUserBean();
        // These values come from the cache and show at once. getUser_2 below overwrites them when
        // the request succeeds.
        GlideUtil.showImg(ZiLiao.this, bean.getAvatar(), touxiang);
        // 昵称
        nicheng.setText(bean.getNickname());
        // An empty or null cached signature leaves the text view's existing text unchanged.
        if (!TextUtils.isEmpty(bean.getSignature())) { // 签名
            qianmingtext.setText(bean.getSignature());
        }

        getUser_2();
    }

    private void getUser_2() { // 获取个人详情
        // A logged-out user causes no request, so the cached values from initData stay on screen.
        if (!isLogined()) // 判断登录没有
            return;
        HttpClient.getInstance().gets("/user/user/person/detail", null, new TradeHttpCallback<JsonBean<ZiLiaoBean>>() {
            @Override
            public void onSuccess(JsonBean<ZiLiaoBean> jsonBean) {
                // 显示个人头像
                GlideUtil.showImg(ZiLiao.this, jsonBean.getData().avatar, touxiang);
                // 头像是否在审核
                if ("PENDING".equals(jsonBean.getData().avatarStatus)) {
                    // Each of the three status fields maps the same way: "PENDING" and "FAILED"
                    // show the label with different text, and any other value, including null,
                    // hides it.
                    shenheimg.setVisibility(View.VISIBLE);
                    shenheimg.setText("待审核");
                } else if ("FAILED".equals(jsonBean.getData().avatarStatus)) {
                    shenheimg.setVisibility(View.VISIBLE);
                    shenheimg.setText("审核不通过");
                } else {
                    shenheimg.setVisibility(View.GONE);
                }
                // 显示昵称
                nicheng.setText(jsonBean.getData().nickname);
                // 昵称是否审核不通过
                if ("PENDING".equals(jsonBean.getData().nicknameStatus)) {
                    nameshenhe.setVisibility(View.VISIBLE);
                    nameshenhe.setText("待审核");
                } else if ("FAILED".equals(jsonBean.getData().nicknameStatus)) {
                    nameshenhe.setVisibility(View.VISIBLE);
                    nameshenhe.setText("审核不通过");
                } else {
                    nameshenhe.setVisibility(View.GONE);
                }
                // 显示签名
                qianmingtext.setText(jsonBean.getData().signature);
                // 签名是否审核不通过
                if ("PENDING".equals(jsonBean.getData().signatureStatus)) {
                    qianmingshenhe.setVisibility(View.VISIBLE);
                    qianmingshenhe.setText("待审核");
                } else if ("FAILED".equals(jsonBean.getData().signatureStatus)) {
                    qianmingshenhe.setVisibility(View.VISIBLE);
                    qianmingshenhe.setText("审核不通过");
                } else {
                    qianmingshenhe.setVisibility(View.GONE);
                }
                // 性别
                xingbie.setText("0".equals(jsonBean.getData().gender) ? "女" : "男");
                // 生日
                shengritext.setText(jsonBean.getData().birthday);
            }
        });
    }

    @OnClick({R.id.back,R.id.shengri, R.id.nickname, R.id.qianming, R.id.touxiang})
    public void onClick(View view) {
        int id = view.getId();
        // Every id listed in @OnClick arrives here. An id with no branch does nothing.
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.touxiang) {
            // Both permissions are requested together. The photo popup opens only when all of them
            // are granted.
            XXPermissions.with(ZiLiao.this)
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                ZiLiao.this.setAvatar();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never is true when the denial is permanent. The user is then sent to
                            // the app's permission settings, because asking again would not show a
                            // dialog.
                            if (never) {
                                ToastUtil.initToast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(ZiLiao.this, permissions);
                            } else {
                                ToastUtil.initToast("获取权限失败");
                            }
                        }
                    });

        } else if (id == R.id.nickname) {
            // The nickname and signature screens are only launched here. This screen's labels
            // refresh through getUser_2 when the 9005 event comes back.
            Intent nickname = new Intent(this, NickName.class);
            startActivity(nickname);
        } else if (id == R.id.qianming) {
            Intent qianming = new Intent(this, QianMing.class);
            startActivity(qianming);
        } else if (id == R.id.shengri) {
            showDate();
        }
    }

    private void setAvatar() {
        // The popup reports the chosen action as a string. "0" starts picking and cropping a new
        // image, "1" opens a preview, and any other value does nothing.
        PhotoSetPop photoSetPop = new PhotoSetPop(this);
        photoSetPop.setOnListener(new PhotoSetPop.OnListener() {

            @Override
            public void setListener(String string) {
                if ("0".equals(string)) { // 回调结果，如果点击的是从相册选择按钮
                    UpdateImageUtil.getInstance().startSelectorWithCrop_File(ZiLiao.this, "file", new OnUpdateImgListener() {
                        @Override
                        public void onSuccess(String key, File file) {
                            // The server is updated first, then the IM face URL. The image, the
                            // cached UserBean and the detail change once the IM call returns; an
                            // IM error also shows a toast.
                            HttpClient.getInstance().putFile("/user/user/avatar", file, new TradeHttpCallback<JsonBean<NickNameBean>>() {

                                // The response's avatar URL, not the local file, is what goes to
                                // the IM profile, the image view and the cache, so all three hold
                                // the same URL.
                                @Override
                                public void onSuccess(JsonBean<NickNameBean> data) {
                                    V2TIMUserFullInfo userFullInfo = new V2TIMUserFullInfo();
                                    userFullInfo.setFaceUrl(data.getData().avatar);
                                    V2TIMManager.getInstance().setSelfInfo(userFullInfo, new V2TIMCallback() {

                                        @Override
                                        public void onSuccess() {
                                            GlideUtil.showImg(ZiLiao.this, data.getData().avatar, touxiang);
                                            UserBean userBean = UserUtil.getUserBean();
                                            userBean.setAvatar(data.getData().avatar);
                                            // 更新操作
                                            UserUtil.setUserBean(userBean);
                                            getUser_2();
                                        }

                                        @Override
                                        public void onError(int code, String desc) {
                                            // Calling onSuccess here means the local update and
                                            // the reload still happen when only the IM sync fails.
                                            onSuccess();
                                            ToastUtil.initToast("聊天资料同步失败：" + desc);
                                        }
                                    });
                                }

                                @Override
                                public boolean showLoadingDialog() {
                                    return true;
                                }
                            });
                        }
                    });
                } else if ("1".equals(string)) { // 回调结果，如果点击的是预览按钮
                    // 展示大图
                    List<String> imglist = new ArrayList<>();
                    // The preview shows the cached avatar URL, which changes only after the upload
                    // succeeds.
                    imglist.add(UserUtil.getUserBean().getAvatar());
                    // Photo receives a one-item list and position 0, so it opens on this single
                    // image. The cast works because ArrayList is Serializable.
                    Intent intent_photo = new Intent(ZiLiao.this, Photo.class);
                    Bundle bundle = new Bundle();
                    // 传递需要查看大图的位置
                    bundle.putInt("position", 0);
                    // 传递图片链接数组集合
                    bundle.putSerializable("list", (Serializable) imglist);
                    intent_photo.putExtras(bundle);
                    startActivity(intent_photo);
                }
            }
        });
        // The popup does nothing until a choice triggers the listener set above.
        photoSetPop.showPopupWindow(); // 显示底部弹窗
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ziliao;
    }

    @Override
    protected boolean useEventBus() {
        // Returning true turns on the base class's event bus option, which is how onEventComing
        // receives the 9005 refresh.
        return true;
    }

    private void showDate() { // 显示选择日期组件
        // 时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // Each bound comes from the current time with only its date moved, so the time of day is
        // left as it was. The picker shows dates only, so this has no visible effect.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, Calendar.DECEMBER, 31);
        TimePickerView pvTime = new TimePickerBuilder(ZiLiao.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date riqidate, View v) {//选中事件回调
                // The body is {"birthday": "yyyy-MM-dd"}. Picking 5 March 1998 sends {"birthday":
                // "1998-03-05"}.
                JSONObject obj = new JSONObject();
                try {
                    // put throws JSONException only for invalid values, and a formatted string is
                    // never invalid. If it ever did fail, the request would still go out with no
                    // birthday.
                    obj.put("birthday", getTimes(riqidate));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpClient.getInstance().put("/user/user/birthday", obj, new TradeHttpCallback<JsonBean<String>>() {

                    @Override
                    public void onSuccess(JsonBean<String> data) {
                        // The cache and the label change only after the server accepts the date. A
                        // failed request leaves both showing the old birthday.
                        UserBean userBean = UserUtil.getUserBean();
                        userBean.setBirthday(getTimes(riqidate));
                        // 更新操作
                        UserUtil.setUserBean(userBean);
                        shengritext.setText(getTimes(riqidate));
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });
            }
        })
                // 年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isCenterLabel(true)
                // 滚轮文字的颜色
                .setTextColorCenter(0xFFF7C7FF)
                // 是否开启文字渐变色，默认开启
                .isAlphaGradient(true)
                // 滚轮背景颜色
                .setBgColor(0xFF180C2B)
                // 标题背景颜色
                .setTitleBgColor(0xFF180C2B)
                // 取消按钮颜色
                .setCancelColor(0xFFFFFFFF)
                // 确定按钮颜色
                .setSubmitColor(0xFFFFFFFF)
                .setTitleSize(16) //标题文字大小
                .setContentTextSize(16)//滚轮文字大小
                .setSubCalSize(16)//确定和取消文字大小
                .setLineSpacingMultiplier(2.0f)
                // 默认选中时间
                .setDate(selectedDate)
                //起始终止年月日设定
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
        //时间选择弹出
        pvTime.show();
    }

    private String getTimes(Date date) { // 把获得到的时间转换为字符串类型
        String strDateFormat = "yyyy-MM-dd";
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared. It
        // formats with the default time zone, so the date sent is the day as seen on the device.
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        return sdf.format(date);
    }
}
