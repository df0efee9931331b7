/*
 * Drives the Ahkam rulings screen, opened with an id extra per category, and reads back what its
 * list shows through the adapter. It checks each category's header and rows, and that the pinned
 * title follows the first visible section while scrolling. It also checks that the search dialog
 * filters by words and by a section picked in the spinner, and that a search with no result keeps
 * the list it had.
 */
package ir.lormevel.vojoohat;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AhkamTest {
    /**
     * The id extra picks the category: 0 gives the khoms rows and 4 the kaffarat rows, as the
     * first test checks.
     */
    private static Ahkam open(int id) {
        return Robolectric.buildActivity(Ahkam.class, new Intent().putExtra("id", id)).setup().get();
    }

    /** The rows the list shows: titles as they are, rulings as their questions. */
    private static String rows(Ahkam ahkam) {
        ListAdapter adapter = ((ListView) ahkam.findViewById(R.id.lstAhkam)).getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is rendered fresh with a null convertView, so no state from another row
            // leaks in; a visible title marks a section row.
            TextView title = (TextView) adapter.getView(i, null, null).findViewById(R.id.txtTitle);
            TextView question = (TextView) adapter.getView(i, null, null).findViewById(R.id.txtQuestion);
            // Every row ends with a bar, so an empty list yields an empty string and every
            // expected string ends in a bar.
            rows.append(title.getVisibility() == View.VISIBLE ? title.getText() : question.getText()).append('|');
        }
        return rows.toString();
    }

    /**
     * Opens the dialog through the search button, fills in the words and the spinner position, and
     * confirms. It then idles the main looper so the filtered list is in place before anything is
     * asserted.
     */
    private static void search(Ahkam ahkam, String words, int type) {
        ahkam.findViewById(R.id.btnSearch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtSearch)).setText(words);
        ((Spinner) dialog.findViewById(R.id.spnType)).setSelection(type);
        dialog.findViewById(R.id.btnOk).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void eachCategoryListsItsOwnRowsUnderItsHeader() {
        Ahkam khoms = open(0);
        assertEquals(khoms.getString(R.string.ahkam_khoms), ((TextView) khoms.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals("رساله عملیه: احکام خمس|نمونه پرسش رساله درباره سود کسب در خمس|نمونه پرسش رساله درباره هدیه در خمس|"
                + "استفتائات: احکام خمس|نمونه استفتا درباره ارث در خمس|نمونه استفتا درباره پس‌انداز در خمس|", rows(khoms));
        Ahkam kaffarat = open(4);
        assertEquals(kaffarat.getString(R.string.ahkam_kaffarat), ((TextView) kaffarat.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals("رساله عملیه: احکام کفارات|نمونه پرسش رساله درباره روزه در کفارات|نمونه پرسش رساله درباره قسم در کفارات|"
                + "استفتائات: احکام کفارات|نمونه استفتا درباره نذر در کفارات|نمونه استفتا درباره عهد در کفارات|", rows(kaffarat));
    }

    @Test
    public void pinnedTitleFollowsTheScroll() {
        Ahkam khoms = open(0);
        TextView pinned = (TextView) khoms.findViewById(R.id.pinned);
        assertEquals("رساله عملیه: احکام خمس", pinned.getText().toString());
        ListView list = (ListView) khoms.findViewById(R.id.lstAhkam);
        // a short list, so that the rows can scroll
        list.getLayoutParams().height = 40;
        list.requestLayout();
        // Row 3 is the second section title, after one title and two rulings, so once it reaches
        // the top the pinned view must switch to it.
        list.setSelection(3);
        // Idling a second lets the pending layout and scroll callbacks run before the pinned text
        // is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("استفتائات: احکام خمس", pinned.getText().toString());
    }

    @Test
    public void searchDialogFindsMatchingRulingsListsARangeAndKeepsTheListWhenNothingMatches() {
        // also under a dialog theme without a title divider
        ActivityController<Ahkam> material = Robolectric.buildActivity(Ahkam.class, new Intent().putExtra("id", 1));
        // Set before setup, because the theme applies only to views created after it.
        material.get().setTheme(android.R.style.Theme_Material_Light);
        search(material.setup().get(), "طلا", 0);
        assertEquals("نمونه استفتا درباره طلا در زکات|", rows(material.get()));

        Ahkam zakat = open(1);
        // Results list only the matching rulings, with no section titles among them.
        search(zakat, "طلا", 0);
        assertEquals("نمونه استفتا درباره طلا در زکات|", rows(zakat));

        // Empty words with spinner position 2 list the whole second section, its title included.
        search(zakat, "", 2);
        assertEquals("استفتائات: احکام زکات|نمونه استفتا درباره طلا در زکات|نمونه استفتا درباره شتر در زکات|", rows(zakat));

        // Position 1 limits a two-word search to the first section, so only the ruling there
        // appears and the other section's match is left out.
        search(zakat, "گندم شتر", 1);
        assertEquals("نمونه پرسش رساله درباره گندم در زکات|", rows(zakat));

        // A search with no hits leaves the previous result list as it was.
        search(zakat, "ناموجود", 0);
        assertEquals("نمونه پرسش رساله درباره گندم در زکات|", rows(zakat));
    }
}
