/*
 * Reports a file upload outcome back to the game's JavaScript by formatting the result flag and
 * object name into an OtherCallbackJSMgr.ossUpFileResult call and running it on the Cocos GL
 * thread.
 */
package com.pridelio.common;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class OSSUtil {
    private static void upFileResultCallback(final boolean isSuccess, final String objName) {
        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The flag goes in quotes as '1' or '0', so the script receives a string, and
                // objName is escaped by Login.jsString so a quote cannot end the literal; success
                // with name a'b gives ossUpFileResult('1', 'a\'b').
                Cocos2dxJavascriptJavaBridge.evalString(String.format("OtherCallbackJSMgr.ossUpFileResult('%d', '%s')", isSuccess ? 1 : 0, Login.jsString(objName)));
            }
        });
    }

    public static void initOSS(String endpoint, String accessKeyId, String accessKeySecret, String securityToken, String bucketName, String domainUrl) {

    }

    public static void uploadFileWithData(String objectKey, String autoResign, String data) {

    }

    public static void uploadFileWithPath(String objectKey, String autoResign, String path) {

    }

    public static void downloadFile(String serviceUrl, String autoResign, String filePath) {

    }

    public static void deleteFile(String oldKey, String autoResign) {

    }

    public static void refreshToken(final String accessKeyId, final String accessKeySecret, final String token) {

    }
}
