package ir.lormevel.vojoohat;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context, so screens can reach the default SharedPreferences through it.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
