/*
 * Stand-in for the Umeng analytics service, which no registry serves. It keeps the configuration
 * that App starts it with and logs it; it collects and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static UMAnalyticsConfig config;

    public static void startWithConfigure(UMAnalyticsConfig config) {
        MobclickAgent.config = config;
        Log.i("MobclickAgent", "analytics stand-in started: appKey=" + config.appKey
                + ", channelId=" + config.channelId);
    }

    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }
}
