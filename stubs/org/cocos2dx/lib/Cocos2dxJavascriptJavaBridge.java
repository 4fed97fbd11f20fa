// Stand-in for the Cocos2d-x script bridge: the game's script side is not here, so each script it
// would receive is written to the Android log under the tag "evalString".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 1;
    }
}
