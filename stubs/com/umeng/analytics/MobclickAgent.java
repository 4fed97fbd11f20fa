// Stand-in for Umeng statistics (a statistics service that can't be had here): it logs each event it is given (tag UMGameAgent).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_GAME
    }

    public static class UMAnalyticsConfig {
        public final String appKey;
        public final String channelId;
        public final EScenarioType scenarioType;

        public UMAnalyticsConfig(Context context, String appKey, String channelId, EScenarioType scenarioType) {
            this.appKey = appKey;
            this.channelId = channelId;
            this.scenarioType = scenarioType;
        }
    }
}
