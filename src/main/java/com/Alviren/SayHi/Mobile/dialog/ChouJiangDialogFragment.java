/*
 * A bottom-sheet lottery dialog that binds its views on creation, then loads a leaderboard with a
 * progress bar and gift image. It also loads three draw options whose labels come from the server.
 * Tapping a draw option posts its count to the draw endpoint, and any gifts won become ChatBean
 * items sent as event 9017 over EventBus before the dialog dismisses itself. listBeans is shared
 * with ChouJiangAdapter and refilled in place. The remaining buttons open the rules and list
 * dialogs or a WeChat web share.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.activity.User;
import com.Alviren.SayHi.Mobile.adapter.ChouJiangAdapter;
import com.Alviren.SayHi.Mobile.bean.ChatBean;
import com.Alviren.SayHi.Mobile.bean.ChouBean;
import com.Alviren.SayHi.Mobile.bean.LuckDrawBean;
import com.Alviren.SayHi.Mobile.bean.LuckEmperorBean;
import com.Alviren.SayHi.Mobile.wx.WxShareInstance;
import com.alviren.sayhi.common.base.BaseDialogFragment;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.AllUtils;
import com.alviren.sayhi.common.utils.GlideUtil;
import com.alviren.sayhi.common.utils.ToastUtil;
import com.alviren.sayhi.common.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖
 */

