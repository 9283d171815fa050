/*
 * Part of the stand-in for RongCloud IM's UI kit, which can't be had here: its private chat
 * screen, with views built in code. It shows the chat's title, the texts sent so far and a text
 * box with a send button; sent texts are kept in memory by the stand-in chat service
 * (RongIMClient).
 */
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatActivity extends Activity {
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TITLE = "title";

    private String targetId;
    private final List<String> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(this);
        titleView.setText(TextUtils.isEmpty(title) ? targetId : title);
        titleView.setTextSize(18);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        bar.setPadding(pad, pad, pad, pad);
        input = new EditText(this);
        input.setHint("输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    RongIMClient.getInstance().sendTextMessage(targetId, text);
                    input.setText("");
                    refresh();
                }
            }
        });
        bar.addView(send);
        root.addView(bar);

        setContentView(root);
        refresh();
    }

    private void refresh() {
        shown.clear();
        shown.addAll(RongIMClient.getInstance().getMessages(targetId));
        adapter.notifyDataSetChanged();
    }
}
