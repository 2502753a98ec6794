/*
 * Drives MainActivity's controls through Robolectric and checks the system settings, window
 * attributes and icons they change. Tests that grant overlay permission through ShadowSettings see
 * the controls act directly. The permission-gate test leaves the permission refused and checks
 * that each control opens PermissionDialog for a result under its own request code. It then checks
 * that results delivered after granting replay the blocked action. The static helpers touch,
 * systemInt and iconOn are shared with BlueLightFilterTest.
 */
package com.dormeria.eyesprotectnurse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dormeria.eyesprotectnurse.R;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSettings;

/** Brightness, auto brightness, help and the permission gate on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Sends a down and an up event at x and y=5 with one timestamp. A SeekBar jumps to the touched
     * spot, and a toggle reacts as to a tap.
     */
    static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /**
     * Settings.System.getInt without a default throws when the setting is unset, so a missing
     * write fails the test.
     */
    public static int systemInt(Activity activity, String name) throws Exception {
        return Settings.System.getInt(activity.getContentResolver(), name);
    }

    /**
     * An icon counts as on when its bitmap was created from icon_chackopen. A drawable that is not
     * a BitmapDrawable throws ClassCastException here.
     */
    public static boolean iconOn(ImageView icon) {
        return shadowOf(((BitmapDrawable) icon.getDrawable())).getCreatedFromResId() == R.drawable.icon_chackopen;
    }

    @Test
    public void brightnessSliderSetsManualSystemAndWindowBrightness() throws Exception {
        // The overlay grant must come before the build so the slider acts rather than asking for
        // permission.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeekBar bright = main.findViewById(R.id.croller_bright);
        // A touch at 70% of the width should give a progress above 50; the exact value depends on
        // the bar's padding.
        touch(bright, bright.getWidth() * 0.7f);
        int progress = bright.getProgress();
        assertTrue(progress > 50);
        // Progress maps to 0-255 rounded up: progress 70 gives ceil(178.5) = 179, and the window
        // gets 179/255.
        int expected = (int) Math.ceil(progress * 2.55);
        assertEquals(expected, systemInt(main, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, systemInt(main, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(expected / 255.0f, main.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals("" + progress, ((TextView) main.findViewById(R.id.bright_value)).getText().toString());
        // Moving the slider switches auto brightness off and eye care on.
        assertFalse(iconOn(main.findViewById(R.id.check_auto)));
        assertTrue(((ToggleButton) main.findViewById(R.id.switch_butt)).isChecked());
    }

    @Test
    public void autoBrightnessClickTurnsAutomaticOnThenIconOff() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView auto = main.findViewById(R.id.check_auto);
        // The first click writes automatic mode and lights the icon; the second writes manual mode
        // and clears it.
        auto.performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, systemInt(main, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(iconOn(auto));
        assertTrue(((ToggleButton) main.findViewById(R.id.switch_butt)).isChecked());
        auto.performClick();
        assertFalse(iconOn(auto));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, systemInt(main, Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void withoutOverlayPermissionControlsOpenDialogAndResultsRecheck() throws Exception {
        // No overlay grant in this test, so every control is blocked by the permission check.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeekBar bright = main.findViewById(R.id.croller_bright);
        touch(bright, bright.getWidth() * 0.7f);
        // The slider stays at 0 and requests the dialog with code 68.
        assertEquals(0, bright.getProgress());
        IntentForResult sliderRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PermissionDialog.class.getName(), sliderRequest.intent.getComponent().getClassName());
        assertEquals(68, sliderRequest.requestCode);
        // The touch's UP opened it again, as no dialog was on top yet; none opens while one is.
        assertEquals(68, shadowOf(main).getNextStartedActivityForResult().requestCode);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(main, PermissionDialog.class);
        // Listing PermissionDialog as the top task is how the activity sees that a dialog is
        // already open.
        shadowOf(main.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        touch(bright, bright.getWidth() * 0.7f);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // Emptying the task list again lets the following controls record their own requests.
        shadowOf(main.getSystemService(ActivityManager.class)).setTasks(Collections.emptyList());

        ImageView auto = main.findViewById(R.id.check_auto);
        // Each blocked control has its own request code: auto brightness 99, blue auto 98,
        // eye-care switch 56 and slider 68. The result handler uses that code to pick the action
        // to retry.
        auto.performClick();
        IntentForResult autoRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(99, autoRequest.requestCode);
        main.findViewById(R.id.blueray_auto).performClick();
        IntentForResult blueAutoRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(98, blueAutoRequest.requestCode);
        ToggleButton switchButton = main.findViewById(R.id.switch_butt);
        touch(switchButton, 5);
        IntentForResult switchRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(56, switchRequest.requestCode);
        // The refused switch stays unchecked.
        assertFalse(switchButton.isChecked());

        // Still refused: the result leaves auto brightness off.
        shadowOf(main).callOnActivityResult(autoRequest.requestCode, Activity.RESULT_CANCELED, null);
        assertFalse(iconOn(auto));

        // Once the permission is granted, each result replays its action even with
        // RESULT_CANCELED, because the recheck looks at the permission and not at the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).callOnActivityResult(switchRequest.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(switchButton.isChecked());
        shadowOf(main).callOnActivityResult(autoRequest.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(iconOn(auto));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, systemInt(main, Settings.System.SCREEN_BRIGHTNESS_MODE));
        // Granted from blue auto: the hour's level is sent and re-sent two hours later.
        shadowOf(main).clearStartedServices();
        shadowOf(main).callOnActivityResult(blueAutoRequest.requestCode, Activity.RESULT_CANCELED, null);
        // The level is the hour times four; at 21:00 it would be 21*4 = 84.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 4,
                shadowOf(main).getNextStartedService().getIntExtra("level", 0));
        // Two hours of looper time fires the repeat, which records another service start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertNotNull(shadowOf(main).getNextStartedService());
        shadowOf(main).callOnActivityResult(sliderRequest.requestCode, Activity.RESULT_CANCELED, null);
        // After the slider's result, the same touch now moves the slider above 50.
        touch(bright, bright.getWidth() * 0.7f);
        assertTrue(bright.getProgress() > 50);
    }

    @Test
    public void helpOpensDialogWhoseButtonsOpenSystemScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The help icon opens PermissionDialog with a plain start, not for a result.
        main.findViewById(R.id.icon_help).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionDialog.class.getName(), help.getComponent().getClassName());

        PermissionDialog dialog = Robolectric.buildActivity(PermissionDialog.class, help).setup().get();
        dialog.findViewById(R.id.btn_write_settings).performClick();
        Intent writeSettings = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        // Both buttons aim their settings screen at this package through a package: URI.
        assertEquals("package:com.dormeria.eyesprotectnurse", writeSettings.getDataString());
        dialog.findViewById(R.id.btn_overlay).performClick();
        Intent overlay = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.dormeria.eyesprotectnurse", overlay.getDataString());
        dialog.findViewById(R.id.btn_close).performClick();
        // Close finishes the dialog.
        assertTrue(dialog.isFinishing());
    }
}
