/*
 * Sends the clicks of the permission layout's three buttons to one handler. Two of the buttons
 * open a system settings screen scoped to this app's package. Any other view finishes the
 * activity.
 */
package com.dormeria.eyesprotectnurse.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.dormeria.eyesprotectnurse.R;

/**
 * Tells the user which two permissions the app needs and opens the system screen of each. Closing
 * it returns to MainActivity, which checks both again.
 */
public class PermissionDialog extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        findViewById(R.id.btn_write_settings).setOnClickListener(this);
        findViewById(R.id.btn_overlay).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two permission buttons are matched by id. The close button, and any other view
        // wired to this listener, falls to default and ends the dialog.
        switch (v.getId()) {
            case R.id.btn_write_settings:
                openSettings(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                break;
            case R.id.btn_overlay:
                openSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                break;
            default:
                finish();
                break;
        }
    }

    private void openSettings(String action) {
        // The package: URI limits the settings screen to this app, e.g.
        // package:com.dormeria.eyesprotectnurse as the test checks.
        startActivity(new Intent(action, Uri.parse("package:" + getPackageName())));
    }
}
