/*
 * Holds a sender's user id and an integer message status as a plain mutable bean with getters and
 * setters.
 */
package com.pridelio.rinzzrongcloudsdk;

public class FriendReqResBean {

    private String fromUserId;
    private int msgStatus;

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }


}