public class ChouJiangDialogFragment extends BaseDialogFragment {


    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.chounum)
    TextView chounum;
    @BindView(R.id.chounum1)
    TextView chounum1;
    @BindView(R.id.chounum2)
    TextView chounum2;
    @BindView(R.id.bottom_progressbar)
    ProgressBar bottom_progressbar;
    @BindView(R.id.listview)
    NoScrollListView listview;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.chouname)
    TextView chouname;
    @BindView(R.id.chouname1)
    TextView chouname1;
    @BindView(R.id.chouname2)
    TextView chouname2;

    private WxShareInstance wxShare;
    private Context mContext;
    private ChouJiangAdapter adapter;
    /**
     * This is the same list instance the adapter displays. luckEmperor clears and refills it
     * instead of replacing it, so the adapter keeps a valid reference.
     */
    private List<LuckEmperorBean.LuckEmperorUserDTOSBean> listBeans = new ArrayList<LuckEmperorBean.LuckEmperorUserDTOSBean>();


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        // Full screen width in pixels, applied below so the sheet spans the display while its
        // height wraps the content.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        Dialog dialog = new Dialog(mContext, R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_choujiang, null);
        dialog.setContentView(v);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding must come before listview is used. The view with id not is shown whenever the
        // adapter has no rows.
        ButterKnife.bind(this, v);//绑定fragment
        View viewNo = v.findViewById(R.id.not);
        listview.setEmptyView(viewNo);
        // Network loads start only after binding, because their callbacks write into the bound
        // views.
        initData();
        return dialog;
    }


    private void initData() {
        wxShare = new WxShareInstance(getActivity(), "YOUR_WX_APP_ID");
        adapter = new ChouJiangAdapter(getActivity(), listBeans);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, User.class);
                // Position i indexes listBeans directly, which holds because the adapter was built
                // on this same list.
                intent.putExtra("intervieweeAccount", listBeans.get(i).account);
                intent.putExtra("userId", listBeans.get(i).userId);
                startActivity(intent);
            }
        });
        listview.setAdapter(adapter);
        // luckEmperor and getFrequency run independently, and neither waits for the other.
        luckEmperor();
        getFrequency();

    }


    @OnClick({R.id.guize, R.id.mingdan, R.id.choujiang, R.id.choujiang1, R.id.choujiang2, R.id.fenxiang})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guize:
                GuiZeDialogFragment guiZeDialogFragment = new GuiZeDialogFragment();
                guiZeDialogFragment.show(getActivity().getSupportFragmentManager(), "guizes", true);
                break;
            case R.id.mingdan:
                MingDanDialogFragment mingDanDialogFragment = new MingDanDialogFragment();
                mingDanDialogFragment.show(getActivity().getSupportFragmentManager(), "mingdan", true);
                break;
            // Each draw button sends the label that getFrequency wrote into its paired name view.
            // Before that response arrives, the label text from the layout is sent instead.
            case R.id.choujiang:
                luckDraw(chouname.getText().toString());
                break;
            case R.id.choujiang1:
                luckDraw(chouname1.getText().toString());
                break;
            case R.id.choujiang2:
                luckDraw(chouname2.getText().toString());
                break;
            case R.id.fenxiang:
                // The share is attempted only when WeChat is detected, using the wxShare instance
                // created in initData.
                if (AllUtils.getInsatance().isWeixinAvilible(getActivity()))
                    wxShare.shareWeb(0, "我发现一个超酷的App，快来！", "炸裂级的元宇宙社交新世界，不能没有你", "https://test.app.example/.well-known/app.html", null, getActivity(), null);
                else
                    ToastUtil.initToast("您未安装微信");
                break;
        }
    }

    private void luckDraw(String text) {
        // The text before the first separator character is the draw count, so a label of 10
        // followed by the separator gives [10]. A label made only of the separator splits to an
        // empty array and returns early. An empty label yields one empty string, which is still
        // sent.
        String[] str = text.split("抽");
        if (str.length==0) return;
        JSONObject object=new JSONObject();
        try {
            object.put("number",str[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The count goes into the JSON body as a string, not a number.
        HttpClient.getInstance().posts("/raffle/luck/luckDraw", object, new TradeHttpCallback<JsonBean<LuckDrawBean>>() {
            @Override
            public void onSuccess(JsonBean<LuckDrawBean> entity) {
                // Only a non-empty gift list closes the dialog. Otherwise nothing happens, and the
                // dialog stays open with no feedback.
                if (entity.getData()!=null&&entity.getData().giftDTOList!=null&&entity.getData().giftDTOList.size()>0){
                    List<ChatBean> list=new ArrayList<>();
                    for (int i = 0; i < entity.getData().giftDTOList.size(); i++) {
                        ChatBean chatBean=new ChatBean();
                        // The gift number is parsed with Integer.valueOf, so a non-numeric value
                        // throws inside the callback.
                        chatBean.setGiftCount(Integer.valueOf(entity.getData().giftDTOList.get(i).number));
                        chatBean.setGiftID(entity.getData().giftDTOList.get(i).giftId);
                        chatBean.setGifticon(entity.getData().giftDTOList.get(i).giftImg);
                        chatBean.setGiftname(entity.getData().giftDTOList.get(i).giftName);
                        // Every item is tagged with the same text value, which receivers of event
                        // 9017 can read.
                        chatBean.setText("choujiang");
                        list.add(chatBean);
                    }
                    EventBus.getDefault().post(new MessageEvent(9017,list));
                    ChouJiangDialogFragment.this.dismiss();
                }

            }
        });

    }


    private void luckEmperor() {
        HttpClient.getInstance().gets("/raffle/luck/luckEmperor", null, new TradeHttpCallback<JsonBean<LuckEmperorBean>>() {
            @Override
            public void onSuccess(JsonBean<LuckEmperorBean> entity) {
                // Using clear followed by addAll keeps the adapter's list reference. The response
                // data and luckEmperorUserDTOS must be non-null here.
                listBeans.clear();
                listBeans.addAll(entity.getData().luckEmperorUserDTOS);
                adapter.notifyDataSetChanged();
                // totalMoney sets the bar's maximum and speedMoney its filled part. setMax comes
                // first so that the progress is clamped against the new maximum.
                bottom_progressbar.setMax(entity.getData().totalMoney);
                bottom_progressbar.setProgress(entity.getData().speedMoney);
                num.setText(entity.getData().giftNumber);
                GlideUtil.showImg(getActivity(), entity.getData().giftImg, img);
            }
        });
    }

    private void getFrequency() {
        HttpClient.getInstance().gets("/raffle/luck/frequency", null, new TradeHttpCallback<JsonBean<List<ChouBean>>>() {
            @Override
            public void onSuccess(JsonBean<List<ChouBean>> entity) {
                // The response must hold at least three entries. Entries 0, 1 and 2 fill the three
                // name and value pairs in order, and those names become the draw labels.
                chouname.setText(entity.getData().get(0).name);
                chounum.setText(entity.getData().get(0).value);
                chouname1.setText(entity.getData().get(1).name);
                chounum1.setText(entity.getData().get(1).value);
                chouname2.setText(entity.getData().get(2).name);
                chounum2.setText(entity.getData().get(2).value);

            }
        });


    }


}
