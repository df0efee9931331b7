/*
 * Covers the payment flow against the payment service run by Servers. It checks the Main form's
 * validation, its submission to Preview, and a failed submission while the service is unreachable.
 * It then checks Preview's bank round trip: paying opens a view intent carrying the gateway's
 * reference id, and a pause and resume of Preview acts as the return from the bank. After that
 * return Preview checks the payment and either finishes with a failure toast or shows and stores
 * the receipt. A fault from the gateway or from the check shows a server error toast.
 */
package ir.lormevel.vojoohat;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ir.lormevel.calendar.CivilDate;
import ir.lormevel.calendar.DateConverter;
import ir.lormevel.calendar.PersianDate;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @BeforeClass
    public static void startServers() throws Exception {
        // Started once for the class, so state in Servers.payment carries across tests and each
        // test works on its own transaction id.
        Servers.start();
    }

    private static void type(Main form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void formRefusesAnEmptyEmailSendsAFullFormToPreviewAndStaysWhenTheServiceIsDown() throws Exception {
        Main form = Robolectric.buildActivity(Main.class).setup().get();
        // Submitting the empty form flags the email field: its layout shows the error and takes
        // focus, while the owner name has no error yet.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(form.getString(R.string.error_incorrect), ((TextInputLayout) form.findViewById(R.id.input_layout_email)).getError());
        assertNull(((TextInputLayout) form.findViewById(R.id.input_layout_owner_name)).getError());
        assertTrue(form.findViewById(R.id.input_email).hasFocus());

        ((Spinner) form.findViewById(R.id.spnType1)).setSelection(3);
        // Idles between the two selections so the change to the first spinner is handled before
        // the second is set.
        shadowOf(form.getMainLooper()).idle();
        ((Spinner) form.findViewById(R.id.spnType2)).setSelection(2);
        type(form, R.id.input_email, "ali@mail.example");
        type(form, R.id.input_owner_name, "علی رضایی");
        type(form, R.id.input_sender_name, "حسن رضایی");
        type(form, R.id.input_cash, "250000");
        type(form, R.id.input_mobile, "09120000000");
        form.findViewById(R.id.btn_submit).performClick();
        // Submission works in the background, so the test waits until a started activity is
        // recorded.
        Await.until(() -> shadowOf(form).peekNextStartedActivity() != null);

        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
        assertEquals("خمس - سهم امام", preview.getStringExtra("type"));
        // The typed cash text arrives at Preview as a long price extra.
        assertEquals(250000L, preview.getLongExtra("price", 0));
        // The service must have stored the payment under the same transaction id that Preview
        // receives.
        Map<String, String> saved = Servers.payment.payments.get(preview.getStringExtra("transactionID"));
        assertEquals("علی رضایی", saved.get("NameOwner"));
        assertEquals("250000", saved.get("Price"));
        // Spinner positions 3 and 2 reach the service as ForParent 4 and ForChild 43.
        assertEquals("4", saved.get("ForParent"));
        assertEquals("43", saved.get("ForChild"));

        // Reset in finally so that a timeout cannot leave the service unreachable for the other
        // tests.
        Servers.payment.unreachable = true;
        try {
            form.findViewById(R.id.btn_submit).performClick();
            Await.until(() -> ShadowToast.shownToastCount() > 0);
        } finally {
            Servers.payment.unreachable = false;
        }
        assertEquals("عملیات با شکست مواجه شد، لطفا مجددا تلاش نمایید.", ShadowToast.getTextOfLatestToast());
        // A failed submission starts no Preview.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    private static ActivityController<Preview> previewOfANewTransaction(String id) {
        // An empty entry makes the transaction known to the payment service before Preview pays
        // it; the fault test later removes such an entry.
        Servers.payment.payments.put(id, new HashMap<String, String>());
        Intent intent = new Intent().putExtra("name", "علی رضایی").putExtra("cash", "250000").putExtra("price", 250000L)
                .putExtra("type", "خمس - سهم امام").putExtra("transactionID", id);
        return Robolectric.buildActivity(Preview.class, intent).setup();
    }

    /** Pays, and checks that the bank page opens with the gateway's reference id. */
    private static void payAndReturn(ActivityController<Preview> controller, String id) throws Exception {
        Preview preview = controller.get();
        preview.findViewById(R.id.btn_pay).performClick();
        Await.until(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Map<String, String> payment = Servers.payment.payments.get(id);
        assertEquals("250000", payment.get("GatewayPrice"));
        // The bank URL carries the RefId that the gateway stored for this payment.
        assertEquals(Uri.parse("https://payment.example/newpayment/MobileGoToBank.aspx?refIdValue=" + payment.get("RefId")),
                shadowOf(preview).getNextStartedActivity().getData());
    }

    @Test
    public void anUnpaidReturnFromTheBankClosesPreviewWithTheFailureToast() throws Exception {
        ActivityController<Preview> controller = previewOfANewTransaction("7001");
        payAndReturn(controller, "7001");
        // Pausing and resuming acts as the return from the bank page; this payment was never
        // marked paid, so Preview finishes.
        controller.pause().resume();
        Await.until(() -> controller.get().isFinishing());
        assertEquals("عملیات با شکست مواجه شد، لطفا مجددا تلاش نمایید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidReturnShowsTheReceiptStoresItAndSharesItAsAJpeg() throws Exception {
        ActivityController<Preview> controller = previewOfANewTransaction("7002");
        Preview preview = controller.get();
        // Marked paid before paying, so the check after the return succeeds with 998877 as the
        // code.
        Servers.payment.markPaid("7002", "998877");
        payAndReturn(controller, "7002");
        controller.pause().resume();
        TextView code = (TextView) preview.findViewById(R.id.txtCode);
        // Waits until the background check has filled in the receipt's code.
        Await.until(() -> code.getText().length() > 0);

        assertEquals("998877", code.getText().toString());
        // coming back to the receipt later checks and stores nothing again
        controller.pause().resume();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.second).getVisibility());
        // txtResid shows the RefId that the gateway stored.
        assertEquals(Servers.payment.payments.get("7002").get("RefId"), ((TextView) preview.findViewById(R.id.txtResid)).getText().toString());
        // The stored date is today's Persian date in day-month-year form, without zero padding.
        PersianDate today = DateConverter.civilToPersian(new CivilDate());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(preview.getDatabasePath("vojoohat.db").getPath(), null, 0);
             Cursor row = db.rawQuery("select TransActionID, PaymentCode, Cash, Type, Name, Date from history", null)) {
            // One history row after two resumes shows the receipt is stored only once.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("7002 998877 250000 خمس - سهم امام علی رضایی " + today.getDayOfMonth() + "-" + today.getMonth() + "-" + today.getYear(),
                    row.getString(0) + " " + row.getString(1) + " " + row.getString(2) + " " + row.getString(3) + " " + row.getString(4) + " " + row.getString(5));
        }

        // Going back from the receipt starts MainMenu.
        preview.onBackPressed();
        assertEquals(MainMenu.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        // an earlier picture of the same transaction is overwritten
        File jpeg = new File(Environment.getExternalStorageDirectory(), "وجوهات/7002.jpg");
        // An empty file is created first so the test shows that sharing overwrites it with image
        // data.
        jpeg.getParentFile().mkdirs();
        assertTrue(jpeg.createNewFile());
        // Sharing writes the receipt as a JPEG named after the transaction id, then starts
        // MainMenu and, after it, an intent wrapping the share intent in EXTRA_INTENT.
        preview.findViewById(R.id.imgShare).performClick();
        assertTrue(jpeg.length() > 0);
        assertEquals(MainMenu.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals("file:///sdcard/وجوهات/7002.jpg", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void aFaultFromTheGatewayOrTheCheckShowsTheServerErrorInsteadOfCrashing() throws Exception {
        // a transaction the service does not know, so the gateway answers with a fault
        Preview unknown = previewOfANewTransaction("7003").get();
        // Removing the entry after Preview is built makes the gateway answer the pay request with
        // a fault.
        Servers.payment.payments.remove("7003");
        unknown.findViewById(R.id.btn_pay).performClick();
        // Two toasts are expected: the server error first, then the general failure message, which
        // is the latest.
        Await.until(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("سرور با مشکل مواجه شده است"));
        assertEquals("عملیات با شکست مواجه شد، لطفا مجددا تلاش نمایید.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unknown).getNextStartedActivity());
        // After a gateway fault Preview stays open and no bank page is started.
        assertFalse(unknown.isFinishing());

        ActivityController<Preview> controller = previewOfANewTransaction("7004");
        payAndReturn(controller, "7004");
        // Removed after the bank step, so here it is the payment check on return that faults.
        Servers.payment.payments.remove("7004");
        controller.pause().resume();
        // Four toasts in all: two from the first half of the test plus two from this check.
        Await.until(() -> ShadowToast.shownToastCount() == 4);
        // Unlike the gateway fault, a fault in the check finishes Preview.
        assertTrue(controller.get().isFinishing());
    }
}
