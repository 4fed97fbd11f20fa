// Stand-in for the QQ connect SDK (a sign-in and share service that can't be had here).
package com.tencent.tauth;

public class UiError {
}
