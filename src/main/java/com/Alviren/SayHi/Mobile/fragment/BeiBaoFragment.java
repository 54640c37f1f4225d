/*
 * Shows the user's backpack gifts in a paged grid and sends them to the recipient chosen in the
 * parent GiftDialogFragment. initData reads the room data and loads the list, and fillGift puts
 * the list in the grid and wires item taps to giftItemClick. The selection lives in two fields:
 * type holds the mode and mSelectedGiftItem the single picked gift. onClick and giftItemClick
 * change them, and doSendGift builds the request from them. A successful send reloads the list,
 * and fillGift then re-selects the picked gift by id.
 */
package com.Alviren.SayHi.Mobile.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.Alviren.SayHi.Mobile.bean.LiveGiftBean;
import com.Alviren.SayHi.Mobile.bean.MultiBean;
import com.Alviren.SayHi.Mobile.dialog.GiftDialogFragment;
import com.Alviren.SayHi.Mobile.view.PageGridView;
import com.alviren.sayhi.common.base.BaseFragment;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeiBaoFragment extends BaseFragment {
    @BindView(R.id.vp_giftPage)
    PageGridView<LiveGiftBean> vpGiftPage;
    @BindView(R.id.quanxuan)
    TextView quanxuan;
    @BindView(R.id.quanbu)
    TextView quanbu;
    /**
     * Room data from the arguments; only getRoomId is used, in the send request.
     */
    FangJianBean alldata;
    /**
     * The currently picked gift, or null when nothing is picked. It is cleared whenever a mode
     * button is pressed.
     */
    private LiveGiftBean mSelectedGiftItem;
    /**
     * Mode: "" sends one of the picked gift, "1" sends one of every gift in the grid, and "2"
     * sends the picked gift with its full giftCount.
     */
    private String type = "";

    public static BeiBaoFragment newInstance(FangJianBean alldata) {
        BeiBaoFragment fragment = new BeiBaoFragment();
        Bundle b = new Bundle();
        b.putSerializable("alldata", alldata);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        super.initData();
        // This expects the arguments set by newInstance.
        alldata = (FangJianBean) getArguments().getSerializable("alldata");
        getBeiBao();
    }

    private void getBeiBao() {
        HttpClient.getInstance().gets("/gift/backpack/gift/list", null, new TradeHttpCallback<JsonBean<List<LiveGiftBean>>>() {
            @Override
            public void onSuccess(JsonBean<List<LiveGiftBean>> result) {
                fillGift(result.getData());
            }
        });
    }

    @OnClick({R.id.btn_sendGift, R.id.quanxuan, R.id.quanbu})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sendGift) {
            doSendGift();
        } else if (id == R.id.quanxuan) {
            // Mode "1" marks every gift selected and drops the single pick, then redraws the grid
            // so the marks show.
            type = "1";
            mSelectedGiftItem = null;
            for (int i = 0; i < vpGiftPage.getDatas().size(); i++) {
                vpGiftPage.getDatas().get(i).setSelected(true);
            }
            vpGiftPage.setData(vpGiftPage.getDatas(), 1);
            // The active button gets the highlighted background and white text; the other goes
            // transparent with accent text.
            quanxuan.setBackgroundResource(R.drawable.bt_l);
            quanxuan.setTextColor(getResources().getColor(R.color.white));
            quanbu.setBackgroundResource(R.color.transparent);
            quanbu.setTextColor(getResources().getColor(R.color.color_00F0FF));
        } else if (id == R.id.quanbu) {
            // Mode "2" clears every mark and the pick, so the user must tap one gift before
            // sending.
            type = "2";
            mSelectedGiftItem = null;
            for (int i = 0; i < vpGiftPage.getDatas().size(); i++) {
                vpGiftPage.getDatas().get(i).setSelected(false);
            }
            vpGiftPage.setData(vpGiftPage.getDatas(), 1);
            quanbu.setBackgroundResource(R.drawable.bt_r);
            quanbu.setTextColor(getResources().getColor(R.color.white));
            quanxuan.setBackgroundResource(R.color.transparent);
            quanxuan.setTextColor(getResources().getColor(R.color.color_00F0FF));
        }
    }

    private void fillGift(final List<LiveGiftBean> list) {
        // The reloaded list holds new objects. The pick is matched by giftId and replaced with the
        // new object, because giftItemClick compares by reference.
        if (mSelectedGiftItem != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGiftId().equals(mSelectedGiftItem.getGiftId())) {
                    list.get(i).setSelected(true);
                    mSelectedGiftItem = list.get(i);
                    break;
                }
            }
        }
        //填充礼物
        vpGiftPage.setData(list, 1);
        // The listener captures this list, so taps index into the list from the latest load.
        vpGiftPage.setOnItemClickListener(new PageGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int currentPage) {
                giftItemClick(position, list, currentPage);
            }
        });
    }

    private void giftItemClick(int position, List<LiveGiftBean> list, int currentPage) {
        // In mode "1" any tap leaves that mode. Both buttons reset, every mark is cleared and
        // nothing is picked, so the tapped gift is not selected either.
        if ("1".equals(type)) {
            type = "";
            quanbu.setBackgroundResource(R.color.transparent);
            quanbu.setTextColor(getResources().getColor(R.color.color_00F0FF));
            quanxuan.setBackgroundResource(R.color.transparent);
            quanxuan.setTextColor(getResources().getColor(R.color.color_00F0FF));
            mSelectedGiftItem = null;
            for (int i = 0; i < vpGiftPage.getDatas().size(); i++) {
                vpGiftPage.getDatas().get(i).setSelected(false);
            }
            vpGiftPage.setData(vpGiftPage.getDatas(), 1);
        } else {
            // Reference comparison: tapping a different gift picks it and unmarks the others,
            // while the tapped item's flag is toggled rather than forced on.
            if (list.get(position) != mSelectedGiftItem) {
                mSelectedGiftItem = list.get(position);
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setSelected(!list.get(i).isSelected());
                    } else {
                        list.get(i).setSelected(false);
                    }
                }
                vpGiftPage.setData(list, 1);
            } else {
                // Tapping the gift that is already picked clears the pick and every mark.
                mSelectedGiftItem = null;
                for (int i = 0; i < vpGiftPage.getDatas().size(); i++) {
                    vpGiftPage.getDatas().get(i).setSelected(false);
                }
                vpGiftPage.setData(vpGiftPage.getDatas(), 1);
            }
        }
        // After the redraw, the grid moves back to the page where the tap happened.
        if (vpGiftPage.getViewPager() != null) {
            vpGiftPage.getViewPager().setCurrentItem(currentPage);
        }
    }

    private void doSendGift() {
        // The cast requires the parent to be a GiftDialogFragment, which supplies the chosen
        // recipient ids; an empty array stops with a toast.
        JSONArray selectedMemberIds = ((GiftDialogFragment) getParentFragment()).getAudiencesID();
        if (selectedMemberIds.length() == 0) {
            ToastUtil.initToast("请选择送礼的人！");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Modes "" and "2" both need a pick. They differ only in the count sent: a fixed "1",
            // or the item's own giftCount.
            if ("".equals(type)) {
                if (mSelectedGiftItem == null) {
                    ToastUtil.initToast("请选择要送的礼物！");
                    return;
                }
                JSONObject obj = new JSONObject();
                obj.put("giftId", mSelectedGiftItem.getGiftId());
                obj.put("giftCount", "1");
                jsonArray.put(obj);
                jsonObject.put("gifts", jsonArray);
            } else if ("1".equals(type)) {
                // For example, a grid of 3 gifts yields a gifts array of 3 entries, each with
                // giftCount "1".
                for (int i = 0; i < vpGiftPage.getDatas().size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("giftId", vpGiftPage.getDatas().get(i).getGiftId());
                    obj.put("giftCount", "1");
                    jsonArray.put(obj);
                }
                jsonObject.put("gifts", jsonArray);
            } else if ("2".equals(type)) {
                if (mSelectedGiftItem == null) {
                    ToastUtil.initToast("请选择要送的礼物！");
                    return;
                }
                JSONObject obj = new JSONObject();
                obj.put("giftId", mSelectedGiftItem.getGiftId());
                obj.put("giftCount", mSelectedGiftItem.getGiftCount());
                jsonArray.put(obj);
                jsonObject.put("gifts", jsonArray);
            }
            jsonObject.put("roomId", alldata.getRoomId());
            // Only the first chosen id is sent as recipient, even when several are chosen.
            jsonObject.put("recipient", selectedMemberIds.get(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A loading dialog is shown during the post, and success reloads the backpack so the grid
        // reflects the new counts.
        HttpClient.getInstance().posts("/gift/gift/give/backpack/multi", jsonObject, new TradeHttpCallback<JsonBean<MultiBean>>() {
            @Override
            public void onSuccess(JsonBean<MultiBean> result) {
                getBeiBao();
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beibao;
    }
}
