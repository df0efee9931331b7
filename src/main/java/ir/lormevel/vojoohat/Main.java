/*
 * Collects a payment form in one activity, sends it to a SOAP web service in the background and
 * opens Preview with the transaction id parsed from the reply. onCreate binds the views, fills
 * name, cash and type from any retry extras, and wires a bottom navigation bar that switches
 * between the intro and payment panels. Submitting runs five validators in order. It then copies
 * the field values into activity fields, maps the two type spinners to numeric codes from resource
 * arrays and packs everything into a Lormevel_TransactionDB_Create. SavePayment serializes that
 * object with ksoap2, extracts the id from the response text and starts Preview only when a
 * response came back.
 */
package ir.lormevel.vojoohat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Main extends AppCompatActivity {

    private ScrollView tabIntro;
    private ScrollView tabPayment;
    /**
     * These wrappers show the error text under the five required fields. Address, phone and
     * comment have no wrapper and are never validated.
     */
    private TextInputLayout inputLayoutOwnerName, inputLayoutSenderName, inputLayoutEmail, inputLayoutCash, inputLayoutMobile;
    private EditText inputOwnerName, inputSenderName, inputEmail, inputCash, inputAddress, inputPhone, inputMobile, inputComment;
    private Spinner spnGender, spnType1, spnType2;
    private Button btnSubmit;
    private TextView mTextMessage;
    /**
     * SavePayment shows this dialog in onPreExecute and cancels it in onPostExecute, so both steps
     * must belong to the same task.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        tabIntro = (ScrollView) findViewById(R.id.tabIntro);
        tabPayment = (ScrollView) findViewById(R.id.tabPayment);
        mTextMessage = (TextView) findViewById(R.id.message);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // The listener is a field initialised where it is declared further down, so it already
        // exists when onCreate runs.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        inputLayoutOwnerName = (TextInputLayout) findViewById(R.id.input_layout_owner_name);
        inputLayoutSenderName = (TextInputLayout) findViewById(R.id.input_layout_sender_name);
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        inputLayoutCash = (TextInputLayout) findViewById(R.id.input_layout_cash);
        inputLayoutMobile = (TextInputLayout) findViewById(R.id.input_layout_mobile);
        inputOwnerName = (EditText) findViewById(R.id.input_owner_name);
        inputSenderName = (EditText) findViewById(R.id.input_sender_name);
        inputEmail = (EditText) findViewById(R.id.input_email);
        inputCash = (EditText) findViewById(R.id.input_cash);
        inputAddress = (EditText) findViewById(R.id.input_address);
        inputPhone = (EditText) findViewById(R.id.input_phone);
        inputMobile = (EditText) findViewById(R.id.input_mobile);
        inputComment = (EditText) findViewById(R.id.input_comment);
        spnGender = (Spinner) findViewById(R.id.spnGender);

        spnType1 = (Spinner) findViewById(R.id.spnType1);
        spnType2 = (Spinner) findViewById(R.id.spnType2);

        // Rebuilds the second spinner's list each time the first spinner's choice changes.
        // Position n uses array level(n+1), for example position 2 uses level3, while positions 4
        // and 5 have no sub-list.
        spnType1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            ArrayAdapter<CharSequence> adapter;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This default list means adapter is never null below. For positions 4 and 5 it
                // stays attached, but spnType2 is hidden.
                adapter = ArrayAdapter.createFromResource(Main.this, R.array.level1, android.R.layout.simple_spinner_item);
                if (position == 0) {
                    adapter = ArrayAdapter.createFromResource(Main.this, R.array.level1, android.R.layout.simple_spinner_item);
                    spnType2.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    adapter = ArrayAdapter.createFromResource(Main.this, R.array.level2, android.R.layout.simple_spinner_item);
                    spnType2.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    adapter = ArrayAdapter.createFromResource(Main.this, R.array.level3, android.R.layout.simple_spinner_item);
                    spnType2.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    adapter = ArrayAdapter.createFromResource(Main.this, R.array.level4, android.R.layout.simple_spinner_item);
                    spnType2.setVisibility(View.VISIBLE);
                } else if (position == 4) {
                    // With spnType2 gone, onPostExecute reads the type label from spnType1
                    // instead.
                    spnType2.setVisibility(View.GONE);
                } else if (position == 5) {
                    spnType2.setVisibility(View.GONE);
                } else if (position == 6) {
                    adapter = ArrayAdapter.createFromResource(Main.this, R.array.level7, android.R.layout.simple_spinner_item);
                    spnType2.setVisibility(View.VISIBLE);
                }
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting a new adapter resets spnType2's choice, which is why the retry subtype
                // is applied only after this line.
                spnType2.setAdapter(adapter);
                // A retry from the history picks its subtype once, after its type's sub-list is in.
                spnType2.setSelection(getIntent().getIntExtra("type2", 0));
                // Once the extra is removed, every later type change opens the sub-list at
                // position 0, the getIntExtra default.
                getIntent().removeExtra("type2");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // A retry from the history fills the form with that payment's name, cash and type.
        inputOwnerName.setText(getIntent().getStringExtra("name"));
        inputCash.setText(getIntent().getStringExtra("cash"));
        // The listener is registered before this selection, so the callback it triggers loads the
        // matching sub-list and then the saved subtype. Without extras, getStringExtra gives null
        // and getIntExtra gives 0, so a fresh start shows empty fields and the first type.
        spnType1.setSelection(getIntent().getIntExtra("type1", 0));
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // Watchers are attached only after the prefill above, so filling name and cash does not
        // run validation or show errors on startup.
        inputOwnerName.addTextChangedListener(new MyTextWatcher(inputOwnerName));
        inputSenderName.addTextChangedListener(new MyTextWatcher(inputSenderName));
        inputEmail.addTextChangedListener(new MyTextWatcher(inputEmail));
        inputCash.addTextChangedListener(new MyTextWatcher(inputCash));
        inputMobile.addTextChangedListener(new MyTextWatcher(inputMobile));


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });


    }

    /**
     * Validating form
     */
    private void submitForm() {

        // Checks stop at the first failing field, so only that field gets focus and an error. The
        // order is email, owner name, sender name, cash, mobile.
        if (!validateEmail()) {
            return;
        }

        if (!validateOwnerName()) {
            return;
        }
        if (!validateSenderName()) {
            return;
        }

        if (!validateCash()) {
            return;
        }

        if (!validateMobile()) {
            return;
        }


        // The cash text has only been checked as non-blank. The parsed value is both sent to the
        // service and passed to Preview as price.
        Price = Long.parseLong(inputCash.getText().toString());
        Email = inputEmail.getText().toString();
        NameOwner = inputOwnerName.getText().toString();
        NameSender = inputSenderName.getText().toString();
        AdressPost = inputAddress.getText().toString();
        Tel = inputPhone.getText().toString();
        CellPhone = inputMobile.getText().toString();
        Comment = inputComment.getText().toString();
        // Example: the gender spinner at position 1 gives
        // "<root><Gender>1</Gender><BankID>2</BankID></root>".
        Config = "<root><Gender>" + spnGender.getSelectedItemPosition() + "</Gender><BankID>2</BankID></root>";


        Resources res = this.getResources();
        // The parent code is the level0_code entry at spnType1's position. For example, position 2
        // takes level0_code[2], and the branch below then takes level3_code at spnType2's
        // position.
        ForParent = res.getIntArray(R.array.level0_code)[spnType1.getSelectedItemPosition()];
        // These branches use the same position-to-array mapping as onItemSelected. Positions 4 and
        // 5 have no branch, so ForChild keeps the value it already holds, 0 on a first submit.
        if (spnType1.getSelectedItemPosition() == 0) {

            ForChild = res.getIntArray(R.array.level1_code)[spnType2.getSelectedItemPosition()];
        } else if (spnType1.getSelectedItemPosition() == 1) {

            ForChild = res.getIntArray(R.array.level2_code)[spnType2.getSelectedItemPosition()];
        } else if (spnType1.getSelectedItemPosition() == 2) {

            ForChild = res.getIntArray(R.array.level3_code)[spnType2.getSelectedItemPosition()];
        } else if (spnType1.getSelectedItemPosition() == 3) {

            ForChild = res.getIntArray(R.array.level4_code)[spnType2.getSelectedItemPosition()];
        } else if (spnType1.getSelectedItemPosition() == 6) {

            ForChild = res.getIntArray(R.array.level7_code)[spnType2.getSelectedItemPosition()];
        }
        // A fixed string fills CodePost, the twelfth property.
        obj = new Lormevel_TransactionDB_Create(Price, Email, NameSender, NameOwner, ForParent, ForChild, AdressPost, Tel, CellPhone, Comment, Config, "1234567890");
        // Each submit creates a new task, because an AsyncTask instance can be executed only once.
        new SavePayment().execute();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker. The task
     * reads the activity's obj and writes its transactionID.
     */
    private class SavePayment extends AsyncTask<Void, Void, Void> {
        String SOAP_ADDRESS = "https://payments.example/WebServices/MobilePayment.asmx";
        String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        String METHOD_NAME = "SavePayment";
        /**
         * This becomes the SOAPAction header: the namespace followed by the method name.
         */
        String SOAP_ACTION = WSDL_TARGET_NAMESPACE + METHOD_NAME;
        SoapObject checkRequest;
        /**
         * Stays null unless a response object is read, and onPostExecute treats that null as
         * failure.
         */
        String checkStrResponse;


        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Main.this);
            // The dialog is not cancelable, so the user stays on it until onPostExecute cancels
            // it.
            pd.setCancelable(false);
            pd.setMessage("درحال بررسی اطلاعات");
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The request body element is SavePayment, with two children, Scode and tans, added in
            // that order.
            checkRequest = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("Scode");
            prop1.setValue("YOUR_SERVICE_CODE");
            prop1.setType(Integer.class);
            checkRequest.addProperty(prop1);

            PropertyInfo prop = new PropertyInfo();
            prop.setName("tans");
            prop.setValue(obj);
            // The object writes itself through its KvmSerializable methods, one child element per
            // property index 0 to 11.
            prop.setType(obj.getClass());
            checkRequest.addProperty(prop);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag shapes the envelope the way ASP.NET ASMX services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(checkRequest);
            // Maps the class to the "Lormevel_TransactionDB_Create" type in the tempuri namespace,
            // so the envelope knows how to write the "tans" property.
            envelope.addMapping(WSDL_TARGET_NAMESPACE, "Lormevel_TransactionDB_Create", Lormevel_TransactionDB_Create.class);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

            try {
                // This blocking network call is why the work runs in doInBackground. Failures are
                // only printed, and the code still goes on to read the response.
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SoapObject response1 = null;

            try {
                // The result is cast to SoapObject, and its toString text is what gets parsed
                // below.
                response1 = (SoapObject) envelope.getResponse();
            } catch (IOException e) {
                e.printStackTrace();
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Main.this, "سرور با مشکل مواجه شده است", Toast.LENGTH_LONG).show();
                    }
                });
            }

            if (response1 != null) {
                Log.i("okoko", response1.toString());
                checkStrResponse = response1.toString();
            }

            if (checkStrResponse != null) {
                // The id is the text after the first '=' in the third ';'-separated piece.
                // Example: "a=1; b=2; id=77; " splits into "a=1", " b=2", " id=77" and " ". Piece
                // [2] is " id=77", and its part [1] after '=' is "77".
                String D = checkStrResponse.split(";")[2];
                transactionID = D.split("=")[1];
            }
            // This line is written on the worker thread and read by onPostExecute on the UI
            // thread.
            Log.i("okoko", "tra: " + transactionID);
            return null;
        }

        @Override
        protected void onPostExecute(Void a) {
            // Preview is opened only when the call gave a response, so it never gets the "" or
            // earlier id that transactionID holds otherwise.
            pd.cancel();
            if (checkStrResponse == null) {
                Toast.makeText(Main.this, "عملیات با شکست مواجه شد، لطفا مجددا تلاش نمایید.", Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent(Main.this, Preview.class);
            // Preview receives the owner name, the raw cash text, the parsed Price, a type label
            // and the transaction id.
            intent.putExtra("name", inputOwnerName.getText().toString());
            intent.putExtra("cash", inputCash.getText().toString());
            intent.putExtra("price", Price);
            // Types 4 and 5 have no visible subtype, so their label is spnType1's item text. Every
            // other type uses the spnType2 item text.
            if (spnType1.getSelectedItemPosition() == 4 || spnType1.getSelectedItemPosition() == 5)
                intent.putExtra("type", spnType1.getSelectedItem().toString());
            else
                intent.putExtra("type", spnType2.getSelectedItem().toString());

            intent.putExtra("transactionID", transactionID);
            startActivity(intent);

        }


    }

    /**
     * Carries the twelve form values to the service. For each number 0 to 11, getProperty,
     * setProperty and getPropertyInfo must name the same field, and getPropertyCount must match
     * that count.
     */
    public class Lormevel_TransactionDB_Create implements KvmSerializable {

        public long Price;
        public String Email;
        public String NameSender;
        public String NameOwner;
        public int ForParent;
        public int ForChild;
        public String AdressPost;
        public String Tel;
        public String CellPhone;
        public String Comment;
        public String Config;
        public String CodePost;

        /**
         * The no-argument form leaves every field at its default; setProperty can then fill them
         * by index.
         */
        public Lormevel_TransactionDB_Create() {
        }

        public Lormevel_TransactionDB_Create(long _Price, String _Email, String _NameSender, String _NameOwner
                , int _ForParent, int _ForChild, String _AdressPost, String _Tel, String _CellPhone, String _Comment
                , String _Config, String _CodePost) {
            this.Price = _Price;
            this.Email = _Email;
            this.NameSender = _NameSender;
            this.NameOwner = _NameOwner;
            this.ForParent = _ForParent;
            this.ForChild = _ForChild;
            this.AdressPost = _AdressPost;
            this.Tel = _Tel;
            this.CellPhone = _CellPhone;
            this.Comment = _Comment;
            this.Config = _Config;
            this.CodePost = _CodePost;
        }

        @Override
        public Object getProperty(int arg0) {
            switch (arg0) {
                case 0:
                    return Price;
                case 1:
                    return Email;
                case 2:
                    return NameSender;
                case 3:
                    return NameOwner;
                case 4:
                    return ForParent;
                case 5:
                    return ForChild;
                case 6:
                    return AdressPost;
                case 7:
                    return Tel;
                case 8:
                    return CellPhone;
                case 9:
                    return Comment;
                case 10:
                    return Config;
                case 11:
                    return CodePost;
            }
            return null;
        }

        @Override
        public int getPropertyCount() {
            // Must equal the number of cases in the three switches; a larger count would ask for
            // indexes that return null.
            return 12;
        }

        @Override
        public void setProperty(int index, Object value) {
            switch (index) {
                case 0:
                    Price = Long.valueOf(value.toString());
                    break;
                case 1:
                    Email = value.toString();
                    break;
                case 2:
                    NameSender = value.toString();
                    break;
                case 3:
                    NameOwner = value.toString();
                    break;
                case 4:
                    ForParent = Integer.valueOf(value.toString());
                    break;
                case 5:
                    ForChild = Integer.valueOf(value.toString());
                    break;
                case 6:
                    AdressPost = value.toString();
                    break;
                case 7:
                    Tel = value.toString();
                    break;
                case 8:
                    CellPhone = value.toString();
                    break;
                case 9:
                    Comment = value.toString();
                    break;
                case 10:
                    Config = value.toString();
                    break;
                case 11:
                    CodePost = value.toString();
                    break;
            }
        }

        @Override
        public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
            switch (index) {
                case 0:
                    info.type = PropertyInfo.LONG_CLASS;
                    info.name = "Price";
                    break;
                case 1:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "Email";
                    break;
                case 2:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "NameSender";
                    break;
                case 3:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "NameOwner";
                    break;
                case 4:
                    info.type = PropertyInfo.INTEGER_CLASS;
                    info.name = "ForParent";
                    break;
                case 5:
                    info.type = PropertyInfo.INTEGER_CLASS;
                    info.name = "ForChild";
                    break;
                case 6:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "AdressPost";
                    break;
                case 7:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "Tel";
                    break;
                case 8:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "CellPhone";
                    break;
                case 9:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "Comment";
                    break;
                case 10:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "Config";
                    break;
                case 11:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "CodePost";
                    break;
            }
        }
    }

    /**
     * submitForm fills these activity fields and SavePayment reads them; obj is replaced on each
     * submit.
     */
    Lormevel_TransactionDB_Create obj;
    long Price;
    String Email;
    String NameSender;
    String NameOwner;
    int ForParent;
    int ForChild;
    String AdressPost;
    String Tel;
    String CellPhone;
    String Comment;
    String Config;
    String transactionID = "";

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Intro shows only tabIntro, payment shows only tabPayment, and history hides both and
            // changes only the message text. Returning true marks the item as selected, while
            // unknown ids return false.
            switch (item.getItemId()) {
                case R.id.navigation_intro:
                    tabIntro.setVisibility(View.VISIBLE);
                    tabPayment.setVisibility(View.GONE);
                    mTextMessage.setText(R.string.text_intro);
                    return true;
                case R.id.navigation_payment:
                    tabIntro.setVisibility(View.GONE);
                    tabPayment.setVisibility(View.VISIBLE);
                    mTextMessage.setText(R.string.title_payment);
                    return true;
                case R.id.navigation_history:
                    tabIntro.setVisibility(View.GONE);
                    tabPayment.setVisibility(View.GONE);
                    mTextMessage.setText(R.string.title_history);
                    return true;
            }
            return false;
        }

    };

    // Validating name
    private boolean validateOwnerName() {
        // Trimming makes a whitespace-only name count as empty.
        if (inputOwnerName.getText().toString().trim().isEmpty()) {
            inputLayoutOwnerName.setError(getString(R.string.error_empty));
            requestFocus(inputOwnerName);
            return false;
        } else {
            // setErrorEnabled(false) clears the message and removes the space the error took under
            // the field.
            inputLayoutOwnerName.setErrorEnabled(false);
        }

        return true;
    }

    // Validating name
    private boolean validateSenderName() {
        if (inputSenderName.getText().toString().trim().isEmpty()) {
            inputLayoutSenderName.setError(getString(R.string.error_empty));
            requestFocus(inputSenderName);
            return false;
        } else {
            inputLayoutSenderName.setErrorEnabled(false);
        }

        return true;
    }


    // Validating email
    private boolean validateEmail() {
        String email = inputEmail.getText().toString().trim();

        // Empty text fails first. Otherwise the trimmed string must fully match Android's
        // EMAIL_ADDRESS pattern.
        if (email.isEmpty() || !isValidEmail(email)) {
            inputLayoutEmail.setError(getString(R.string.error_incorrect));
            requestFocus(inputEmail);
            return false;
        } else {
            inputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }

    // Validating cash
    private boolean validateCash() {
        // Only emptiness is checked here; submitForm parses the text as a long later.
        if (inputCash.getText().toString().trim().isEmpty()) {
            inputLayoutCash.setError(getString(R.string.error_empty));
            requestFocus(inputCash);
            return false;
        } else {
            inputLayoutCash.setErrorEnabled(false);
        }

        return true;
    }

    // Validating mobile
    private boolean validateMobile() {
        // There is no format check, so any non-blank mobile text passes.
        if (inputMobile.getText().toString().trim().isEmpty()) {
            inputLayoutMobile.setError(getString(R.string.error_empty));
            requestFocus(inputMobile);
            return false;
        } else {
            inputLayoutMobile.setErrorEnabled(false);
        }

        return true;
    }


    private static boolean isValidEmail(String email) {
        // matches() requires the whole string to fit the pattern, not just part of it.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * There is one watcher per validated field. It re-runs that field's validator after every
     * edit, so an error clears as soon as the text becomes valid.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Dispatches on the id of the view given at construction; an unlisted id does nothing.
            switch (view.getId()) {
                case R.id.input_owner_name:
                    validateOwnerName();
                    break;
                case R.id.input_sender_name:
                    validateSenderName();
                    break;
                case R.id.input_email:
                    validateEmail();
                    break;
                case R.id.input_cash:
                    validateCash();
                    break;
                case R.id.input_mobile:
                    validateMobile();
                    break;
            }
        }
    }
}
