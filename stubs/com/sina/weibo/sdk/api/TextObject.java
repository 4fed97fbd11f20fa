// Stand-in for the Weibo SDK (a sign-in and share service that can't be had here).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
