/*
 * Shows a black, full-screen activity with no title, status bar or navigation bar. When the app
 * may write system settings, it sets the screen-off timeout to 1000 ms (one second). Otherwise it
 * opens the system screen where that permission is granted.
 */
package com.dorlezo.proximitylockunlock_revamped;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorlezo.proximityunlockpro.R;

public class BlankActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blank);
        this.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        // With IMMERSIVE_STICKY, a swipe reveals the hidden bars only briefly, and they hide again
        // without the app clearing any flags.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                );
        // Settings.System.canWrite exists from API 23. SCREEN_OFF_TIMEOUT is in milliseconds.
        if (Settings.System.canWrite(this)) {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, 1000);
        }
        else{
            // On this path the timeout is left unchanged. It is only written by a later onCreate
            // that finds the permission granted.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            startActivity(intent);
        }

    }
}
