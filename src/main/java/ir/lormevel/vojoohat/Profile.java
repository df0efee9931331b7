/*
 * Lets the user edit a profile kept in the default SharedPreferences. onCreate loads each field
 * from its key and then plays four single-use showcase tips in a fixed chain: name, email, mobile,
 * then address. txtSave checks that email is valid and that name and mobile are filled, then
 * writes every field back under the same keys and sets a savedprofile flag. The gender spinner is
 * stored by position, so the spinner items and the stored int must keep the same order.
 */
package ir.lormevel.vojoohat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class Profile extends Activity {

    EditText edtName, edtEmail, edtMobile, edtPhone, edtAddress, edtPostalCode;
    Spinner spnGender;
    SharedPreferences shp;

    /**
     * Wraps the base context with Calligraphy so its custom fonts apply to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        // These keys match the ones txtSave writes, so a saved profile is shown again on the next
        // visit.
        shp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        edtName = (EditText) findViewById(R.id.edtName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtMobile = (EditText) findViewById(R.id.edtMobile);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edtPostalCode = (EditText) findViewById(R.id.edtPostalCode);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        spnGender = (Spinner) findViewById(R.id.spnGender);
        // The adapter is set before setSelection below, so the stored position has items to point
        // at.
        initCustomSpinner();

        edtName.setText(shp.getString("name",""));
        edtEmail.setText(shp.getString("email",""));
        edtMobile.setText(shp.getString("mobile",""));
        edtPhone.setText(shp.getString("phone",""));
        edtPostalCode.setText(shp.getString("postalcode",""));
        edtAddress.setText(shp.getString("address",""));
        // The default 0 selects the first spinner item when no gender has been saved.
        spnGender.setSelection(shp.getInt("gender",0));

        // The tips are built in reverse order so each dismiss listener can refer to the next
        // builder, which already exists. Every builder has its own singleUse id, so a tip already
        // shown is not repeated.
        final MaterialShowcaseView.Builder msv4 = new MaterialShowcaseView.Builder(this)
                .setTarget(edtAddress)
                .setDismissText(getResources().getString(R.string.showcase_ok))
                .setContentText(getResources().getString(R.string.showcase_profile_address))
                .withRectangleShape(true)
                .singleUse("2004");

        final MaterialShowcaseView.Builder msv3 = new MaterialShowcaseView.Builder(this)
                .setTarget(edtMobile)
                .setDismissText(getResources().getString(R.string.showcase_ok))
                .setContentText(getResources().getString(R.string.showcase_profile_mobile))
                .singleUse("2003")
                .withRectangleShape(true)
                .setListener(new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                        msv4.show();
                    }
                });
        final MaterialShowcaseView.Builder msv2 = new MaterialShowcaseView.Builder(this)
                .setTarget(edtEmail)
                .setDismissText(getResources().getString(R.string.showcase_ok))
                .setContentText(getResources().getString(R.string.showcase_profile_email))
                .singleUse("2002")
                .withRectangleShape(true)
                .setListener(new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                        msv3.show();
                    }
                });
        // Only the first tip is shown directly, after a 1000 ms delay; the other three are shown
        // from the dismiss listeners.
        new MaterialShowcaseView.Builder(this)
                .setTarget(edtName)
                .setDismissText(getResources().getString(R.string.showcase_ok))
                .setContentText(getResources().getString(R.string.showcase_profile_name))
                .setDelay(1000)
                .withRectangleShape(true)
                .singleUse("2001")
                .setListener(new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                        msv2.show();
                    }
                }).show();
    }

    /**
     * The stored gender is this list's index, so position 0 is the first item and position 1 the
     * second; reordering the list changes what saved values mean.
     */
    private void initCustomSpinner() {
        //init spinner of gender
        ArrayList<String> arrayList1 = new ArrayList<String>();
        arrayList1.add("مرد");
        arrayList1.add("زن");
        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(Profile.this, arrayList1);
        spnGender.setAdapter(customSpinnerAdapter);
        // The listener is empty, so the selection is read only when saving.
        spnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Nothing is written unless validation passes; on failure validateField has already shown the
     * error toast.
     */
    public void txtSave(View view) {
        if (validateField()){
            SharedPreferences.Editor editor = shp.edit();
            editor.putString("name",edtName.getText().toString());
            editor.putString("email",edtEmail.getText().toString());
            editor.putString("mobile",edtMobile.getText().toString());
            editor.putString("phone",edtPhone.getText().toString());
            editor.putString("postalcode",edtPostalCode.getText().toString());
            editor.putString("address",edtAddress.getText().toString());
            // Stores the selected position, not the item text.
            editor.putInt("gender",spnGender.getSelectedItemPosition());
            // Set to 1 on each successful save, marking that a profile exists.
            editor.putInt("savedprofile",1);
            // commit writes synchronously before the success toast is shown.
            editor.commit();
            Toast.makeText(this, getResources().getString(R.string.succesful),Toast.LENGTH_LONG).show();
        }
    }

    private boolean validateField() {
        String email = edtEmail.getText().toString().trim();
        if (!email.isEmpty() && isValidEmail(email) && !edtName.getText().toString().trim().isEmpty() && !edtMobile.getText().toString().trim().isEmpty()) {
            return true;
        } else {
            Toast.makeText(Profile.this, getResources().getString(R.string.error_incorrect), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * TextUtils.isEmpty also returns true for null, so a null target gives false without reaching
     * the matcher.
     */
    private static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
