/*
 * Lets the user edit their nickname, shows the star-coin balance and opens a top-up popup.
 * initData fills the field from the stored user and loads the balance, and event 9013 reloads it.
 * Title action 4 sends a PUT with the typed nickname, then passes the nickname the server returns
 * to the Tencent IM profile via setSelfInfo. Whether the IM call succeeds or fails, event 9005 is
 * posted and the local UserBean is saved with the new nickname. Title action 2 closes the screen.
 */
package com.Alviren.SayHi.Mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.Alviren.SayHi.Mobile.R;
import com.Alviren.SayHi.Mobile.bean.BalanceBean;
import com.Alviren.SayHi.Mobile.bean.NickNameBean;
import com.Alviren.SayHi.Mobile.pop.ChongZhiPop;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.alviren.sayhi.common.base.BaseActivity;
import com.alviren.sayhi.common.bean.MessageEvent;
import com.alviren.sayhi.common.bean.UserBean;
import com.alviren.sayhi.common.http.HttpClient;
import com.alviren.sayhi.common.http.JsonBean;
import com.alviren.sayhi.common.http.TradeHttpCallback;
import com.alviren.sayhi.common.utils.UserUtil;
import com.alviren.sayhi.common.widget.EditTextWithDel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NickName extends BaseActivity {
    @BindView(R.id.nicheng)
    EditTextWithDel nicheng;
    @BindView(R.id.balance)
    TextView balance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle persistentState) {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        // Only code 9013 triggers a balance reload here; other codes get only the base handling.
        if (event.getCode() == 9013) {
            getData();
        }
    }

    @Override
    protected void initData() {
        UserBean bean = UserUtil.getUserBean();
        // The field starts with the nickname saved locally in UserUtil.
        nicheng.setText(bean.getNickname());
        getData();
    }

    private void getData() {
        // Sends no query map; the response's starCoin is shown inside full-width parentheses with
        // a balance label.
        HttpClient.getInstance().gets("/asset/account/balance", null, new TradeHttpCallback<JsonBean<BalanceBean>>() {

            @Override
            public void onSuccess(JsonBean<BalanceBean> data) {
                balance.setText("（余额" + data.getData().starCoin + "）");
            }
        });
    }

    @Override
    protected void onTitleListener(View view, int type, String title) {
        super.onTitleListener(view, type, title);
        // Title type 2 closes the screen and 4 saves; other types get only the super handling.
        if (type == 2) {
            finish();
        } else if (type == 4) {
            JSONObject object = new JSONObject();
            try {
                // The text is sent as typed, with no length or empty check on this side.
                object.put("nickname", nicheng.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient.getInstance().put("/user/user/nickname", object, new TradeHttpCallback<JsonBean<NickNameBean>>() {
                @Override
                public boolean showLoadingDialog() {
                    return true;
                }

                @Override
                public void onSuccess(JsonBean<NickNameBean> data) {
                    final V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                    // The IM profile gets the nickname the server returned, not the text typed in
                    // the field.
                    v2TIMUserFullInfo.setNickname(data.getData().nickname);
                    V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            // Closing the screen happens only after the IM update succeeds. If the
                            // IM update fails, the 9005 event and the local user update still run,
                            // the error is shown and the screen stays open.
                            EventBus.getDefault().post(new MessageEvent(9005));

                            // The local user copy is changed and saved back, so later reads
                            // through UserUtil see the new nickname.
                            UserBean bean = UserUtil.getUserBean();
                            bean.setNickname(data.getData().nickname);
                            UserUtil.setUserBean(bean);
                            finish();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            EventBus.getDefault().post(new MessageEvent(9005));

                            UserBean bean = UserUtil.getUserBean();
                            bean.setNickname(data.getData().nickname);
                            UserUtil.setUserBean(bean);
                            // Shows the IM error description.
                            Toast.makeText(NickName.this, desc, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    @OnClick({R.id.chongzhi})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.chongzhi) {
            // Each tap builds and shows a new popup.
            ChongZhiPop pop = new ChongZhiPop(this);
            pop.showPopupWindow();
        }
    }
}
