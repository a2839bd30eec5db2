/*
 * Shows the open_source_libraries layout as a static screen with no state or input handling.
 */
package com.fenlatia.loancalculator;

import android.app.Activity;
import android.os.Bundle;

public class OpenSourceLibrariesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.open_source_libraries);
    }

}
