/*
 * Tests the Profile activity under Robolectric by filling its fields, calling txtSave and checking
 * the latest toast, the default SharedPreferences and what a newly built Profile shows. Every test
 * builds its own activity with setup(), and preferences persist within a test, so a second build
 * reads back what the first saved. The tour test moves the main looper forward and then reads and
 * dismisses each step through the Showcase helper.
 */
package ir.lormevel.vojoohat;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Sets only the three fields the failure cases vary; postal code, address and gender keep
     * whatever the activity loaded.
     */
    private static void fill(Profile profile, String name, String email, String mobile) {
        ((EditText) profile.findViewById(R.id.edtName)).setText(name);
        ((EditText) profile.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) profile.findViewById(R.id.edtMobile)).setText(mobile);
    }

    @Test
    public void savedValuesComeBackOnTheNextOpening() {
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        fill(profile, "علی رضایی", "ali@mail.example", "09120000000");
        ((EditText) profile.findViewById(R.id.edtPostalCode)).setText("1234567890");
        ((EditText) profile.findViewById(R.id.edtAddress)).setText("تهران");
        ((Spinner) profile.findViewById(R.id.spnGender)).setSelection(1);
        // Saves by calling txtSave directly with a null view instead of clicking, so the test
        // depends on txtSave not reading its argument.
        profile.txtSave(null);
        // The latest toast is the only sign of success versus rejection checked here.
        assertEquals(profile.getString(R.string.succesful), ShadowToast.getTextOfLatestToast());

        // The second activity shares the app's preferences, so it shows these values only if they
        // were stored and loaded again on creation.
        Profile again = Robolectric.buildActivity(Profile.class).setup().get();
        assertEquals("علی رضایی", ((EditText) again.findViewById(R.id.edtName)).getText().toString());
        assertEquals("ali@mail.example", ((EditText) again.findViewById(R.id.edtEmail)).getText().toString());
        assertEquals("09120000000", ((EditText) again.findViewById(R.id.edtMobile)).getText().toString());
        assertEquals("1234567890", ((EditText) again.findViewById(R.id.edtPostalCode)).getText().toString());
        assertEquals("تهران", ((EditText) again.findViewById(R.id.edtAddress)).getText().toString());
        // Position 1 is the spinner's second entry, the one selected before saving.
        assertEquals(1, ((Spinner) again.findViewById(R.id.spnGender)).getSelectedItemPosition());
    }

    @Test
    public void missingNameOrMobileOrABadEmailSavesNothing() {
        // The cases are a name of a single space, an empty mobile, and an email "ali@" with
        // nothing after the at sign.
        String[][] bad = {{" ", "ali@mail.example", "0912"}, {"علی", "ali@mail.example", ""}, {"علی", "ali@", "0912"}};
        for (String[] input : bad) {
            // Preferences are not reset between passes, so each pass's final check also covers the
            // earlier cases.
            Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
            fill(profile, input[0], input[1], input[2]);
            profile.txtSave(null);
            assertEquals(profile.getString(R.string.error_incorrect), ShadowToast.getTextOfLatestToast());
            SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(profile);
            assertFalse(shp.contains("name") || shp.contains("savedprofile"));
        }
    }

    @Test
    public void tourHasFourStepsNameEmailMobileAddress() {
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        int[] steps = {R.string.showcase_profile_name, R.string.showcase_profile_email,
                R.string.showcase_profile_mobile, R.string.showcase_profile_address};
        // Runs the main looper one second ahead so any delayed posting of the first tour step has
        // run before it is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step : steps) {
            assertEquals(profile.getString(step), Showcase.text(profile));
            // Dismissing also idles the looper, so the next step is in place when the loop reads
            // it.
            Showcase.dismiss(profile);
        }
        // After four dismissals no showcase view is the top decor child, so the tour has exactly
        // four steps.
        assertNull(Showcase.text(profile));
    }
}
