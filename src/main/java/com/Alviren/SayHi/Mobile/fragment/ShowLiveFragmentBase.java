package com.Alviren.SayHi.Mobile.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.bean.ChatCustomBean;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.Alviren.SayHi.Mobile.bean.TouTiaoBean;
import com.Alviren.SayHi.Mobile.dialog.FaTouTiaoFragment;
import com.Alviren.SayHi.Mobile.dialog.GiftDialogFragment;
import com.Alviren.SayHi.Mobile.dialog.HomeAddCommentDialogFragment;
import com.Alviren.SayHi.Mobile.utils.GiftUtil;
import com.Alviren.SayHi.Mobile.utils.SetUiUtil;
import com.Alviren.SayHi.Mobile.utils.VerticalImageSpan;
import com.Alviren.SayHi.Mobile.view.MySurfaceView;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.alviren.sayhi.common.base.BaseFragment;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.AllUtils;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Base for live-room fragments. Subclasses may override isMain, onChat and countChat, and any
 * gifHandler they supply drives the join-room animation queue.
 */
public  abstract  class ShowLiveFragmentBase extends BaseFragment {
    public String    roomId;
    @BindView(R.id.sv_main)
    MySurfaceView mSurfaceView;
    @BindView(R.id.cons_default_gift)
    ConstraintLayout consDefaultGift;
    @BindView(R.id.iv_sun)
    ImageView        ivSun;
    @BindView(R.id.fl_default_gift)
    FrameLayout      flDefaultGift;
    @BindView(R.id.iv_icon)
    ImageView        ivIcon;
    @BindView(R.id.fl_one)
    FrameLayout      mFlOne;
    @BindView(R.id.iv_star)
    AppCompatImageView ivStar;
    @BindView(R.id.ll_show_gift_animator)
    LinearLayout llShowGiftAnimator;
    @BindView(R.id.tv_live_join_room_animation)
    TextView         tvLiveJoinRoomAnimation;
    @BindView(R.id.tv_marquee)
    TextView         tvMarquee;
    Handler gifHandler;
    CountDownTimer countDownTimer;
    FangJianBean       alldata;
    V2TIMConversationListener conversationListener;

    @OnClick({R.id.fatoutiao, R.id.imeditview, R.id.liwu})
    public void onClick(View view) {
        if (view.getId() == R.id.fatoutiao) {
            // alldata stays null until getFangJian has filled it, so taps before that are ignored.
            if(alldata==null){
                return;
            }
            FaTouTiaoFragment faTouTiaoFragment = new FaTouTiaoFragment();
            Bundle            bundle            = new Bundle();
            bundle.putSerializable("data", alldata);
            faTouTiaoFragment.setArguments(bundle);
            faTouTiaoFragment.show(getChildFragmentManager(), "fatoutiao", true);
        } else if (view.getId() == R.id.imeditview) {
            HomeAddCommentDialogFragment listDialogFragment = new HomeAddCommentDialogFragment();
            listDialogFragment.setOnNoticeListener(new HomeAddCommentDialogFragment.OnNoticeListener() {
                @Override
                public void setNoticeListener(String message) {
                    onChat(message);
                }
            });
            listDialogFragment.showDialog(getChildFragmentManager());
        } else if (view.getId() == R.id.liwu) {
            if (alldata == null) {
                return;
            }
            getZhuBo();
        }
    }

    private void getZhuBo() {
        GiftDialogFragment faTouTiaoFragment = new GiftDialogFragment();
        Bundle              bundle             = new Bundle();
        bundle.putSerializable("fangjiandata", alldata);
        faTouTiaoFragment.setArguments(bundle);
        faTouTiaoFragment.show(getChildFragmentManager(), "GiftListDialogFragment", true);
    }

