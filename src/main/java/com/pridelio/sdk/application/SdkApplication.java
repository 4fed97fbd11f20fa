/*
 * Initializes the Facebook SDK as soon as the application is created, before any login needs its
 * callback manager.
 */
package com.pridelio.sdk.application;

import android.app.Application;

import com.pridelio.sdk.login.FacebookLogin;

public class SdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookLogin.initSdk(this);
    }

}
