/*
 * Robolectric tests that drive the app from the launcher intent through the splash to
 * MainActivity. They also cover the splash shown on return from background, the about screen, the
 * back key and App's network check. launch() advances the main looper past the two-second splash
 * and rebuilds MainActivity from the intent the splash recorded. The background tests depend on
 * the running-task list the ActivityManager shadow reports, so one of them sets that list
 * explicitly.
 */
package com.dormeria.eyesprotectnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dormeria.eyesprotectnurse.activity.AboutActivity;
import com.dormeria.eyesprotectnurse.activity.MainActivity;
import com.dormeria.eyesprotectnurse.activity.WelcomeActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

/** Launch, return from the background, about, back key and the network check. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dormeria.eyesprotectnurse")
public class AppTest {
    /**
     * The shared App instance, through which the tests reach the package manager, content resolver
     * and system services.
     */
    private final App app = App.getInstance();

    /** The launcher's activity, WelcomeActivity, opens MainActivity after the splash delay. */
    private MainActivity launch() {
        // The launcher intent has no back2front extra, so the splash takes the path that starts
        // MainActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // Two seconds of looper time runs the splash's delayed task. Less time would leave the
        // task pending and isFinishing false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Shadows only record starts without running them, so MainActivity is built here from the
        // recorded intent.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launchShowsMainWithStatusBarAndSystemBrightness() {
        // Brightness 128 of 255 should show as 50 on the 0-100 slider, since 128/2.55 is about
        // 50.2.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        MainActivity main = launch();
        assertEquals(main.getColor(R.color.status_grey), main.getWindow().getStatusBarColor());
        assertEquals(50, ((SeekBar) main.findViewById(R.id.croller_bright)).getProgress());
        // Neither the start nor leaving eye care raises the system brightness.
        ToggleButton eyeCare = main.findViewById(R.id.switch_butt);
        // Toggling eye care on and then off must leave the system brightness at the 128 written
        // above.
        eyeCare.setChecked(true);
        eyeCare.setChecked(false);
        assertEquals(128, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void backFromBackgroundAfterTenSecondsShowsSplashOnly() {
        // The same activity is stopped and restarted in place to act out leaving the app and
        // coming back.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        // Eleven seconds is past the ten-second limit, so the return starts the splash with
        // back2front set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        main.restart().start().resume();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("back2front", false));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        // With back2front the splash only finishes and starts nothing, which leaves MainActivity
        // on top.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        main.pause().stop();
        // Exactly ten seconds is not enough, so no splash starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        main.restart().start().resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Stopped while the app's own activity is on top: not in the background.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        // With MainActivity listed as the top task, the stop looks like a move within the app, so
        // even eleven seconds starts no splash.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        main.restart().start().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity main = launch();
        // The about_us click records a start of AboutActivity, which is then built from that
        // intent.
        main.findViewById(R.id.about_us).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        TextView version = activity.findViewById(R.id.about_version);
        // The formatted about_version text must read "Version " followed by the build's version
        // name.
        assertEquals("Version " + BuildConfig.VERSION_NAME, version.getText().toString());
    }

    @Test
    public void backKeyGoesHomeAndEndsTheProcess() {
        MainActivity main = launch();
        // The back key is consumed: instead of a plain finish it sends the user to the home screen
        // and kills the process.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The killed list is cleared so the second check proves that onBackPressed alone also
        // kills the process.
        ShadowProcess.clearKilledProcesses();
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void networkReachableOnlyWhenConnected() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Three cases are checked: no active network, a disconnected Wi-Fi network and a connected
        // one. Only the last counts as reachable.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(app.isNetworkReachable());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(app.isNetworkReachable());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(app.isNetworkReachable());
    }
}
