package ir.lormevel.vojoohat;

import android.app.Activity;
import android.os.Bundle;

/**
 * An information screen that only shows its own layout.
 */
public class InfoScreen extends Activity {
    private final int layout;

    InfoScreen(int layout) {
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
    }
}
