/*
 * Shows the feedback layout. When the send button is pressed, it starts an ACTION_SENDTO intent
 * with a mailto: URI and the typed text as EXTRA_TEXT; no recipient or subject is set.
 */
package com.fenlatia.loancalculator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Hands the typed message to an email app.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feedback);

        final EditText messageView = (EditText) this.findViewById(R.id.feedbackMessage);
        this.findViewById(R.id.sendFeedbackButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A bare mailto: URI with SENDTO limits the handlers to email apps.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, messageView.getText().toString());
                    FeedbackActivity.this.startActivity(emailIntent);
                } catch (Exception e) {
                    // When no app can handle the intent, startActivity throws and this toast is
                    // shown instead.
                    Toast.makeText(FeedbackActivity.this.getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
