/*
 * Has no logic of its own: onCreate runs the superclass setup and then inflates activity_empty, so
 * there is no state to restore or release.
 */
package com.fenvinex.rightqkiosk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A second HOME activity, disabled in the manifest. SettingAboutFragment enables it for a moment so
 * that a HOME intent lets the device leave the kiosk; it shows an empty screen.
 */
public class EmptyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
    }
}
