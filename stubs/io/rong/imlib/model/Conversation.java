// Stand-in for the RongCloud IM SDK (a chat service that can't be had here).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE
    }
}
