/*
 * Static helpers called from script code for device and app actions: opening links, other apps and
 * an email chooser, clipboard copy, vibration, recursive file deletion, parsing query strings, and
 * building a device identifier. Most helpers reach the system through the Activity or Context that
 * AppActivity exposes statically, so they depend on AppActivity being live. copyMgr posts its work
 * to the UI thread and doJsBridgeEvalString posts to the GL thread; the rest run on the caller's
 * thread. getIdentifierForIdentifier and getUUID share the static uuid field and a
 * SharedPreferences file, so one generated UUID is reused across launches.
 */
package com.pridelio.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class Common {


    private static String uuid;

    static void openUrl(final String linkUrl) {
        // 创建Intent对象， 以便打开网页

        Uri uri = Uri.parse(linkUrl);
        // ACTION_VIEW hands the parsed URI to whichever app the system resolves for it.
        Intent it = new Intent(Intent.ACTION_VIEW, uri);

        AppActivity.getAppActivity().startActivity(it);
    }

    static boolean openApp(String uri) {
        // The argument is a package name; any exception from the launch is turned into false.
        if (PackageUtil.installed(uri)) {
            try {
                Intent i = AppActivity.getContext().getPackageManager().getLaunchIntentForPackage(uri);
                AppActivity.getContext().startActivity(i);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    static void emailUs(String subject, String mail, String body) {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses, so the single mail value is wrapped.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        AppActivity.getAppActivity().startActivity(Intent.createChooser(emailIntent, "Sending email..."));
    }

    public static int getUserApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static void copyMgr(final String mgrText) {
        AppActivity.getAppActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Both branches fetch the same service. The newer branch stores a labelled
                    // plain-text ClipData, while the older one sets trimmed text, so only the
                    // older path drops surrounding whitespace.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clip = (ClipboardManager) AppActivity.getAppActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setPrimaryClip(ClipData.newPlainText("data", mgrText));

                    } else {
                        ClipboardManager clip = (ClipboardManager) AppActivity.getAppActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(mgrText.trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static boolean followWechat() {
        // Uses the same pattern as openApp, with a fixed package name: launch failures return
        // false.
        if (PackageUtil.isInstallWechat()) {
            try {
                Intent intent = AppActivity.getAppActivity().getPackageManager().
                        getLaunchIntentForPackage("com.tencent.mm");
                AppActivity.getAppActivity().startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


    public static boolean addQQGroup() {
        if (PackageUtil.isInstallQQ()) {
            try {
                Intent intent = AppActivity.getAppActivity().getPackageManager().
                        getLaunchIntentForPackage("com.tencent.mobileqq");
                AppActivity.getAppActivity().startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean deleteFile(String pathOrFile) {
        // Null, blank and missing paths count as already deleted and return true.
        if (pathOrFile == null || pathOrFile.trim().equals("")) {
            return true;
        }
        File file = new File(pathOrFile);
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        if (!file.isDirectory()) {
            return false;
        }
        // Children are deleted first because File.delete removes a directory only when it is
        // empty. Their results are ignored, so a failure shows up only as false from the final
        // delete of this directory.
        for (File f : file.listFiles()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteFile(f.getAbsolutePath());
            }
        }
        return file.delete();
    }

    private static Vibrator mVibrator;

    public static void doDeviceShake() {
        if (mVibrator == null) {
            // The Vibrator is looked up once and cached in mVibrator for later calls.
            mVibrator = (Vibrator)
                    AppActivity.getAppActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Vibrates for 300 ms.
        mVibrator.vibrate(300);
    }

    public static void doJsBridgeEvalString(final String finalData) {
        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(finalData);
            }
        });
    }

    public static JSONObject urlToParamsObj(String baseUrl) {
        // "a=1&b=2" yields {"a":"1","b":"2"}, with values kept as strings and a repeated key
        // keeping its last value. For "a=", split drops the trailing empty string and leaves one
        // element, so keyValue[1] throws and the whole result is null. For "a=1=2", only "1" is
        // kept as the value.
        String[] paramStrs = baseUrl.split("&");
        JSONObject paramsObj = new JSONObject();
        for (int i = 0; i < paramStrs.length; i++) {
            String params = paramStrs[i];
            String[] keyValue = params.split("=");
            try {
                paramsObj.put(keyValue[0], keyValue[1]);
            } catch (Exception e) {
                return null;
            }
        }
        return paramsObj;
    }

    public static String getIdentifierForIdentifier() {
        // The result always starts with "a", followed by "imei" and the device ID, else "sn" and
        // the SIM serial, else "id" and the stored UUID. If a telephony call throws, the catch
        // builds the UUID form instead.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("a");
        try {
            TelephonyManager tm = (TelephonyManager) AppActivity.getAppActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                stringBuilder.append("imei");
                stringBuilder.append(imei);
                return stringBuilder.toString();
            }
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                stringBuilder.append("sn");
                stringBuilder.append(sn);
                return stringBuilder.toString();
            }
            String uuid = getUUID();
            if (!TextUtils.isEmpty(uuid)) {
                stringBuilder.append("id");
                stringBuilder.append(uuid);
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stringBuilder.append("id");
            stringBuilder.append(getUUID());
            return stringBuilder.toString();
        }
        return stringBuilder.toString();
    }

    public static String getUUID() {
        // The stored value is read on every call, and a new random UUID is saved only when none is
        // stored, so later calls and launches return the same value; commit writes synchronously.
        SharedPreferences mShare = AppActivity.getAppActivity().getSharedPreferences("uuid", Context.MODE_PRIVATE);
        if (mShare != null) {
            uuid = mShare.getString("uuid", "");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            mShare.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }


}
