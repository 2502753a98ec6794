/*
 * Detects when the app goes to the background and comes back, and on a return after more than ten
 * seconds away it relaunches WelcomeActivity with a "back2front" extra. It also sets up xUtils and
 * Umeng analytics and exposes the application instance. Two flags record that the app left:
 * onTrimMemory sets background and onActivityStopped sets stoppedInBackground. The next
 * onActivityResumed clears both flags. The static sAppState and the two timestamps carry the
 * result to canShowAd.
 */
package com.dormeria.eyesprotectnurse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.dormeria.eyesprotectnurse.activity.WelcomeActivity;
import com.dormeria.eyesprotectnurse.utils.CompatUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.x;

public class App extends Application {
    public static final int STATE_NORMAL = 0x00;  //正常的
    public static final int STATE_BACK_TO_FRONT = 0x01; //从后台回到前台
    public static final int STATE_FRONT_TO_BACK = 0x02; //从前台切换到后台
    private static App instance;
    /**
     * Set by onTrimMemory when the UI is hidden. Cleared only by the next onActivityResumed.
     */
    private boolean background;
    /**
     * Set when a stopped activity leaves the app off the top, as reported by
     * CompatUtils.isCurAppTop. Cleared with background on the next resume.
     */
    private boolean stoppedInBackground;
    /**
     * Static so that the static canShowAd can read it without an instance. Every callback below
     * overwrites it.
     */
    private static int sAppState = STATE_NORMAL;  //默认是正常的状态
    /**
     * Wall-clock millis from System.currentTimeMillis. canShowAd subtracts this from
     * backToFrontTime.
     */
    private static long frontToBackTime;
    private static long backToFrontTime;




    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance returns this object from here on. Before onCreate it
        // returns null.
        instance = this;
        //Xutils3初始化实例化
        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG);
        // Every hostname check for xUtils HTTPS requests is passed straight to
        // HttpsURLConnection's default verifier.
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        // 友盟统计初始化
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplicationContext(),
                "YOUR_UMENG_APP_KEY", ""));

        // The callbacks run on each activity of the app, so a single stop or resume anywhere
        // drives the state below.
        App.this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("cyh22","99999999999999-------");
                //Activity.onResume并不能准确反应应用前后台的切换，
                //准确机制是检测前一个Activity的onPause和当前Activity的onResume执行时机
                if (background || stoppedInBackground) {
                    // Both flags are cleared so only the first resume after a return counts as
                    // back-to-front. Later resumes take the else branch.
                    background = false;
                    stoppedInBackground = false;
                    sAppState = STATE_BACK_TO_FRONT;
                    backToFrontTime = System.currentTimeMillis();
                    // Example: the app left at t=0 and returned at t=15000, so 15000 > 10000 and
                    // WelcomeActivity opens. A return at t=8000 opens nothing.
                    if (canShowAd()) {
                        Intent intent = new Intent(activity, WelcomeActivity.class);
                        // 表示是从后台回到前台的状态
                        intent.putExtra("back2front", true);
                        // startActivity here is the Application's, not the activity's. A start
                        // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                   sAppState = STATE_NORMAL;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.i("cyh22","88888888888-------");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // stop可能是前台到后台的临界状态
                if (!CompatUtils.isCurAppTop(activity)) {
                    sAppState = STATE_FRONT_TO_BACK;
                    frontToBackTime = System.currentTimeMillis();
                    stoppedInBackground = true;
                } else {
                    sAppState = STATE_NORMAL;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });



    }
    /**
     * 切换到后台时处理逻辑--回调
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN and BACKGROUND mark the app as away outright. COMPLETE rechecks whether the
        // app is on top. Any other level leaves background as it was.
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_BACKGROUND){
            background = true;
        } else if (level == TRIM_MEMORY_COMPLETE){
            background = !CompatUtils.isCurAppTop(this);
        }
        if (background) {
            // Later callbacks while still away keep the time the app first left.
            if (sAppState != STATE_FRONT_TO_BACK) {
                frontToBackTime = System.currentTimeMillis();
            }
            sAppState = STATE_FRONT_TO_BACK;
        } else {
            sAppState = STATE_NORMAL;
        }
    }

    public static boolean canShowAd() {
        //当app切换到后台停留时间大于10秒以上，才去显示广告页面
        return sAppState == STATE_BACK_TO_FRONT && (backToFrontTime - frontToBackTime > 10000);
    }

    /**
     * Returns false when no active network exists, since getActiveNetworkInfo gives null then.
     * Otherwise the network must be both connected and available.
     */
    public boolean isNetworkReachable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                CONNECTIVITY_SERVICE);
        NetworkInfo current = cm.getActiveNetworkInfo();
        if (current == null) {
            return false;
        }
        return (current.isConnected() && current.isAvailable());
    }

    public static synchronized App getInstance() {
        return instance;
    }



}
