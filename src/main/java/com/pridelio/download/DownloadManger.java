/*
 * Downloads an APK and launches the system installer for it, in two variants. downloadApk shows a
 * native horizontal progress dialog with a cancel button, while downloadPridelioGameApk reports
 * progress to JavaScript instead. Both hand the transfer to HttpConnectionUtil.downloadFile on a
 * new thread, and their DownCallback posts dialog updates to the UI thread and script calls to the
 * GL thread. The shared volatile isPause flag carries cancellation to the download through
 * isPauseDown: cancel paths set it true, and success or error resets it to false.
 */
package com.pridelio.download;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.pridelio.common.Common;
import com.pridelio.common.PackageUtil;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class DownloadManger {

    /**
     * Volatile because it is written from UI code (the cancel button, cancelDownloadApk) and read
     * from the download callback; after a cancel it stays true until that download reports success
     * or error.
     */
    public static volatile boolean isPause = false;

    /**
     * versionCodeForNet only names the file: the package name, an underscore, the version and
     * .apk, so version 12 gives <package>_12.apk in the external cache directory.
     */
    public static void downloadApk(final String url, int versionCodeForNet) {
        final String downloadPathString = getDownloadPathString();
        final String apkFileName = AppActivity.getContext().getPackageName() + "_" + versionCodeForNet + ".apk";
        AppActivity.getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // All dialog work happens inside this runOnUiThread block, since Android views may
                // only be touched from the UI thread and downloadApk may be called from any
                // thread.
                final ProgressDialog progressDialog = new ProgressDialog(AppActivity.getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);

                // Cancelling deletes the partial file at the same path the download writes to,
                // then raises isPause so isPauseDown reports true to the downloader.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Common.deleteFile(downloadPathString + File.separatorChar + apkFileName);
                        isPause = true;
                    }
                });
                // Progress is shown in whole megabytes, matching the values computed in
                // onProgress.
                progressDialog.setProgressNumberFormat("%1d M/%2d M");
                progressDialog.setProgress(0);
                AppActivity.getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
                // Network work goes on a fresh thread because this block runs on the UI thread;
                // the callbacks post any UI changes back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpConnectionUtil.downloadFile(url, downloadPathString, apkFileName, new DownCallback() {
                            @Override
                            public void onSuccess(File file, String fileName) {
                                closeProgressDialog(progressDialog);
                                installApk(apkFileName);
                                isPause = false;
                            }

                            @Override
                            public void onProgress(long total, long currentLenght, String fileName) {
                                // Bytes are truncated to whole MiB by integer division: a total of
                                // 5,500,000 gives 5,500,000/1024/1024 = 5, and a file under 1 MiB
                                // shows 0 of 0.
                                int max = (int) (total / 1024 / 1024);
                                int current = (int) (currentLenght / 1024 / 1024);
                                updateProgress(progressDialog, current, max);
                            }

                            @Override
                            public void onError(String err) {
                                closeProgressDialog(progressDialog);
                                isPause = false;
                            }

                            @Override
                            public boolean isPauseDown() {
                                return isPause;
                            }
                        });
                    }
                }).start();
            }
        });


    }

    /**
     * Posted to the UI thread because it is called from the download callback, not from UI code;
     * progress is set before max on each update.
     */
    private static void updateProgress(final ProgressDialog dialog, final int current, final int max) {
        AppActivity.getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setProgress(current);
                dialog.setMax(max);
            }
        });
    }

    /**
     * Dismisses only while the dialog is still showing, so a second call after it is gone does
     * nothing.
     */
    private static void closeProgressDialog(final ProgressDialog dialog) {
        AppActivity.getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Resolves fileName against the download directory, then fires an ACTION_VIEW intent with the
     * APK MIME type on the UI thread; if the file does not exist, nothing happens.
     */
    public static void installApk(String fileName) {
        String pathName = getDownloadPathString() + File.separatorChar + fileName;
        final File file = new File(pathName);
        AppActivity.getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (file != null && file.exists()) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri apkUri;
                    // From Android N a file URI may not be passed to another app, so a
                    // FileProvider content URI with read permission is used; older versions take
                    // the plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        apkUri = FileProvider.getUriForFile(AppActivity.getAppActivity(), "com.pridelio.thesameworldol.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        apkUri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    AppActivity.getAppActivity().startActivity(intent);
                }
            }
        });


    }

    /**
     * Removes <package>_temp.apk from the download directory; downloadPridelioGameApk calls this
     * before each download.
     */
    public static void clearupDownloadCache() {
        String apkName = PackageUtil.packageName();
        String pathName = getDownloadPathString() + File.separatorChar + apkName + "_temp.apk";
        Common.deleteFile(pathName);
    }

    /**
     * Deletes the file named by the package name alone, which is the name downloadPridelioGameApk
     * saves to, and raises isPause for the running download.
     */
    public static void cancelDownloadApk() {
        String apkName = PackageUtil.packageName();
        String pathName = getDownloadPathString() + File.separatorChar + apkName;
        Common.deleteFile(pathName);
        isPause = true;
    }

    /**
     * Every download, delete and install path in this class is built from this directory.
     */
    public static String getDownloadPathString() {
        return AppActivity.getContext().getExternalCacheDir().getAbsolutePath();
    }


    /**
     * Unlike downloadApk, this shows no dialog: it clears the temp file, saves under the bare
     * package name, and reports progress to the script side.
     */
    public static void downloadPridelioGameApk(final String url) {
        final String apkName = PackageUtil.packageName();
        DownloadManger.clearupDownloadCache();
        final String downloadPathString = getDownloadPathString();
        AppActivity.getAppActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpConnectionUtil.downloadFile(url, downloadPathString, apkName, new DownCallback() {
                            @Override
                            public void onSuccess(File file, String fileName) {
                                // Installs using the file name the downloader reports, not
                                // apkName.
                                installApk(fileName);
                                isPause = false;
                            }

                            @Override
                            public void onProgress(long total, long currentLenght, final String packageName) {
                                // percent is a fraction from 0 to 1, not 0 to 100: 2,621,440 of
                                // 10,485,760 bytes gives 0.25, which %f renders as 0.250000, and
                                // max is 10 MiB. A total of 0 yields NaN or infinity.
                                final int max = (int) (total / 1024 / 1024);
                                final float percent = (float) ((double) currentLenght / total);
                                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // All three values reach the script as quoted strings, so
                                        // the JS side receives text, not numbers.
                                        final String jsStr = String.format("OtherCallbackJSMgr.refreshDownApkProgress('%f', '%d', '%s')", percent, max, packageName);
                                        Cocos2dxJavascriptJavaBridge.evalString(jsStr);
                                    }
                                });
                            }

                            @Override
                            public void onError(String err) {
                                isPause = false;
                            }

                            @Override
                            public boolean isPauseDown() {
                                return isPause;
                            }
                        });
                    }
                }).start();
            }
        });
    }


}
