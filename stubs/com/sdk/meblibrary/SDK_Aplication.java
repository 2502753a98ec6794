/*
 * Small replacement for the meb SDK library, which no registry serves: only the shared instance
 * and exit(), which ends the app's process.
 */
package com.sdk.meblibrary;

import android.os.Process;

public class SDK_Aplication {
    private static final SDK_Aplication INSTANCE = new SDK_Aplication();

    public static SDK_Aplication getInteance() {
        return INSTANCE;
    }

    public void exit() {
        Process.killProcess(Process.myPid());
    }
}
