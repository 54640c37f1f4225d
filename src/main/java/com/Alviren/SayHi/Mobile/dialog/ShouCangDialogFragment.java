/*
 * Shows a full-width bottom sheet with the room's name, then asks /room/collect/userCollect
 * whether the user already has the room as a favourite, and labels the button to match. The answer
 * stays in isCollect, which also chooses the endpoint on click: cancelCollect when true, collect
 * when false. A successful post shows a matching toast and closes the dialog. quxiao closes it
 * without a request.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.alviren.sayhi.common.base.BaseDialogFragment;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏: favourites or un-favourites the room given as "fangjiandata", after asking
 * /room/collect/userCollect which of the two applies.
 */
public class ShouCangDialogFragment extends BaseDialogFragment {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.shoucang)
    TextView shoucang;

    private FangJianBean alldata;
    /**
     * null until userCollect answers; the button does nothing before that.
     */
    private Boolean isCollect;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context mContext = getContext();
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_shoucang, null);
        dialog.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this, view);
        initData();
        return dialog;
    }

    private void initData() {
        // Requires a FangJianBean under "fangjiandata". Its room id is used both for the status
        // query and for the later post.
        alldata = (FangJianBean) getArguments().getSerializable("fangjiandata");
        name.setText(alldata.getRoomName());
        Map<String, String> map = new HashMap<>();
        map.put("roomId", alldata.getRoomId());
        HttpClient.getInstance().gets("/room/collect/userCollect", map, new TradeHttpCallback<JsonBean<Boolean>>() {
            @Override
            public void onSuccess(JsonBean<Boolean> bean) {
                // Boolean.TRUE.equals turns a null data field into false instead of failing on
                // unboxing, so a missing answer shows "收藏".
                isCollect = Boolean.TRUE.equals(bean.getData());
                shoucang.setText(isCollect ? "取消收藏" : "收藏");
            }
        });
    }

    @OnClick({R.id.shoucang, R.id.quxiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shoucang:
                // Clicks before the status reply are ignored, since the endpoint cannot be chosen
                // yet.
                if (isCollect == null) return;
                JSONObject object = new JSONObject();
                try {
                    object.put("roomId", alldata.getRoomId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // For example, when isCollect is true, {"roomId": id} is posted to cancelCollect
                // and the toast reads "已取消收藏".
                HttpClient.getInstance().posts(isCollect ? "/room/collect/cancelCollect" : "/room/collect/collect", object, new TradeHttpCallback<JsonBean<String>>() {
                    @Override
                    public void onSuccess(JsonBean<String> bean) {
                        // isCollect is read again here. Only the status reply sets it, and that
                        // has already arrived, so the toast matches the request that was sent.
                        ToastUtil.initToast(isCollect ? "已取消收藏" : "收藏成功");
                        dismiss();
                    }
                });
                break;
            case R.id.quxiao:
                dismiss();
                break;
        }
    }
}
