/*
 * Shows a screen whose whole content is inflated from the conversation_list layout, with no
 * behavior of its own beyond that.
 */
package com.calmenia.health.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calmenia.health.R;

public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list);
    }
}
