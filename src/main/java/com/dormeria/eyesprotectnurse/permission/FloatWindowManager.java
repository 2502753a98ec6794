package com.dormeria.eyesprotectnurse.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks the permission to draw over other apps (the blue-light filter's overlay).
 */
public class FloatWindowManager {
    private static final FloatWindowManager instance = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return instance;
    }

    // Below API 23 the permission is granted at install.
    public boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
