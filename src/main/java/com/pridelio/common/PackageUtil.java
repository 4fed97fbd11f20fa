/*
 * Answers package queries for this app and for other apps through the activity's PackageManager.
 * versionName and versionCode look up this app's own PackageInfo by packageName(). installed
 * checks any package name, and the isInstall helpers apply it to fixed package names. A lookup
 * that throws NameNotFoundException returns a fallback value instead of propagating.
 */
package com.pridelio.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.javascript.AppActivity;

public class PackageUtil {
    public static String packageName() {
        return AppActivity.getAppActivity().getPackageName();
    }

    public static String versionName() {
        try {
            // Flag 0 asks for the basic PackageInfo with no extra sections, which is enough for
            // the version fields.
            PackageInfo packageInfo = AppActivity.getAppActivity().getPackageManager().getPackageInfo(packageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws; callers get an empty string, not null.
        return "";
    }

    public static int versionCode() {
        try {
            PackageInfo packageInfo = AppActivity.getAppActivity().getPackageManager().getPackageInfo(packageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 marks a failed lookup.
        return -1;
    }

    public static boolean installed(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppActivity.getAppActivity().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package surfaces as NameNotFoundException and leaves packageInfo null, so null
        // here means not installed.
        if (packageInfo == null) {
            System.out.println("app " + pkgName + " not installed");
            return false;
        } else {
            System.out.println("app " + pkgName + " installed");
            return true;
        }
    }

    public static boolean isInstallWechat() {
        return installed("com.tencent.mm");
    }

    public static boolean isInstallQQ() {
        return installed("com.tencent.mobileqq");
    }

    public static boolean isInstallSinaWeibo() {
        return installed("com.sina.weibo");
    }

    public static boolean isInstallFacebook() {
        return installed("com.facebook.katana");
    }

    public static boolean isInstallTwitter() {
        return false;
    }
}
