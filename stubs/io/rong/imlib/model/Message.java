// Stand-in for the RongCloud IM SDK (a chat service that can't be had here).
package io.rong.imlib.model;

/** A message from senderUserId. */
public class Message {
    private final String senderUserId;
    private final MessageContent content;

    private Message(String senderUserId, MessageContent content) {
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public static Message obtain(String senderUserId, MessageContent content) {
        return new Message(senderUserId, content);
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }
}
