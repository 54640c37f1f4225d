package com.tencent.qcloud.tuikit.tuisearch.classicui.page;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.imsdk.v2.ImServer;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIKit's search screen (TUIKit is not served): finds the signed-in user's
 * conversations whose peer's name or text messages contain the keyword; a tap opens the chat.
 */
public class SearchMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        EditText keyword = new EditText(this);
        keyword.setHint("搜索联系人、聊天记录");
        Button go = new Button(this);
        go.setText("搜索");
        bar.addView(keyword, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(go);
        root.addView(bar);
        List<ConversationInfo> results = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> TUIConversationUtils.startChatActivity(results.get(position)));
        root.addView(list);
        go.setOnClickListener(v -> {
            results.clear();
            titles.clear();
            String me = TUILogin.getLoginUser();
            String text = keyword.getText().toString().trim();
            if (me != null && !text.isEmpty()) {
                for (ImServer.Conversation c : ImServer.get().search(me, text)) {
                    ConversationInfo info = new ConversationInfo();
                    info.setId(c.getPeer());
                    info.setTitle(ImServer.get().nameOf(c.getPeer()));
                    results.add(info);
                    titles.add(info.getTitle());
                }
            }
            adapter.notifyDataSetChanged();
        });
        setContentView(root);
    }
}
