package com.dormeria.eyesprotectnurse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dormeria.eyesprotectnurse.R;

/**
 * Splash page. Opens MainActivity after a short delay; started with back2front=true (the app came
 * back from the background) it only closes, so the user is back on the screen they left.
 */
public class WelcomeActivity extends BaseActivity {
    private static final long SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        final boolean back2front = getIntent().getBooleanExtra("back2front", false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!back2front) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                }
                finish();
            }
        }, SPLASH_DELAY);
    }
}
