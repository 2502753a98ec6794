/*
 * Keeps at most one full-screen overlay view in the window manager. onStartCommand reads the level
 * and then creates the view, recolours it or removes it. onDestroy also removes it. The filterView
 * field is the shared state: it is non-null exactly while the view is attached, so repeated starts
 * reuse the view instead of stacking windows.
 */
package com.dormeria.eyesprotectnurse.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows a warm full-screen filter over other apps. Each start carries an int extra "level": 1 or
 * more shows the filter, stronger as the level grows; -1 removes it.
 */
public class BlueLightFilterService extends Service {
    private WindowManager windowManager;
    private View filterView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra defaults to -1. A start without a level, or with level 0, removes the
        // filter.
        int level = intent.getIntExtra("level", -1);
        if (level >= 1) {
            showFilter(level);
        } else {
            removeFilter();
        }
        return START_NOT_STICKY;
    }

    private void showFilter(int level) {
        // Level 100 gives alpha 180 of 255, so the screen stays readable.
        int color = Color.argb(level * 180 / 100, 255, 140, 0);
        // A view that is already attached is only recoloured. For example, level 40 gives alpha
        // 40*180/100 = 72.
        if (filterView != null) {
            filterView.setBackgroundColor(color);
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_SYSTEM_ALERT.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Not focusable and not touchable, so input passes to the apps below. TRANSLUCENT lets the
        // colour's alpha show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        filterView = new View(this);
        filterView.setBackgroundColor(color);
        windowManager.addView(filterView, params);
    }

    private void removeFilter() {
        if (filterView != null) {
            windowManager.removeView(filterView);
            // Cleared after removal so the next show adds a fresh view rather than recolouring a
            // detached one.
            filterView = null;
        }
    }

    @Override
    public void onDestroy() {
        removeFilter();
        super.onDestroy();
    }
}
