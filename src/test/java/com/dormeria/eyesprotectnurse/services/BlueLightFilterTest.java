/*
 * Tests the chain from MainActivity's blue-light controls to BlueLightFilterService. The service
 * starts that MainActivity records are replayed into a service built by Robolectric. The views
 * held by the service's WindowManager shadow are then checked for the overlay. Shadows only record
 * starts, so deliver() must run after each control change before the screen is checked. Hour-based
 * levels are compared with the current hour at run time.
 */
package com.dormeria.eyesprotectnurse.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.dormeria.eyesprotectnurse.activity.MainActivityTest.iconOn;
import static com.dormeria.eyesprotectnurse.activity.MainActivityTest.systemInt;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.dormeria.eyesprotectnurse.R;
import com.dormeria.eyesprotectnurse.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The blue slider, the eye-care switch and blue auto, through MainActivity and the service. */
@RunWith(RobolectricTestRunner.class)
public class BlueLightFilterTest {
    private MainActivity main;
    private ServiceController<BlueLightFilterService> service;
    private ShadowWindowManagerImpl windows;

    @Before
    public void start() {
        ShadowSettings.setCanDrawOverlays(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = Robolectric.buildService(BlueLightFilterService.class).create();
        // The shadow of the service's window manager lists every view it has added.
        windows = Shadow.extract(service.get().getSystemService(WindowManager.class));
    }

    /** Hands each start MainActivity made to the service; returns the level of the last one. */
    private int deliver() {
        // Integer.MIN_VALUE marks that no start was pending; the two-hour checks expect exactly
        // that.
        int level = Integer.MIN_VALUE;
        Intent start;
        // Starts are read from the application's shadow and run in order, so the screen ends at
        // the last level.
        while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            level = start.getIntExtra("level", 0);
            // Runs onStartCommand with the recorded intent; the service ignores the flags and
            // start id.
            service.withIntent(start).startCommand(0, 0);
        }
        return level;
    }

    /** The filter views the service put on screen, in the overlay window type. */
    private List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        for (View view : windows.getViews()) {
            // The service uses this window type from API 26, so the activity's own windows are
            // filtered out.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    private int overlayAlpha() {
        // Exactly one overlay must exist; a second one would mean the service added a view instead
        // of recolouring.
        assertEquals(1, overlays().size());
        // The alpha follows level*180/100: level 80 gives 144 and level 20 gives 36.
        return ((ColorDrawable) overlays().get(0).getBackground()).getAlpha();
    }

    @Test
    public void blueSliderShowsFilterFollowingLevelAndZeroRemovesIt() {
        SeekBar blue = main.findViewById(R.id.croller_blueray);
        // Setting the progress fires the listener, which records a service start with that level.
        blue.setProgress(80);
        assertEquals(80, deliver());
        View overlay = overlays().get(0);
        int strong = overlayAlpha();
        blue.setProgress(20);
        deliver();
        // A new level recolours the same view rather than replacing it.
        assertSame(overlay, overlays().get(0));
        assertTrue(overlayAlpha() < strong);
        // Progress 0 is sent as -1, which removes the view.
        blue.setProgress(0);
        assertEquals(-1, deliver());
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void switchOnSendsFortyAndOffRemovesFilterAndAutos() throws Exception {
        ToggleButton eyeCare = main.findViewById(R.id.switch_butt);
        // Turning eye care on sends level 40, moves the blue slider to match and sets the sun
        // header.
        eyeCare.performClick();
        assertEquals(40, deliver());
        assertEquals(40, ((SeekBar) main.findViewById(R.id.croller_blueray)).getProgress());
        assertEquals(R.drawable.bg_sun, shadowOf(main.findViewById(R.id.main_header_lay).getBackground()).getCreatedFromResId());
        assertEquals(1, overlays().size());

        // Both autos are turned on first, to show that switching eye care off also clears them and
        // returns brightness to manual.
        main.findViewById(R.id.blueray_auto).performClick();
        main.findViewById(R.id.check_auto).performClick();
        eyeCare.performClick();
        assertEquals(-1, deliver());
        assertFalse(iconOn(main.findViewById(R.id.blueray_auto)));
        assertFalse(iconOn(main.findViewById(R.id.check_auto)));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, systemInt(main, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(overlays().isEmpty());
        assertEquals(R.drawable.bg_nosun, shadowOf(main.findViewById(R.id.main_header_lay).getBackground()).getCreatedFromResId());
        // After two hours nothing is pending, so the blue-auto repeat was cancelled along with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(Integer.MIN_VALUE, deliver());
    }

    @Test
    public void blueAutoSendsHourTimesFourEveryTwoHoursUntilClickedAgain() {
        View blueAuto = main.findViewById(R.id.blueray_auto);
        blueAuto.performClick();
        // The switch it turns on does not override the hour's level with its 40.
        assertTrue(((ToggleButton) main.findViewById(R.id.switch_butt)).isChecked());
        // Each delivery equals the current hour times four; at 18:00 that is 72.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 4, deliver());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 4, deliver());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 4, deliver());
        // The second click stops the repeats, so two hours later nothing is sent.
        blueAuto.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(Integer.MIN_VALUE, deliver());
    }
}
