/*
 * Paints an activity's status bar with a colour resource.
 */
package com.dormeria.eyesprotectnurse.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    //把状态栏设置为颜色资源colorResId
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // This flag lets the window draw the system bar background; without it the status bar
        // colour set below does not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorResId));
    }
}
