package ir.lormevel.vojoohat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Reads and dismisses the tour step that lies over an activity. */
final class Showcase {
    private static ViewGroup box(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof MaterialShowcaseView ? (ViewGroup) ((ViewGroup) last).getChildAt(0) : null;
    }

    /** The step's text, or null when no step is shown. */
    static String text(Activity activity) {
        ViewGroup box = box(activity);
        return box == null ? null : ((TextView) box.getChildAt(0)).getText().toString();
    }

    static void dismiss(Activity activity) {
        box(activity).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
