/*
 * Stand-in for RongCloud IM's Conversation, which can't be had here: one private chat of the
 * connected user, with its target, title and latest message.
 */
package io.rong.imlib.model;

public class Conversation {
    private final String targetId;
    private String conversationTitle;
    private String latestMessage;
    private long sentTime;

    public Conversation(String targetId, String conversationTitle) {
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    /** The text of the latest message sent, or null when none has been. */
    public String getLatestMessage() {
        return latestMessage;
    }

    /** When the latest message was sent (System.currentTimeMillis), 0 when none has been. */
    public long getSentTime() {
        return sentTime;
    }

    public void setLatestMessage(String latestMessage, long sentTime) {
        this.latestMessage = latestMessage;
        this.sentTime = sentTime;
    }
}
