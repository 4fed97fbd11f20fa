// Stand-in for the Weibo SDK (a sign-in and share service that can't be had here).
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
