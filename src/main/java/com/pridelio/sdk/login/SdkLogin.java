package com.pridelio.sdk.login;

import com.pridelio.sdk.bean.User;

/**
 * Login outcome: resultCode 0 success, 1 failure, -1 cancel, 3 app not installed or profile not read;
 * platform is the login type; user is set on success.
 */
public interface SdkLogin {
    void loginResult(int resultCode, String code, int platform, User user, String msg);
}
