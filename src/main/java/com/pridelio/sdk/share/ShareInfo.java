/*
 * Holds one share request. Every field except bitmap is fixed at construction, and bitmap is set
 * afterwards through setBitmap.
 */
package com.pridelio.sdk.share;

import android.graphics.Bitmap;

/**
 * What to share. shareType: 1 web page, 2 text and link, 3 image; shareChannel: 0 chat or QQ, 1 timeline
 * or Qzone.
 */
public class ShareInfo {
    private final int shareType;
    private final int shareChannel;
    private final String title;
    private final String localImgUrl;
    private final String link;
    private final String content;
    /**
     * Null until setBitmap runs; this is the only field that can change after construction.
     */
    private Bitmap bitmap;

    /**
     * Takes shareType and shareChannel as the coded ints described above, without checking their
     * range.
     */
    public ShareInfo(int shareType, int shareChannel, String title, String localImgUrl, String link, String content) {
        this.shareType = shareType;
        this.shareChannel = shareChannel;
        this.title = title;
        this.localImgUrl = localImgUrl;
        this.link = link;
        this.content = content;
    }

    public int getShareType() {
        return shareType;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public String getTitle() {
        return title;
    }

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
