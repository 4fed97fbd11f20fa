// Stand-in for the anti-addiction real-name service (can't be had here). Every player has no real name
// (type 0) until a test's own call to setUserType sets another type: 1 under 8, 2 from 8 to 16, 3 from 16
// to 17, 4 adult.
package com.antiaddiction.sdk;

import android.util.Log;

public class AntiAddictionKit {
    private static int userType = 0;

    /** For tests only. */
    public static void setUserType(int type) {
        userType = type;
    }

    public static int getUserType(String userId) {
        return userType;
    }

    public static void checkPayLimit(int amount) {
        Log.i("AntiAddictionKit", "checkPayLimit " + amount);
    }
}
