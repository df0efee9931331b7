/*
 * Reads the title, comment and link extras from the intent that started it. Title and comment go
 * straight into two text views, while the link waits in a field until the button is pressed.
 */
package ir.lormevel.vojoohat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the ad that AdvertiseService fetched; its button opens the ad's link in the browser.
 */
public class Ads extends Activity {
    String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads);
        // btnLink parses whatever this field holds, so it must be set here before any click can
        // arrive.
        link = getIntent().getStringExtra("link");
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.txtComment)).setText(getIntent().getStringExtra("comment"));
    }

    /**
     * The View argument is never read, which is why a test can call this with null.
     */
    public void btnLink(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
