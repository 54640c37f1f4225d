/*
 * Drives live-room gift animations from one shared instance through two separate systems. Ordinary
 * combo gifts enter through showOrdinaryGiftInit. Each sender keeps one queued ChatBean whose
 * count grows with repeat gifts, and at most two senders get a row view at a time. A Handler poll
 * removes a row once its last refresh is over 4 seconds old, then promotes a waiting sender.
 * Luxury gifts (the grid plus frame animation, surface-view frame sequences and the flip-and-spin
 * card) share mLuxuryGiftShowQueue and the giftAnimationPlayEnd flag. Their end handlers pop the
 * head and pass the next gift to GiftSwitchPlayAnimListener.onComplete, and onGiftClear resets the
 * whole state.
 */
package com.Alviren.SayHi.Mobile.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.LiWuAdapter;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.gift.AnimationDrawableUtils;
import com.Alviren.SayHi.Mobile.gift.Rotate3DAnimation;
import com.Alviren.SayHi.Mobile.gift.SilkyAnimation;
import com.Alviren.SayHi.Mobile.view.MySurfaceView;
import com.airbnb.lottie.LottieAnimationView;
import com.lzy.okgo.utils.HttpUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.FileUtilMy;
import com.alviren.sayhi.common.utils.GlideUtil;
import com.alviren.sayhi.common.utils.StringUtils;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物动画
 **/
public class GiftUtil {
    /**
     * Maps a sender's user id to the row view on screen. showOrdinaryGiftInit adds a row only
     * while fewer than two exist. timingDelGiftAnimation adds one only after removing one. So
     * within this class it never holds more than two entries.
     */
    private Map<String, View> mGiftShowNow = new HashMap<>();
    /**
     * Maps a sender's user id to that sender's current combo bean, including senders still waiting
     * for a free row. A repeat of the same gift adds to the stored count, and a different gift
     * replaces the bean. The entry is dropped only on timeout or in onGiftClear.
     */
    private Map<String, ChatBean> mGiftShowQueue = new HashMap<>();
    /**
     * This class never adds to this list. It hands the list out through the getter and empties it
     * in onGiftClear.
     */
    private List<ChatBean> mJoinRoomAnimationQueue = new ArrayList<>();

    public List<ChatBean> getmJoinRoomAnimationQueue() {
        return mJoinRoomAnimationQueue;
    }

    /**
     * Holds luxury gifts in play order, with index 0 treated as the one playing. When an animation
     * ends, index 0 is removed, and the new index 0, if any, goes to listener.onComplete as the
     * next gift.
     */
    protected List<ChatBean> mLuxuryGiftShowQueue = new ArrayList<>();

    /**
     * Returns the list itself, so callers work on the same list the end handlers pop.
     */
    public List<ChatBean> getmLuxuryGiftShowQueue() {
        return mLuxuryGiftShowQueue;
    }

    /**
     * Private, so getInstance is the only way in, and every caller shares the gift state below.
     */
    private GiftUtil() {

    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class. JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final GiftUtil instance = new GiftUtil();
    }

