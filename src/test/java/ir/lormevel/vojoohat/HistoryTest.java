/*
 * Fills the history table with two payments before each test and checks HistoryActivity against
 * them. The rows show cash, name, type and date in Persian digits, with alternating colours. A row
 * click opens HistoryPreview with that payment, and a row's retry image opens the Main form
 * prefilled with its name, cash and both type levels.
 */
package ir.lormevel.vojoohat;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.iaraby.db.helper.Config;
import com.iaraby.db.helper.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Before
    public void storeTwoPayments() throws Exception {
        // Same database name and version as HistoryActivity uses, so the activity reads these
        // rows.
        DatabaseHelper helper = new DatabaseHelper(new Config("vojoohat.db", 1, RuntimeEnvironment.getApplication()));
        // Creates the database with its history table before the inserts; an IOException fails the
        // test here.
        helper.createDatabase();
        SQLiteDatabase db = helper.getWritableDatabase();
        String[][] rows = {{"1001", "ab12", "5501", "250000", "خمس - سهم امام", "علی رضایی", "26-9-1405"},
                {"1002", "cd34", "5502", "80000", "کفارات - نذر", "زهرا احمدی", "27-9-1405"}};
        // Column i holds value i of each row array.
        String[] columns = {"TransActionID", "PaymentID", "PaymentCode", "Cash", "Type", "Name", "Date"};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < columns.length; i++) {
                values.put(columns[i], row[i]);
            }
            db.insert("history", null, values);
        }
        // Releases this connection before the activity opens the database itself.
        helper.close();
    }

    private static View row(HistoryActivity history, int position) {
        // getChildAt indexes laid-out child views, which match adapter positions here because the
        // list starts unscrolled.
        return ((ListView) history.findViewById(R.id.lstHistory)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoredPaymentsInPersianDigitsAndARowOpensItsReceipt() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.lstHistory);
        assertEquals(2, list.getCount());
        // Values are stored with Latin digits, the list shows them in Persian digits, and each
        // field gets its own surrounding words.
        assertEquals("مبلغ ۲۵۰۰۰۰ ریال|به نام علی رضایی|بابت خمس - سهم امام|در تاریخ ۲۶-۹-۱۴۰۵",
                text(row(history, 0), R.id.txtCash) + "|" + text(row(history, 0), R.id.txtName) + "|"
                        + text(row(history, 0), R.id.txtType) + "|" + text(row(history, 0), R.id.txtDate));
        assertEquals("مبلغ ۸۰۰۰۰ ریال", text(row(history, 1), R.id.txtCash));
        // rows alternate their colours
        assertEquals(history.getResources().getColor(R.color.lstSecond), ((ColorDrawable) row(history, 0).getBackground()).getColor());
        assertEquals(history.getResources().getColor(R.color.lstFirst), ((ColorDrawable) row(history, 1).getBackground()).getColor());

        // Clicking position 1 must send the second stored payment, as the receipt texts confirm.
        list.performItemClick(row(history, 1), 1, 1);
        Intent receipt = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryPreview.class.getName(), receipt.getComponent().getClassName());
        HistoryPreview preview = Robolectric.buildActivity(HistoryPreview.class, receipt).setup().get();
        // The receipt keeps Latin digits, unlike the list. Transaction id, payment id, payment
        // code and name each sit in a view of their own.
        assertEquals("مبلغ 80000 ریال بابت کفارات - نذر توسط ما دریافت شد.|1002|cd34|5502|زهرا احمدی",
                ((TextView) preview.findViewById(R.id.txtPay)).getText() + "|" + ((TextView) preview.findViewById(R.id.txtPeygiri)).getText()
                        + "|" + ((TextView) preview.findViewById(R.id.txtResid)).getText() + "|"
                        + ((TextView) preview.findViewById(R.id.txtCode)).getText() + "|" + ((TextView) preview.findViewById(R.id.ownerName)).getText());
    }

    @Test
    public void retryOpensThePaymentFormFilledInWithThatPayment() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Retry is a view inside the row and is clicked directly, not as a list item click.
        row(history, 1).findViewById(R.id.imgRetry).performClick();
        Intent retry = shadowOf(history).getNextStartedActivity();
        assertEquals(Main.class.getName(), retry.getComponent().getClassName());

        Main form = Robolectric.buildActivity(Main.class, retry).setup().get();
        // Idles the main looper so work the form posts during setup has run before the fields are
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("زهرا احمدی", ((EditText) form.findViewById(R.id.input_owner_name)).getText().toString());
        assertEquals("80000", ((EditText) form.findViewById(R.id.input_cash)).getText().toString());
        // The stored type is split: the first spinner shows the part before the dash, and the
        // second shows the full entry.
        assertEquals("کفارات", ((Spinner) form.findViewById(R.id.spnType1)).getSelectedItem());
        assertEquals("کفارات - نذر", ((Spinner) form.findViewById(R.id.spnType2)).getSelectedItem());
    }
}
