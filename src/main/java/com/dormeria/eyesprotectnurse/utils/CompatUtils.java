package com.dormeria.eyesprotectnurse.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CompatUtils {

    /**
     * True when the top activity of the running task belongs to this app. False otherwise, or
     * when no task is listed.
     */
    public static boolean isCurAppTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        return context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
    }
}
