/*
 * Thin static wrappers that pass chat actions to the RongIM library: connecting with a token,
 * opening a one-to-one chat, and opening the conversation list. Nothing is stored here; each
 * method forwards straight to RongIM.
 */
package com.calmenia.health.chat;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class Rong_Method {

    public static final String CHAT_TOKENT_KEY = "rongyun_token";

    /**
     * @param uid 要与之聊天的用户id
     * @param title 要与之聊天的用户名字
     */
    public static final void openChatWin(Context context,String uid,String title){
        /**
         * 启动单聊
         * context - 应用上下文。
         * targetUserId - 要与之聊天的用户 Id。
         * title - 聊天的标题，如果传入空值，则默认显示与之聊天的用户名称。
         */
        RongIM.getInstance().startPrivateChat(context, uid, title);
    }

    /**
     * 打开聊天会话列表
     */
    public static final void openChatListWin(Context context) {
        RongIM.getInstance().startConversationList(context);
    }

    public static final void connectRong(final String token, final RongIMClient.ConnectCallback callback) {
       // The result of connecting comes back only through the callback; this method itself returns
       // nothing.
       RongIM.connect(token, callback);
    }
}