    public static GiftUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 普通礼物动画 连续赠送
     *
     * @param l_show_gift_animate_and 容器
     * @param gitInfo     礼物信息
     */
    public void showOrdinaryGiftInit(final Activity activity, Handler mHandler, final LinearLayout l_show_gift_animate_and, ChatBean gitInfo) {
        // Handles one ordinary gift message by first recording the sender in mGiftShowQueue. It
        // then tells a new sender, a new gift from a known sender and a repeat of the same gift
        // apart. For these it plays the row entrance, redraws the row for the new gift, or pulses
        // the accumulated count. When other senders hold both rows, the bean only waits in the
        // queue, still accumulating, until timingDelGiftAnimation frees a row.
        View itemView = null;
        itemView = mGiftShowNow.get(gitInfo.getUserId());
        boolean isNewSender = false;            //队列里是不是还没有该用户的礼物
        // The stamp goes on the incoming bean. For a repeat gift, the stored bean's time is
        // refreshed later by showGiftNumAnimation, and that is the time the 4000 ms timeout reads.
        gitInfo.setSendTime(System.currentTimeMillis());
        if (mGiftShowQueue.get(gitInfo.getUserId()) == null) {
            mGiftShowQueue.put(gitInfo.getUserId(), gitInfo);
            isNewSender = true;
        }
        // For a new sender this is the bean just stored, so isNewGift below comes out false.
        ChatBean oldGiftInfo = mGiftShowQueue.get(gitInfo.getUserId());
        boolean isNewGift = !gitInfo.getGiftID().equals(oldGiftInfo.getGiftID());     //换礼物重播动画
        TextView tv_show_gift_num = null;
        RoundedImageView av_gift_icon = null;
        if (mGiftShowNow.size() < 2 && itemView == null) {      //最多同时显示两个
            itemView = initShowEvenSentSendGift(activity, gitInfo);
        }
        boolean hasView = itemView != null;     //是否有显示动画的view
        if (itemView != null) {
            tv_show_gift_num = itemView.findViewById(R.id.tv_show_gift_num);
            av_gift_icon = itemView.findViewById(R.id.av_gift_icon);
        }

        // A gift switch reuses the sender's row: the icon and name change, the count text restarts
        // at x1, and the Lottie effect replays.
        if (isNewGift && itemView != null) {
            GlideUtil.showImg(activity, gitInfo.getGifticon(), av_gift_icon);
            TextView tv_gift_gname = itemView.findViewById(R.id.tv_gift_gname);
            tv_show_gift_num.setText("x1");
            LottieAnimationView mLottie_gift = itemView.findViewById(R.id.mLottie_gift);
            mLottie_gift.playAnimation();
            tv_gift_gname.setText("送了" + gitInfo.getGiftname());
        }
        if (isNewGift) {
            // The new gift's bean replaces the old one, so its count starts from this message's
            // count rather than continuing the old total.
            mGiftShowQueue.put(gitInfo.getUserId(), gitInfo);
        }

        if (!isNewSender && !isNewGift) {
            // For the same sender and the same gift, the stored count grows. For example, stored 3
            // plus incoming 2 gives 5, which showGiftNumAnimation then shows as x5.
            mGiftShowQueue.get(gitInfo.getUserId()).setGiftCount(Integer.valueOf(mGiftShowQueue.get(gitInfo.getUserId()).getGiftCount()) + Integer.valueOf(gitInfo.getGiftCount()));
        }
        // A new sender with a row gets the full entrance, and a repeat of the same gift only
        // pulses the count. A new gift from a known sender was already redrawn above. A sender
        // without a row gets nothing here.
        if (hasView && isNewSender) {
            showEvenSentGiftAnimation(activity, l_show_gift_animate_and, mHandler, itemView, gitInfo, gitInfo.getGiftCount());
        } else if (hasView && !isNewGift) {
            showGiftNumAnimation(tv_show_gift_num, itemView.findViewById(R.id.mLottie_gift), gitInfo.getUserId());
        }
    }

    /**
     * These are the row slots: the user ids shown in row 1 and row 2, where an empty string means
     * the slot is free. The poll for a row finds its sender through them.
     */
    protected String mShowGiftFirstUid = "", mShowGiftSecondUid = "";

    /**
     * True while no luxury animation is running. showNewCastalAnimation and loadBigGiftByFog
     * return at once while it is false. The end handlers set it back to true before calling the
     * listener, so the next gift can start.
     */
    protected boolean giftAnimationPlayEnd = true;

    /**
     * Inflates a row and claims a slot for the sender: row 1 if it is empty, otherwise row 2. The
     * view is registered in mGiftShowNow but not attached; showEvenSentGiftAnimation adds it to
     * the container.
     */
    protected View initShowEvenSentSendGift(Activity activity, ChatBean chatInfo) {
        View mView = activity.getLayoutInflater().inflate(R.layout.item_show_gift_animator, null);
        if (TextUtils.isEmpty(mShowGiftFirstUid)) {
            mShowGiftFirstUid = chatInfo.getUserId();
        } else {
            mShowGiftSecondUid = chatInfo.getUserId();
        }
        mGiftShowNow.put(chatInfo.getUserId(), mView);
        return mView;
    }

