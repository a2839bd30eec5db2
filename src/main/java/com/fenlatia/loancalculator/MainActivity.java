/*
 * Adds AffordabilityFragment to android.R.id.content in one fragment transaction at first
 * creation.
 */
package com.fenlatia.loancalculator;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.loan.AffordabilityFragment;

/**
 * Launcher: puts the affordability form on screen.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second form.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AffordabilityFragment())
                    .commit();
        }
    }
}
