/*
 * Holds a third-party user's id, nickname, avatar URL, tokens and login platform. The
 * four-argument constructor fills the profile fields and leaves the tokens null until their
 * setters run.
 */
package com.pridelio.sdk.bean;

/**
 * A signed-in third-party user. platform is the login type: 1 WeChat, 2 QQ, 3 Weibo, 4 Facebook.
 */
public class User {
    private String userid;
    private String nickname;
    private String headimgurl;
    private String accessToken;
    private String refreshToken;
    /**
     * Set only through the constructor; the no-argument constructor leaves it 0, which matches no
     * login type.
     */
    private int platform;

    public User() {
    }

    /**
     * ParseJson.getWXUserINfo builds WeChat users with platform 1.
     */
    public User(String userid, String nickname, String headimgurl, int platform) {
        this.userid = userid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
        this.platform = platform;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