    protected void onChat(String message) {
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent eventCenter) {
        super.onEventComing(eventCenter);
        // 9011 triggers a headline refetch. 9012 must carry a ChatCustomBean, which is copied into
        // a ChatBean for the gift animation.
        if (eventCenter.getCode() == 9011) {
            getTouTiao();
        } else if (eventCenter.getCode() == 9012) {
            if (eventCenter.getData() == null) {
                return;
            }
            ChatCustomBean bean = (ChatCustomBean) eventCenter.getData();
            ChatBean       beans      = new ChatBean();
            beans.setGiftCount(Integer.valueOf(bean.giftCount));
            beans.setGiftID(bean.giftId);
            beans.setGifticon(bean.giftImg);
            beans.setGiftname(bean.giftName);
            beans.setNickName(bean.senderNickname);
            beans.setUserId(bean.sender);
            beans.setAvatar(bean.senderAvatar);
            beans.setRecipientAvatar(bean.recipientAvatar);
            showGiftInit(beans);
        }
    }


    /**
     * Views must already be bound, since ivStar is touched here. ivStar is parked at twice the
     * screen width so it stays out of sight until a join animation slides it in. For example, a
     * 1080 px wide screen gives x = 2160.
     */
    public void initNewData(String roomId) {
            this.roomId = roomId;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ivStar.setX(2 * AllUtils.getInsatance().getwidthPixels(mActivity));
        if (mActivity.getCurrentFocus() != null && mActivity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        conversationListener = new V2TIMConversationListener() {
            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                countChat(totalUnreadCount);
            }
        };
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
        getTouTiao();

        getFangJian();
    }

    private void getFangJian() {
        // This branch builds a local bean holding only the room id and makes no request.
        if (isMain()) {
            alldata = new FangJianBean();
            alldata.setRoomId(roomId);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("roomId", roomId);
            HttpClient.getInstance().gets("/room/room/getInfo", map, new TradeHttpCallback<JsonBean<FangJianBean>>() {
                @Override
                public void onSuccess(JsonBean<FangJianBean> m) {
                    // alldata is only ever set on success, so a failed request leaves the gift and
                    // headline buttons inactive.
                    alldata = m.getData();
                }
            });
        }

    }


    protected boolean isMain() {
        return false;
    }

    protected void countChat(Long totalUnreadCount) {

    }

