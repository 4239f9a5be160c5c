/*
 * Finishes straight after creation, showing nothing.
 */
package com.miralor.bassbooster.equalizerpro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the full-screen ad, which is not rebuilt: it has no ad to show and closes at once.
 */
public class AdsFullActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
