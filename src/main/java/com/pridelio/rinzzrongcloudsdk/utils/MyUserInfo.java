package com.pridelio.rinzzrongcloudsdk.utils;

/**
 * A chat user as the script side describes it in JSON.
 */
public class MyUserInfo {
    private String userId;
    private String userName;
    private String userImg;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }
}
