/*
 * Stand-in for RongCloud IM's RongIM (the UI kit), which can't be had here. init and connect go to
 * the stand-in chat service in RongIMClient. startPrivateChat records the chat and opens the
 * stand-in's own chat screen (PrivateChatActivity); startConversationList opens the app's
 * conversation list screen through an implicit intent on rong://<package>/conversationlist, which
 * the app's manifest routes to its ConversationListActivity.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static void init(Context context) {
        RongIMClient.init(context);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    /** An empty title shows the target's id. */
    public void startPrivateChat(Context context, String targetId, String title) {
        RongIMClient.getInstance().openPrivateChat(targetId, title);
        Intent intent = new Intent(context, PrivateChatActivity.class);
        intent.putExtra(PrivateChatActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(PrivateChatActivity.EXTRA_TITLE, title);
        start(context, intent);
    }

    public void startConversationList(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://" + context.getPackageName() + "/conversationlist"));
        intent.setPackage(context.getPackageName());
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
