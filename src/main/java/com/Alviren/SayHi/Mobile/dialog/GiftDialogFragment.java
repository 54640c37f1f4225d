/*
 * Builds a full-width bottom sheet that holds two things: a horizontal list of the room's anchors,
 * where each tap toggles a pick, and two tab fragments in R.id.content. The gift tab is built only
 * when the gift catalogue reply arrives. showTab keeps the current tab in a field, so a gift
 * fragment that arrives late can start hidden if the backpack tab is already showing. The backpack
 * fragment is created the first time its tab is shown. getAudiencesID reads the toggled flags from
 * the adapter's list.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.adapter.AudienceCheckAdapter;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.Alviren.SayHi.Mobile.bean.GiftBean;
import com.Alviren.SayHi.Mobile.bean.RoomAnchorBean;
import com.Alviren.SayHi.Mobile.fragment.BeiBaoFragment;
import com.Alviren.SayHi.Mobile.fragment.LiWuFragment;
import com.alviren.sayhi.common.base.BaseDialogFragment;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物面板: the room's anchors, to pick the recipients from, over two tabs: 礼物 (LiWuFragment,
 * gifts bought with star coins) and 背包 (BeiBaoFragment). The tabs read the picked recipients
 * through getAudiencesID().
 */
public class GiftDialogFragment extends BaseDialogFragment {

    private FangJianBean alldata;
    private AudienceCheckAdapter adapter;
    private TextView liwu;
    private TextView beibao;
    private Fragment liWuFragment;
    private Fragment beiBaoFragment;
    private int tab;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects a FangJianBean under "fangjiandata". Both the anchor query and the tab fragments
        // use it.
        alldata = (FangJianBean) getArguments().getSerializable("fangjiandata");
        Dialog dialog = new Dialog(getContext(), R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_gift, null);
        dialog.setContentView(v);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView users = v.findViewById(R.id.hl_room_user_list);
        users.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new AudienceCheckAdapter(getActivity());
        // The toggle changes the bean inside the adapter's own list, which is the list
        // getAudiencesID scans. notifyItemChanged redraws just that row.
        adapter.setOnItemClickListener((view, position) -> {
            RoomAnchorBean bean = adapter.getItem(position);
            bean.ischeck = !bean.ischeck;
            adapter.notifyItemChanged(position);
        });
        users.setAdapter(adapter);
        liwu = v.findViewById(R.id.liwu);
        beibao = v.findViewById(R.id.beibao);
        liwu.setOnClickListener(view -> showTab(0));
        beibao.setOnClickListener(view -> showTab(1));
        // This runs before either request returns, while both fragment fields are still null, so
        // it only sets the colours and the tab field.
        showTab(0);
        getAnchors();
        getGifts();
        return dialog;
    }

    /** The user ids of the picked recipients. */
    public JSONArray getAudiencesID() {
        // Each checked anchor's userId goes in as an Integer. For example, picked anchors 12 and
        // 40 give [12,40], and no picks give an empty array.
        JSONArray ids = new JSONArray();
        for (RoomAnchorBean bean : adapter.getList()) {
            if (bean.ischeck) ids.put(Integer.valueOf(bean.userId));
        }
        return ids;
    }

    private void getAnchors() {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", alldata.getRoomId());
        HttpClient.getInstance().gets("/room/room/anchor", params, new TradeHttpCallback<JsonBean<List<RoomAnchorBean>>>() {
            @Override
            public void onSuccess(JsonBean<List<RoomAnchorBean>> bean) {
                // Clearing first makes a reply replace what the adapter held instead of adding to
                // it.
                adapter.clear();
                adapter.addList(bean.getData());
            }
        });
    }

    private void getGifts() {
        HttpClient.getInstance().gets("/gift/gift/list", null, new TradeHttpCallback<JsonBean<GiftBean>>() {
            @Override
            public void onSuccess(JsonBean<GiftBean> bean) {
                // The reply can come after the dialog has gone. A fragment that is no longer added
                // has no child fragment manager to commit to.
                if (!isAdded()) return;
                liWuFragment = LiWuFragment.newInstance(bean.getData(), alldata);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction().add(R.id.content, liWuFragment);
                // If the user switched to 背包 while the catalogue was loading, tab is 1. The gift
                // fragment is then added and hidden in the same transaction, so it does not cover
                // the backpack.
                if (tab != 0) ft.hide(liWuFragment);
                ft.commitAllowingStateLoss();
            }
        });
    }

    private void showTab(int tab) {
        this.tab = tab;
        liwu.setTextColor(getResources().getColor(tab == 0 ? R.color.color_00F0FF : R.color.white));
        beibao.setTextColor(getResources().getColor(tab == 1 ? R.color.color_00F0FF : R.color.white));
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The first switch to tab 1 creates BeiBaoFragment and adds it. Later switches reuse it.
        if (tab == 1 && beiBaoFragment == null) {
            beiBaoFragment = BeiBaoFragment.newInstance(alldata);
            ft.add(R.id.content, beiBaoFragment);
        }
        Fragment show = tab == 0 ? liWuFragment : beiBaoFragment;
        Fragment hide = tab == 0 ? beiBaoFragment : liWuFragment;
        // The null checks cover tabs that do not exist yet. For example, showTab(1) before the
        // catalogue arrives shows the backpack and has nothing to hide.
        if (show != null) ft.show(show);
        if (hide != null) ft.hide(hide);
        ft.commitAllowingStateLoss();
    }
}
