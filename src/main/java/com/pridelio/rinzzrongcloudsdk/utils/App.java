package com.pridelio.rinzzrongcloudsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class App {
    /**
     * The name of the process this code runs in, or null when it can't be found.
     */
    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }
}
