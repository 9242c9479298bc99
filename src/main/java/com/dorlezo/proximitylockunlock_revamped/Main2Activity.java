/*
 * An activity whose onCreate only calls super and sets no content view of its own.
 */
package com.dorlezo.proximitylockunlock_revamped;

import android.app.Activity;
import android.os.Bundle;

public class Main2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