    private void getTouTiao() {
        if (isMain()) {
            return;
        }
        HttpClient.getInstance().gets("/gift/gift/head-line/latest", null, new TradeHttpCallback<JsonBean<TouTiaoBean>>() {
            @Override
            public void onSuccess(JsonBean<TouTiaoBean> m) {
                if (m.getData() != null) {
                    // The response can arrive after the activity is gone or after unbind has
                    // nulled the views.
                    if (mActivity.isDestroyed() || tvMarquee == null) {
                        return;
                    }
                    tvMarquee.setTag(m.getData().remainingDisplayTime);
                    tvMarquee.setVisibility(View.VISIBLE);
                    tvMarquee.setFocusable(true);
                    tvMarquee.setFocusableInTouchMode(true);
                    // A TextView marquee only scrolls while the view is selected or focused.
                    tvMarquee.setSelected(true);
                    tvMarquee.setText(m.getData().sendNickname + "：" + m.getData().content);
                    // Without this cancel, the previous headline's timer could hide the new one
                    // early.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // remainingDisplayTime is in seconds, so "30" gives 30000 ms. onTick does
                    // nothing and only onFinish matters. parseInt throws if the value is not
                    // numeric.
                    countDownTimer = new CountDownTimer(Integer.parseInt(m.getData().remainingDisplayTime) * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            tvMarquee.setVisibility(View.GONE);
                        }
                    };
                    countDownTimer.start();
                } else {
                    tvMarquee.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Type 1 entries go through the join-room queue, type 2 entries animate right away, and any
     * other type is ignored.
     */
    public void showGift(ChatBean bean) {
        if (1 == bean.getType()) {
            GiftUtil.getInstance().getmJoinRoomAnimationQueue().add(bean);
            // An animation is started only when the queue goes from empty to one entry. An
            // animation that is already running picks up later entries itself.
            if (GiftUtil.getInstance().getmJoinRoomAnimationQueue().size() == 1) {
                startJoinRoomAnimation();
            }
        } else if (2 == bean.getType()) {
            GiftUtil.getInstance().showOrdinaryGiftInit(mActivity, gifHandler, llShowGiftAnimator, bean);
        }

    }

    protected void showGiftInit(ChatBean bean) {
        // The bean is queued before startAnim is called.
        GiftUtil.getInstance().getmLuxuryGiftShowQueue().add(bean);
        GiftUtil.getInstance().startAnim(mActivity, bean, consDefaultGift, flDefaultGift, ivSun, ivIcon, null);
    }


    /**
     * The head entry stays in the queue until its animation ends, so a non-empty queue means an
     * animation is in progress.
     */
    private void startJoinRoomAnimation() {
        ChatBean      bean        = GiftUtil.getInstance().getmJoinRoomAnimationQueue().get(0);
        mFlOne.setVisibility(View.VISIBLE);
        // The first of the two spaces is replaced by the level badge, and the nickname follows.
        SpannableStringBuilder builder = new SpannableStringBuilder("  ");
        Drawable               drawable;
        drawable = getResources().getDrawable(SetUiUtil.getLevelRes(bean.getLevel()));
        drawable.setBounds(0, 0, AutoSizeUtils.dp2px(mActivity, 34), AutoSizeUtils.dp2px(mActivity, 14));
        VerticalImageSpan span = new VerticalImageSpan(drawable);
        builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(bean.getNickName() + "进入房间");
        tvLiveJoinRoomAnimation.setText(builder);
        // The text and the star slide together from the right edge to 0 over 1500 ms.
        ObjectAnimator animTip  = ObjectAnimator.ofFloat(tvLiveJoinRoomAnimation, "translationX", AllUtils.getInsatance().getwidthPixels(mActivity), 0);
        ObjectAnimator animStar = ObjectAnimator.ofFloat(ivStar, "translationX", AllUtils.getInsatance().getwidthPixels(mActivity), 0);
        AnimatorSet    set      = new AnimatorSet();
        set.playTogether(animTip, animStar);
        set.setDuration(1500);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //scaleX  scaleY
                PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.5f, 0.5f, 0.8f);
                //属性名  scaleY缩放
                PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.5f, 0.5f, 0.8f);
                ObjectAnimator       animator              = ObjectAnimator.ofPropertyValuesHolder(ivStar, propertyValuesHolderX, propertyValuesHolderY);
                animator.setDuration(1500);
                // The star pulses 0.8 → 1.5 → 0.5 → 0.8 every 1500 ms with no end.
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
                // onDestroy sets gifHandler to null, and from then on the queue is not advanced.
                if (gifHandler == null) {
                    return;
                }
                // After another 1500 ms (about 3000 ms per entry), both views are parked
                // off-screen again, the finished head is dropped and the next entry is played.
                gifHandler.postDelayed(() -> {
                    tvLiveJoinRoomAnimation.setX(2 * AllUtils.getInsatance().getwidthPixels(mActivity));
                    ivStar.setX(2 * AllUtils.getInsatance().getwidthPixels(mActivity));

                    if (GiftUtil.getInstance().getmJoinRoomAnimationQueue().size() > 0) {
                        GiftUtil.getInstance().getmJoinRoomAnimationQueue().remove(0);
                    }
                    if (GiftUtil.getInstance().getmJoinRoomAnimationQueue().size() == 0) {
                        //没有更多的入场动画需要播放
                    } else {
                        //继续播放动画
                        startJoinRoomAnimation();
                    }
                }, 1500);
            }
        });
    }


    /**
     * Cancelling the timer keeps onFinish from touching tvMarquee, and pending handler posts are
     * dropped. GiftUtil is a singleton that outlives this fragment, so onGiftClear is called here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (gifHandler != null) {
            gifHandler.removeCallbacksAndMessages(null);
            gifHandler.removeCallbacks(null);
            gifHandler = null;
        }
        GiftUtil.getInstance().onGiftClear();
        // The unread badge belongs to this room's views, which are gone now.
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener);
    }

}
