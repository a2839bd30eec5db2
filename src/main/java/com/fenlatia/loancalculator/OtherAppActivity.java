/*
 * Shows a screen promoting another app, where an image button and a text button both open that
 * app's store page through an ACTION_VIEW intent with an https address. The two click handlers are
 * identical, so either view leads to the same page. If starting the intent throws, the exception
 * is caught and a toast is shown instead.
 */
package com.fenlatia.loancalculator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

public class OtherAppActivity extends Activity {
    
    private ImageButton playStoreImageButton;
    private Button playStoreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.other_app);
        
        // Both views must exist in the other_app layout, because the listener setup below calls
        // methods on them.
        playStoreImageButton = (ImageButton) this.findViewById(R.id.otherAppImage);
        playStoreButton = (Button) this.findViewById(R.id.otherAppButton);
        
        playStoreImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The package id is added to the store details address as its id query parameter.
                try {
                    String theAppPackageName = "com.musicplayer.mp3player.bestmusicplayer";
                    Intent otherAppIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + theAppPackageName));
                    OtherAppActivity.this.startActivity(otherAppIntent);
                } catch (Exception e) {
                    // Any exception from building or starting the intent, such as no app able to
                    // open the address, ends in a long toast rather than a crash.
                    Toast.makeText(OtherAppActivity.this.getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                }
            }
        });
        
        // Has the same target as the image button, so any change to the address or package id has
        // to be made in both handlers.
        playStoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String theAppPackageName = "com.musicplayer.mp3player.bestmusicplayer";
                    Intent otherAppIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + theAppPackageName));
                    OtherAppActivity.this.startActivity(otherAppIntent);
                } catch (Exception e) {
                    Toast.makeText(OtherAppActivity.this.getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
