/*
 * Stand-in for the Pushe push-notification SDK, whose hosted service can't be had here: it
 * registers nothing and receives no pushes. See README.md.
 */
package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

public class Pushe {
    public static void initialize(Context context, boolean showDialog) {
        Log.i("Pushe", "push service stand-in: no push service here");
    }
}
