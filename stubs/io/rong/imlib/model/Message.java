// Stand-in for the RongCloud IM SDK (a chat service that can't be had here).
package io.rong.imlib.model;

/** A message from senderUserId in a conversation of the given type. */
public class Message {
    private final String senderUserId;
    private final Conversation.ConversationType conversationType;
    private final MessageContent content;

    private Message(String senderUserId, Conversation.ConversationType conversationType, MessageContent content) {
        this.senderUserId = senderUserId;
        this.conversationType = conversationType;
        this.content = content;
    }

    public static Message obtain(String senderUserId, Conversation.ConversationType type, MessageContent content) {
        return new Message(senderUserId, type, content);
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }
}
