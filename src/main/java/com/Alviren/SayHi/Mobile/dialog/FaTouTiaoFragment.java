/*
 * A bottom-anchored dialog for posting a headline message in a room, paid in star coins.
 * onCreateDialog builds a full-width dialog with a transparent background, binds the views through
 * ButterKnife, then runs initData. initData reads the room from the "data" argument, installs a
 * remaining-character counter and fetches the user's coin balance and the cost of a post. The
 * submit button sends the text and the room id, and the dialog is closed only from the request's
 * onSuccess. The recharge button opens a recharge popup and closes the dialog at once.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.FaTouTiaoBean;
import com.Alviren.SayHi.Mobile.bean.FaTouTiaoInFoBean;
import com.Alviren.SayHi.Mobile.bean.FangJianBean;
import com.Alviren.SayHi.Mobile.pop.ChongZhiPop;
import com.alviren.sayhi.common.base.BaseDialogFragment;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FaTouTiaoFragment extends BaseDialogFragment {

    /**
     * Used only to build the counter text; nothing in this class caps the length of the EditText
     * itself.
     */
    private final int Max = 30;
    private Context mContext;
    @BindView(R.id.yijian)
    EditText yijian;
    @BindView(R.id.shengyu)
    TextView shengyu;
    @BindView(R.id.xiaohao)
    TextView xiaohao;
    @BindView(R.id.num)
    TextView num;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept so that onClick can later open the rules dialog with it.
        mContext =getContext();
        int width = getResources().getDisplayMetrics().widthPixels;
        Dialog dialog = new Dialog(mContext, R.style.dialog_no_background);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with a null parent because the dialog window hosts the view; setLayout below
        // supplies the width.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_fatoutiao, null);
        dialog.setContentView(view);
        window.setWindowAnimations(R.style.BottomToTopAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding must come before initData, which reads and writes the bound views.
        ButterKnife.bind(this, view);
        initData();
        return dialog;
    }


    /**
     * The room this headline is posted to; its room id goes into the submit request.
     */
    FangJianBean alldata;
    private void initData() {
        // Requires the caller to have set arguments holding the room under the "data" key.
        alldata = (FangJianBean) getArguments().getSerializable("data");
        yijian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {  //编辑后，显示剩余可输入字数
                // Runs after every edit; for example, 12 typed characters give 30 - 12 = 18, so
                // the label shows "18/30".
                num.setText((Max - s.length()) + "/" + Max);
            }
        });
       getData();
    }

    private void getData() {
        // A null body is sent; the response supplies both the current balance and the cost of one
        // headline.
        HttpClient.getInstance().posts("/gift/gift/head-line/cost", null, new TradeHttpCallback<JsonBean<FaTouTiaoInFoBean>>() {
            @Override
            public void onSuccess(JsonBean<FaTouTiaoInFoBean> dataJsonBean) {
                shengyu.setText("星球币剩余："+dataJsonBean.getData().starCoin);
                xiaohao.setText("需要消耗星球币："+dataJsonBean.getData().cost);
            }
        });

    }
    @OnClick({R.id.guize, R.id.tijiao, R.id.chongzhi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guize:
                new GuiZeDialog(mContext).show();
                break;
            case R.id.tijiao:
                // Empty input stops here with a toast asking for the headline text, and no request
                // is sent; whitespace-only text is not empty for TextUtils.isEmpty, so it passes
                // this check.
                if (TextUtils.isEmpty(yijian.getText().toString())) {
                    ToastUtil.initToast("请输入头条信息");
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("content", yijian.getText().toString());
                    json.put("roomId", alldata.getRoomId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A loading indicator is requested for this call, and dismiss is called only from
                // onSuccess.
                HttpClient.getInstance().posts("/gift/gift/head-line", json, new TradeHttpCallback<JsonBean<FaTouTiaoBean>>() {
                    @Override
                    public void onSuccess(JsonBean<FaTouTiaoBean> dataJsonBean) {
                        dismiss();
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });

                break;
            case R.id.chongzhi: //充值按钮
                // The popup is built from the host activity rather than from this dialog, and the
                // dialog is closed right after.
                new ChongZhiPop(getActivity()).showPopupWindow();
                dismiss();
                break;
        }
    }

}