    /**
     * 礼物进入动画  检测消失
     *
     * @param gitInfo           礼物信息
     */
    protected void showEvenSentGiftAnimation(Activity activity, LinearLayout llShowGiftAnimator, Handler mHandler, View mView, final ChatBean gitInfo, final int currentDataGiftId) {
        // Binds avatar, nickname, gift name and icon into the row, attaches it, and slides it in
        // from 340 px to the left over 300 ms. The count pulse, the icon slide and the removal
        // poll start only after that slide ends.
        final RoundedImageView mGiftIcon = mView.findViewById(R.id.av_gift_icon);
        final TextView mGiftNum = mView.findViewById(R.id.tv_show_gift_num);
        final LottieAnimationView mLottie_gift = mView.findViewById(R.id.mLottie_gift);
        //头像
        GlideUtil.showImg(activity, gitInfo.getAvatar(), (RoundedImageView) mView.findViewById(R.id.av_gift_uhead));
        //名字
        ((TextView) mView.findViewById(R.id.tv_gift_uname)).setText(gitInfo.getNickName());
        //送出礼物名字
        ((TextView) mView.findViewById(R.id.tv_gift_gname)).setText(gitInfo.getGiftname());
        //礼物icon
        GlideUtil.showImg(activity, gitInfo.getGifticon(), mGiftIcon);

        // With a null container the row stays detached, yet the slide, count pulse and poll still
        // run.
        if (llShowGiftAnimator != null) {
            llShowGiftAnimator.addView(mView);
        }

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mView, "translationX", -340, 0);
        translationAnimator.setDuration(300);
        translationAnimator.start();
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                showGiftNumAnimation(mGiftNum, mLottie_gift, gitInfo.getUserId());      //礼物数量动画
                // The icon then slides in on its own over 500 ms, after the row itself.
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mGiftIcon, "translationX", -340, 0);
                translationAnimator.setDuration(500);
                translationAnimator.start();
                // The slot is fixed here, once: row 1 if this sender holds the first slot,
                // otherwise row 2.
                int nowShowViewPos = mShowGiftFirstUid.equals(gitInfo.getUserId()) ? 1 : 2;     //判断当前在哪个view
                if (mHandler != null) {
                    // Checks once a second. timingDelGiftAnimation returns true to keep checking
                    // and false once the row is removed, which ends the loop. With a null Handler
                    // this path never removes the row.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (timingDelGiftAnimation(activity, mHandler, llShowGiftAnimator, nowShowViewPos)) {
                                if (mHandler != null) {
                                    mHandler.postDelayed(this, 1000);
                                }
                            } else {
                                mHandler.removeCallbacks(this);
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
    }

    /**
     * 显示礼物数字变换动画
     *
     * @param txtView   这个view是用于显示数字的
     */
    protected void showGiftNumAnimation(final TextView txtView, LottieAnimationView play_gift, String uid) {
        // Shows the sender's accumulated count (e.g. x5), pulses its scale 1.5, 0.2, 1 over 200 ms
        // and replays the Lottie effect. Resetting sendTime here restarts the 4000 ms countdown,
        // so a sender who keeps sending keeps the row. Nothing happens if the sender has no queued
        // bean.
        ChatBean sendGiftBean = mGiftShowQueue.get(uid);
        if (sendGiftBean != null) {
            txtView.setText("x" + sendGiftBean.getGiftCount());     //构建最新的
            final ObjectAnimator giftCountAnim = ObjectAnimator.ofPropertyValuesHolder(txtView,
                    PropertyValuesHolder.ofFloat("scaleX", 1.5f, 0.2f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.5f, 0.2f, 1f));
            giftCountAnim.setDuration(200);
            giftCountAnim.start();
            play_gift.playAnimation();
            sendGiftBean.setSendTime(System.currentTimeMillis());
        }
    }

    /**
     * 清除动画
     */
    protected boolean timingDelGiftAnimation(Activity activity, Handler mHandler, LinearLayout l_show_gift_animate_and, int nowShowViewPos) {
        // Runs the timeout check for one row's poll. It returns false only after removing a row
        // whose bean is more than 4000 ms past its sendTime. For example, a last refresh at 10000
        // and a check at 14500 gives 4500 > 4000. A fresh bean, a null container or no bean for
        // the slot all return true, so polling goes on.
        boolean isScarch = true;       //是否需要继续检测
        ChatBean sendGiftBean;
        String nowShowGiftViewUid = (nowShowViewPos == 1) ? mShowGiftFirstUid : mShowGiftSecondUid;    //检测的uid
        if ((sendGiftBean = mGiftShowQueue.get(nowShowGiftViewUid)) != null) {
            //判断是否超时
            if (System.currentTimeMillis() - sendGiftBean.getSendTime() > 4000) {
                if (l_show_gift_animate_and != null) {
                    l_show_gift_animate_and.removeView(mGiftShowNow.get(nowShowGiftViewUid));          //移除掉超时的view
                    // The sender leaves both maps and its slot, so their next gift counts as a new
                    // sender and starts from its own count.
                    mGiftShowQueue.remove(nowShowGiftViewUid);
                    mGiftShowNow.remove(nowShowGiftViewUid);
                    //清空当前动画容器标志位
                    if (nowShowViewPos == 1) {
                        mShowGiftFirstUid = "";
                    } else {
                        mShowGiftSecondUid = "";
                    }

                    //检测是否有需要赠送的动画，有的话直接赠送
                    if (mGiftShowQueue.size() != 0) {
                        // Promotes the first waiting sender found that holds neither slot; HashMap
                        // iteration order decides which one, not arrival order. The promoted row
                        // starts its own entrance and its own poll, so this poll can stop.
                        for (Map.Entry<String, ChatBean> entry : mGiftShowQueue.entrySet()) {
                            ChatBean val = entry.getValue();
                            if (!mShowGiftFirstUid.equals(val.getUserId()) && !mShowGiftSecondUid.equals(val.getUserId())) {
                                View view = initShowEvenSentSendGift(activity, val);
                                showEvenSentGiftAnimation(activity, l_show_gift_animate_and, mHandler, view, val, 1);
                                break;
                            }
                        }
                    }
                    isScarch = false;
                } else {
                    isScarch = true;
                }
            } else {
                isScarch = true;
            }
        }
        return isScarch;
    }

    /**
     * 连续礼物(大城堡)动画
     */
    public void showNewCastalAnimation(final Activity activity, final RelativeLayout viewLiveContent, List<ChatBean> listBean, final GiftSwitchPlayAnimListener listener) {
        // Runs one luxury animation at a time. A call made while another runs returns without
        // playing anything. Only the onComplete call at the end of the running animation hands
        // over the next queued gift.
        if (!giftAnimationPlayEnd) {
            return;
        }
        giftAnimationPlayEnd = false;

        final View view = activity.getLayoutInflater().inflate(R.layout.gift_new_castle_animation, viewLiveContent, false);
        final ImageView animationView = view.findViewById(R.id.iv_show_m);
        final NoScrollGridView gridview = view.findViewById(R.id.gridview);
        LiWuAdapter adapter = new LiWuAdapter(activity, listBean);
        gridview.setAdapter(adapter);

        ViewGroup.LayoutParams layoutParams = gridview.getLayoutParams();

        // Sets the grid by gift count. One gift gives one 100 dp column and two gifts give two
        // columns in 203 dp. Any other count, including 0, gives three columns in 306 dp.
        if (1 == listBean.size()) {
            gridview.setNumColumns(1);
            layoutParams.width = AllUtils.dip2px(activity, 100f);
        } else if (2 == listBean.size()) {
            layoutParams.width = AllUtils.dip2px(activity, 203f);
            gridview.setNumColumns(2);
        } else {
            layoutParams.width = AllUtils.dip2px(activity, 306f);
            gridview.setNumColumns(3);
        }
        gridview.setLayoutParams(layoutParams);

        viewLiveContent.addView(view);

        // 800 ms after the layout is added, the grid pops in: scale 0 to 1 with an alpha dip of 1,
        // 0.5, 1 over 500 ms. It is made visible at the same moment.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
                PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1f);
                ObjectAnimator gridAnimator = ObjectAnimator.ofPropertyValuesHolder(gridview, pvhX, pvhY, pvhZ);
                gridAnimator.setDuration(500);
                gridAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                gridAnimator.start();
                gridview.setVisibility(View.VISIBLE);
            }
        }, 800);

        // The frame sequence plays on iv_show_m, and the Runnable fades that image out over 300
        // ms. The fade's end removes the whole layout, pops the queue head and clears the busy
        // flag. It then offers the next queued gift to the listener with an empty id and name.
        AnimationDrawableUtils.animateRawManuallyFromXML(R.drawable.gift_castle_animation, animationView, null,
                new Runnable() {
                    @Override
                    public void run() {
                        final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (viewLiveContent == null) {
                                    return;
                                }
                                viewLiveContent.removeView(view);
                                if (mLuxuryGiftShowQueue.size() > 0) {
                                    mLuxuryGiftShowQueue.remove(0);
                                }
                                giftAnimationPlayEnd = true;
                                if (mLuxuryGiftShowQueue.size() > 0) {
                                    if (listener != null) {
                                        listener.onComplete("", "", mLuxuryGiftShowQueue.get(0));
                                    }
                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        animationView.startAnimation(animation);
                    }
                });
    }


    /**
     * 大礼物动画
     */
    public void loadBigGift(Activity activity, MySurfaceView mSurfaceView, ChatBean mSendGiftBean, GiftSwitchPlayAnimListener listener) {

    }

    /**
     * 使用第三方工具加载大礼物
     */
    public void loadBigGiftByFog(final Activity activity, final MySurfaceView mSurfaceView, final ChatBean mSendGiftBean, final GiftSwitchPlayAnimListener listener) {
        // Plays a luxury gift as a frame sequence on the SurfaceView, read from the gift's local
        // directory. It shares the one-at-a-time guard with the grid animation.
        if (!giftAnimationPlayEnd) {
            return;
        }
        giftAnimationPlayEnd = false;
        // Frames come from a directory named after the gift id under the gift file path. Without
        // it a toast is shown and the queue moves on to the next gift.
        if (!FileUtilMy.isDir(FileUtilMy.getInstance().getGiftFilePath(activity.getPackageName()) + File.separator + mSendGiftBean.getGiftID())) {
            ToastUtil.initToast("礼物资源下载中...");
            if (mLuxuryGiftShowQueue.size() > 0) {
                mLuxuryGiftShowQueue.remove(0);
            }
            giftAnimationPlayEnd = true;
            // With no next gift queued, gift id "208" still notifies the listener, with a null bean.
            if (mLuxuryGiftShowQueue.size() > 0) {
                if (listener != null) {
                    listener.onComplete(mSendGiftBean.getGiftID(), mSendGiftBean.getUserId() + "", mLuxuryGiftShowQueue.get(0));
                }
            } else if ("208".equals(mSendGiftBean.getGiftID())) {
                if (listener != null) {
                    listener.onComplete("208", mSendGiftBean.getUserId() + "", null);
                }
            }
            return;
        }

        File gifFile = new File(FileUtilMy.getInstance().getGiftFilePath(activity.getPackageName()) + File.separator + mSendGiftBean.getGiftID());


        Log.i("gif", "======" + System.currentTimeMillis());

        // The frame interval in seconds comes from the bean's nickname field and is turned into
        // milliseconds below, so 0.2 gives 200 ms per frame.
        float frameIntervalSeconds = StringUtils.getInsatance().toFloat(mSendGiftBean.getNickName(), 0.2f);
        new SilkyAnimation.Builder(mSurfaceView)
                .setCacheCount(40) // 动画图层绘制缓存数量
                .setFrameInterval((int) (frameIntervalSeconds * 1000)) // 动画播放时每一帧切换的间隔 ms
                .setRepeatMode(SilkyAnimation.MODE_ONCE)
                .setScaleType(SilkyAnimation.SCALE_TYPE_FIT_CENTER) // 动画图层数据缩放适配布局方式
                .setAnimationListener(new SilkyAnimation.AnimationStateListener() {
                    @Override
                    public void onStart() { // 动画开始播放回调
                        Log.i("gif", "帧动画播放开始！");
                    }

                    @Override
                    public void onFinish(SilkyAnimation animation) { // 动画结束后回调
                        Log.i("gif", "帧动画播放结束！");
                        // The head is popped and the flag cleared before the listener call is
                        // posted, so any animation started from onComplete passes the guard.
                        if (mLuxuryGiftShowQueue.size() > 0) {
                            mLuxuryGiftShowQueue.remove(0);
                        }
                        giftAnimationPlayEnd = true;
                        // The listener call goes through HttpUtils.runOnUiThread, so it runs on
                        // the main thread whatever thread SilkyAnimation finishes on.
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mLuxuryGiftShowQueue.size() > 0) {
                                    if (listener != null) {
                                        listener.onComplete(mSendGiftBean.getGiftID(), mSendGiftBean.getUserId() + "", mLuxuryGiftShowQueue.get(0));
                                    }
                                } else {
                                    if ("208".equals(mSendGiftBean.getGiftID())) {
                                        if (listener != null) {
                                            listener.onComplete("208", mSendGiftBean.getUserId() + "", null);
                                        }
                                    }
                                }
                            }
                        });
                    }
                })
                .build()
                .start(gifFile, 0);

    }

    /**
     * 礼物翻转、旋转动画
     */
    public void startAnim(Context context, final ChatBean mSendGiftBean, ConstraintLayout mViewQuestMain, FrameLayout mIvQuestMainTop, ImageView mLRotateRoot, ImageView mIvQuestRotate, final GiftSwitchPlayAnimListener listener) {
        // Reads the size of mIvQuestMainTop to centre the flip in it. Before that view is laid out
        // the size is 0, and the centre falls at its top-left corner.
        int width = mIvQuestMainTop.getWidth();
        int height = mIvQuestMainTop.getHeight();
        final float centerX = width / 2f;
        final float centerY = height / 2f;
        //加载礼物图片
        GlideUtil.getInstance().loadSquareCustomCorner(context, mSendGiftBean.getGifticon(), mIvQuestRotate, 1);
        // Unlike the grid and frame animations, this method does not check giftAnimationPlayEnd,
        // though its end still sets the flag to true.
        mViewQuestMain.setVisibility(View.VISIBLE);


        // 翻转动画,按中心方向翻转
        final Rotate3DAnimation animation = new Rotate3DAnimation(
                centerX, centerY, 2,
                false, mIvQuestMainTop);
        animation.setFillAfter(true);
        mIvQuestMainTop.startAnimation(animation);

        final Rotate3DAnimation dAnimation = new Rotate3DAnimation(
                centerX, centerY, 1,
                false, mIvQuestMainTop);
        dAnimation.setFillAfter(true);

        // 太阳动画,绕中心旋转一圈
        final RotateAnimation rotate = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(3000);
        rotate.setFillAfter(true);

        // A ScaleAnimation from 1 to 0 around the centre. With fillAfter false the shrink is
        // dropped once it ends, so the view is back at full size the next time it is shown.
        final ScaleAnimation alphaAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(false);
        // The steps run strictly one after another through these listeners. First the flip plays,
        // then the second flip on the same view, then a 3000 ms linear full turn of mLRotateRoot,
        // and finally the 200 ms shrink of mViewQuestMain.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mIvQuestMainTop.startAnimation(dAnimation);
            }
        });

        dAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mLRotateRoot.startAnimation(rotate);
            }
        });


        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mViewQuestMain.startAnimation(alphaAnimation);
            }
        });

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Hides the container, pops the queue head and clears the busy flag, then passes
                // the next queued gift to the listener. Unlike the frame path, there is no
                // gift-208 call here, and the name is empty.
                mViewQuestMain.setVisibility(View.GONE);
                if (mLuxuryGiftShowQueue.size() > 0) {
                    mLuxuryGiftShowQueue.remove(0);
                }
                giftAnimationPlayEnd = true;
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLuxuryGiftShowQueue.size() > 0) {
                            if (listener != null) {
                                listener.onComplete(mSendGiftBean.getGiftID(), "", mLuxuryGiftShowQueue.get(0));
                            }
                        }
                    }
                });
            }
        });
    }


    //释放资源
    public void onGiftClear(){
        // Resets only this object's bookkeeping. Rows and luxury views already in containers, and
        // poll callbacks already posted to a Handler, are left as they are.
        mGiftShowNow.clear();
        mGiftShowQueue.clear();
        mJoinRoomAnimationQueue.clear();
        mLuxuryGiftShowQueue.clear();

        giftAnimationPlayEnd = true;
        mShowGiftFirstUid = "";
        mShowGiftSecondUid = "";
    }
}
