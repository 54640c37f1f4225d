/*
 * Shows a gift picker panel inside a GiftDialogFragment, lets the user pick a gift and a count,
 * and posts a multi-recipient gift request for the current room. initData reads the two beans from
 * the arguments, fills the PageGridView and loads the star-coin balance. Taps on grid items go
 * through giftItemClick, which keeps mSelectedGiftItem and the beans' selected flags in step and
 * enables the send button. Sending hides the normal send row and shows a combo button with a
 * 5-second countdown driven by mHandler. Each successful send updates the balance and posts a gift
 * chat message on EventBus. Recipients come from the parent dialog, so this fragment must be a
 * child of GiftDialogFragment.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.LiWuMenuAdapter;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.bean.FaTouTiaoInFoBean;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.Alviren.SayHi.Mobile.bean.GiftBean;
import com.Alviren.SayHi.Mobile.bean.LiWuMenuBean;
import com.Alviren.SayHi.Mobile.bean.LiveGiftBean;
import com.Alviren.SayHi.Mobile.bean.MultiBean;
import com.Alviren.SayHi.Mobile.dialog.GiftDialogFragment;
import com.Alviren.SayHi.Mobile.pop.ChongZhiPop;
import com.Alviren.SayHi.Mobile.view.PageGridView;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alviren.sayhi.common.base.BaseFragment;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiWuFragment extends BaseFragment{

    @BindView(R.id.vp_giftPage)
    PageGridView<LiveGiftBean> vpGiftPage;
    @BindView(R.id.tv_countDown)
    TextView tvCountDown;
    @BindView(R.id.btn_sendGift_view)
    LinearLayout btn_sendGift_view;
    @BindView(R.id.iv_sendBtn)
    RelativeLayout mSendGiftBtn_Con;
    @BindView(R.id.btn_sendGift)
    TextView btnSendGift;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.balance)
    TextView balance;
    /**
     * Carries giftDTOList, the gifts shown in the grid; set from the arguments in initData.
     */
    GiftBean audiences;
    /**
     * Room data; only its room id is used, as the roomId of each send request.
     */
    FangJianBean alldata;
    /* 选中的礼物 */
    private LiveGiftBean mSelectedGiftItem;
    /* 送礼后连送按钮的倒计时 */
    private Handler mHandler = new Handler();
    /**
     * Seconds left on the combo countdown. Every send and recoverySendGiftBtnLayout reset it to 5,
     * and the countdown runnable restores the layout when a tick finds it at 1.
     */
    private int mShowGiftSendOutTime = 5;
    /**
     * Count per recipient, kept as text and chosen from the count menu. It is sent as a string and
     * parsed with Integer.valueOf for the chat message.
     */
    private String giftCount="1";

    /**
     * Both beans travel as Serializable arguments, which Android keeps across fragment
     * re-creation; initData reads them back under the same keys.
     */
    public static LiWuFragment newInstance(GiftBean audiences, FangJianBean alldata) {

        Bundle args = new Bundle();
        LiWuFragment fragment = new LiWuFragment();
        args.putSerializable("audiences",audiences);
        args.putSerializable("alldata",alldata);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_liwu;
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // The 连送 countdown ends with the panel's views.
        mHandler.removeCallbacksAndMessages(null);
        // With the handler nulled, the send and selection paths see that the view is gone and skip
        // scheduling or cancelling countdowns.
        mHandler = null;
        super.onDestroyView();
    }

    @Override
    public void initData() {
        super.initData();
        // getArguments() is only non-null when the fragment was built through newInstance.
        audiences = (GiftBean) getArguments().getSerializable("audiences");
        alldata = (FangJianBean) getArguments().getSerializable("alldata");
        // Raises the combo button above its siblings in the same parent, so it draws on top once
        // it is made visible.
        mSendGiftBtn_Con.bringToFront();
        fillGift(audiences.giftDTOList);
        getData();
    }

    private void getData() {
        // Posts with no body and uses only starCoin from the reply to show the balance; only
        // onSuccess is handled here, so other outcomes leave the text as it was.
        HttpClient.getInstance().posts("/gift/gift/head-line/cost",null,new TradeHttpCallback<JsonBean<FaTouTiaoInFoBean>>(){
            @Override
            public void onSuccess(JsonBean<FaTouTiaoInFoBean> bean) {
                balance.setText(bean.getData().starCoin);
            }
        });
    }

    @OnClick({R.id.chongzhi, R.id.btn_sendGift, R.id.iv_sendBtn, R.id.num})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sendGift://发送礼物
                // doSendGift repeats both checks, but checking here stops the tap before the send
                // row is hidden and a countdown is scheduled.
                if (mSelectedGiftItem == null) {
                    ToastUtil.initToast("请选择要送的礼物！");
                    return;
                }
                // The cast assumes the parent fragment is a GiftDialogFragment; any other parent
                // throws ClassCastException.
                if (((GiftDialogFragment) getParentFragment()).getAudiencesID().length() == 0) {
                    ToastUtil.initToast("请选择送礼的人！");
                    return;
                }
                // Hides the normal send row; doSendGift then shows the combo button in its place.
                btn_sendGift_view.setVisibility(View.INVISIBLE);
                if (mHandler == null) return;
                // Countdown trace: starting from 5, the ticks at 1 s, 2 s, 3 s and 4 s show 4, 3,
                // 2 and 1. The tick at 5 s finds 1 and restores the layout instead of reposting
                // itself.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mShowGiftSendOutTime == 1) {
                            recoverySendGiftBtnLayout();
                            mHandler.removeCallbacks(this);
                        } else {
                            mHandler.postDelayed(this, 1000);
                            mShowGiftSendOutTime--;
                            tvCountDown.setText(String.valueOf(mShowGiftSendOutTime));
                        }
                    }
                }, 1000);
                doSendGift();
                break;
            case R.id.iv_sendBtn://倒计时5秒内继续送
                // The combo button posts no runnable of its own. It only resets the counter to 5,
                // so the chain started by the main send keeps ticking down from there.
                mShowGiftSendOutTime = 5;
                tvCountDown.setText(String.valueOf(5));
                doSendGift();
                break;

            case R.id.num://数量选择
                showPopopWindow();
                break;

            case R.id.chongzhi://充值
                ((GiftDialogFragment) getParentFragment()).dismiss();
                // The parent dialog is dismissed first, then the recharge popup is shown from the
                // activity.
                new ChongZhiPop(getActivity()).showPopupWindow();
                break;
        }
    }

    /**
     * 弹框
     */
    private void showPopopWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_liwumenu, null);
        // The y offset of minus 160 dp moves the drop-down up from its usual place below num.
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .setView(contentView)
                .create().showAsDropDown(num, 0, -AllUtils.dip2px(getActivity(), 160));
        ListView listview = contentView.findViewById(R.id.listview);
        List<LiWuMenuBean> listBeans = new ArrayList<>();
        // Each entry pairs a count with its label. For example, picking the second entry shows
        // "x520" on num and sets giftCount to "520".
        listBeans.add(new LiWuMenuBean("1314", "一生一世"));
        listBeans.add(new LiWuMenuBean("520", "我爱你"));
        listBeans.add(new LiWuMenuBean("10", "十全十美"));
        listBeans.add(new LiWuMenuBean("1", "一心一意"));
        LiWuMenuAdapter adapter = new LiWuMenuAdapter(getActivity(), listBeans);
        adapter.setOnNoticeListener(new LiWuMenuAdapter.OnNoticeListener() {
            @Override
            public void setNoticeListener(int acceptOrrefuse, int position, String callback) {
                popWindow.dissmiss();
                num.setText("x" + listBeans.get(position).num);
                giftCount = listBeans.get(position).num;
            }
        });
        listview.setAdapter(adapter);
    }

    /**
     * 填充礼物
     *
     * @param list
     */
    private void fillGift(final List<LiveGiftBean> list) {
        // When the list is refilled, the previously chosen gift is marked again by matching its
        // id, stopping at the first match. A match also gives the send button its disabled look.
        if (mSelectedGiftItem != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGiftId().equals(mSelectedGiftItem.getGiftId())) {
                    list.get(i).setSelected(true);
                    changeSendGiftBtnStatue(false);
                    break;
                }
            }
        }
        // The click listener captures this same list, so later selection changes edit these beans
        // in place.
        vpGiftPage.setData(list, 0);
        vpGiftPage.setOnItemClickListener(new PageGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int currentPage) {
                giftItemClick(position, list, currentPage);
            }
        });
    }

    /**
     * 还原发送按钮到最初的状态
     */
    private void recoverySendGiftBtnLayout() {
        // Clears the countdown text, brings back the normal send row, hides the combo button and
        // resets the counter to 5.
        tvCountDown.setText("");
        btn_sendGift_view.setVisibility(View.VISIBLE);
        mSendGiftBtn_Con.setVisibility(View.GONE);
        mShowGiftSendOutTime = 5;
    }

    /**
     * The tapped item is compared by reference with mSelectedGiftItem. A different item becomes
     * the only selected one; the same item tapped again clears the selection.
     */
    private void giftItemClick(int position, List<LiveGiftBean> list, int currentPage) {
        if (list.get(position) != mSelectedGiftItem) {
            // Any running countdown is cancelled and the send layout reset, so a combo never
            // carries over to a newly picked gift.
            if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
            recoverySendGiftBtnLayout();
            mSelectedGiftItem = list.get(position);

            for (int i = 0; i < list.size(); i++) {
                if (i == position) {
                    // The tapped item was not the selected one, so its flag is flipped, which
                    // turns it on when it was off; every other item is turned off.
                    list.get(i).setSelected(!list.get(i).isSelected());
                } else {
                    list.get(i).setSelected(false);
                }
            }
            vpGiftPage.setData(list, 0);
            changeSendGiftBtnStatue(true);
        } else {
            mSelectedGiftItem = null;
            changeSendGiftBtnStatue(false);
            // Deselection clears the flags through vpGiftPage.getDatas() rather than through list,
            // then redraws.
            for (int i = 0; i < vpGiftPage.getDatas().size(); i++) {
                vpGiftPage.getDatas().get(i).setSelected(false);
            }
            vpGiftPage.setData(vpGiftPage.getDatas(), 0);
        }
        // Both branches refill the grid at page 0, so the pager is moved back to the page the tap
        // came from when the PageGridView has a ViewPager.
        if (vpGiftPage.getViewPager() != null) {
            vpGiftPage.getViewPager().setCurrentItem(currentPage);
        }
    }

    /**
     * 改变发送按钮的状态
     *
     * @param pIsCanClick
     */
    private void changeSendGiftBtnStatue(boolean pIsCanClick) {
        // Both states keep white text. Only the background drawable and the enabled flag differ,
        // and a disabled view receives no clicks.
        if (pIsCanClick) {
            btnSendGift.setBackgroundResource(R.drawable.bt_r);
            btnSendGift.setTextColor(getResources().getColor(R.color.white));
            btnSendGift.setEnabled(true);
        } else {
            btnSendGift.setBackgroundResource(R.drawable.bt_r1);
            btnSendGift.setTextColor(getResources().getColor(R.color.white));
            btnSendGift.setEnabled(false);
        }

    }

    /**
     * 发送礼物
     */
    private void doSendGift() {
        // These guards matter mainly on the combo path, where onClick checks neither the selection
        // nor the recipients.
        if (mSelectedGiftItem == null) {
            return;
        }
        // Recipients are the ids selected in the parent dialog, as a JSONArray.
        JSONArray jsonArray =((GiftDialogFragment) getParentFragment()).getAudiencesID();;
        if (jsonArray.length() == 0) {
                ToastUtil.initToast("请选择送礼的人！");
            return;
        }
        // The combo button appears and the countdown restarts at 5 before the request is made, so
        // the combo state shows whatever the request's outcome.
        mSendGiftBtn_Con.setVisibility(View.VISIBLE);
        mShowGiftSendOutTime = 5;
        tvCountDown.setText(String.valueOf(5));
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds giftCount as a string, the gift id, the room id and the recipient
            // array. If a put throws, the stack trace is printed and the request still goes out
            // with the fields added so far.
            jsonObject.put("giftCount", giftCount);
            jsonObject.put("giftId", mSelectedGiftItem.getGiftId());
            jsonObject.put("roomId", alldata.getRoomId());
            jsonObject.put("recipients", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().posts("/gift/gift/give/multi", jsonObject, new TradeHttpCallback<JsonBean<MultiBean>>() {
            @Override
            public void onSuccess(JsonBean<MultiBean> bean) {
                // The balance in the reply replaces the one shown.
                balance.setText(bean.getData().balance);
                ChatBean chatBean = new ChatBean();
                // Builds a type 2 chat message for this send. Its gift fields are read from
                // mSelectedGiftItem as it stands when the reply arrives.
                chatBean.setType(2);
                chatBean.setUserId(UserUtil.getUserBean().getUserId());
                chatBean.setNickName(UserUtil.getUserBean().getNickname());
                chatBean.setLevel(UserUtil.getUserBean().getLevel());
                chatBean.setGiftID(mSelectedGiftItem.getGiftId());
                chatBean.setText(mSelectedGiftItem.getGiftName());
                chatBean.setGifticon(mSelectedGiftItem.getGiftImg());
                chatBean.setAvatar(UserUtil.getUserBean().getAvatar());
                chatBean.setGiftname(mSelectedGiftItem.getGiftName());
                chatBean.setGiftCount(Integer.valueOf(giftCount));
                Gson gson = new Gson();
                // Gson turns the array text, for example [12,34], into a List<Integer>, so the
                // recipient ids must be numeric to parse.
                List<Integer> user2 = gson.fromJson(jsonArray.toString(), new TypeToken<List<Integer>>() {
                }.getType());
                chatBean.setRecipients(user2);
                chatBean.setEffectId(Integer.valueOf(mSelectedGiftItem.getEffectId()));
                // Posts the message on EventBus with event code 9007; nothing here waits for any
                // subscriber.
                EventBus.getDefault().post(new MessageEvent(9007, chatBean));

            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }


}
