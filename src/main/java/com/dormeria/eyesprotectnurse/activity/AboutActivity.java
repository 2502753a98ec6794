/*
 * Fills the about screen's version line once, on creation, by formatting the build's version name
 * into the about_version string resource.
 */
package com.dormeria.eyesprotectnurse.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dormeria.eyesprotectnurse.BuildConfig;
import com.dormeria.eyesprotectnurse.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookup, or findViewById finds no about_version view to
        // write into.
        setContentView(R.layout.about_layout);
        ((TextView) findViewById(R.id.about_version)).setText(
                getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }
}
