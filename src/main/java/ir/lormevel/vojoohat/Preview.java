/*
 * Shows a payment summary built from the launching intent and takes the user through a two-step
 * payment over SOAP web services. The pay button runs CheckBankGetway, which sends the transaction
 * id and price and pulls a payment id from the reply, then opens the bank page in a custom tab and
 * sets payed to 1. When the activity comes back to the front, onResume sees that flag and runs
 * CheckPayment. CheckPayment reads ErrorFlag and ErrorMsg from the reply; with a code it shows the
 * receipt and inserts a row into the local history table, and without one it finishes. The share
 * icon renders the receipt layout to a JPEG on external storage and offers it through a chooser.
 * The two tasks pass their results through activity fields (PaymentID, PaymentCode, ifPayed, pd),
 * so the order of calls matters.
 */
package ir.lormevel.vojoohat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.customtabs.CustomTabsIntent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iaraby.db.helper.Config;
import com.iaraby.db.helper.DatabaseHelper;

import ir.lormevel.calendar.CivilDate;
import ir.lormevel.calendar.DateConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Preview extends Activity {

    /**
     * The three receipt views are filled only after a successful payment check, from
     * TransActionID, PaymentID and PaymentCode.
     */
    TextView txtName, txtCash, txtType, txtPay,txtPeigiri,txtResid,txtCode;
    Button btnPay, btnBack;
    ProgressDialog pd;
    /**
     * PaymentID is set by CheckBankGetway and reused on the receipt. PaymentCode starts empty, and
     * CheckPayment tests its length to choose between receipt and failure. ifPayed holds the raw
     * ErrorFlag text, which onBackPressed also reads.
     */
    String OwnerName, Cash, Type, TransActionID, PaymentID, PaymentCode = "",ifPayed;
    /**
     * Set to 1 only after the bank page is launched. onResume runs the payment check only when it
     * is 1, and sets it back to 0 so the check runs once.
     */
    int payed = 0;
    ImageView imgShare;
    /**
     * first holds the summary shown before paying and second holds the receipt; onResume hides
     * both, and only a successful check shows second again.
     */
    LinearLayout first, second;
    RelativeLayout rlImage;
    /**
     * Defaults to 0 when the intent carries no "price" extra.
     */
    Long Price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);

        OwnerName = getIntent().getStringExtra("name");
        Cash = getIntent().getStringExtra("cash");
        // The amount Main saved, sent to the gateway as is.
        Price = getIntent().getLongExtra("price",0);
        Type = getIntent().getStringExtra("type");
        // Sent to both services as an int, so it must be a decimal integer string in int range, or
        // parseInt throws inside the tasks. It also names the saved share image.
        TransActionID = getIntent().getStringExtra("transactionID");

        txtName = (TextView) findViewById(R.id.ownerName);
        txtCash = (TextView) findViewById(R.id.cash);
        txtType = (TextView) findViewById(R.id.type);
        txtPay = (TextView) findViewById(R.id.txtPay);
        txtPeigiri = (TextView) findViewById(R.id.txtPeygiri);
        txtResid = (TextView) findViewById(R.id.txtResid);
        txtCode = (TextView) findViewById(R.id.txtCode);
        btnPay = (Button) findViewById(R.id.btn_pay);
        btnBack = (Button) findViewById(R.id.btn_back);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        first =(LinearLayout) findViewById(R.id.first);
        second=(LinearLayout) findViewById(R.id.second);
        rlImage=(RelativeLayout) findViewById(R.id.rlImage);

        txtName.setText(OwnerName);
        txtCash.setText(Cash + " ریال");
        txtType.setText(Type);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the payment chain; the bank page opens only from this task's onPostExecute.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CheckBankGetway().execute();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The share icon is hidden so it is not captured in
                                            // the bitmap, and shown again after the chooser
                                            // starts.
                                            imgShare.setVisibility(View.GONE);
                                            Intent share = new Intent(Intent.ACTION_SEND);
                                            share.setType("image/jpeg");
                                            // SaveImage returns TransActionID, so this URI points
                                            // at the file it just wrote, named after that id.
                                            share.putExtra(Intent.EXTRA_STREAM,
                                                    Uri.parse("file:///sdcard/وجوهات/" + SaveImage(setViewToBitmapImage(rlImage)) + ".jpg"));
                                            startActivity(Intent.createChooser(share, "Share Image"));
                                            // Clears back to MainMenu and finishes, so returning
                                            // from the chooser does not land on this receipt
                                            // again.
                                            Intent in = new Intent(Preview.this, MainMenu.class);
                                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(in);
                                            imgShare.setVisibility(View.VISIBLE);
                                            finish();
                                        }
                                    }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume passes here, so the flag gates the check to the one resume after the bank
        // tab was opened; it is reset first so a later resume does not call the service again.
        if (payed == 1) {
            payed = 0;
            first.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
            imgShare.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
            new CheckPayment().execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity. When the last payment check left an
        // ErrorFlag containing "false", MainMenu is also started with CLEAR_TOP.
        if (ifPayed != null && ifPayed.contains("false")){
            Intent in = new Intent(Preview.this, MainMenu.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        } else {
            finish();
        }
    }

    /**
     * Draws the view at its current laid-out size, so it must be measured first; a width or height
     * of 0 makes Bitmap.createBitmap throw. The background, or white when there is none, is
     * painted before the view, so transparent areas come out white in the JPEG.
     */
    public static Bitmap setViewToBitmapImage(View myview) {
        int width = myview.getWidth();
        int height = myview.getHeight();
        Bitmap b = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgDrawable = myview.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        myview.draw(c);
        return b;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to a folder under external storage, named after
     * TransActionID, so a second save for the same id overwrites the first. Write errors are only
     * printed, and the id is returned either way.
     */
    public String SaveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/وجوهات");
        myDir.mkdirs();
        String fname = TransActionID+".jpg";
        File file = new File(myDir, fname);
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TransActionID;
    }

    /**
     * Asks the payment service whether the transaction went through, then shows or stores the
     * result on the UI thread.
     */
    private class CheckPayment extends AsyncTask<Void, Void, Void> {
        String SOAP_ADDRESS = "https://core.payment.example/MIRWebServices/MobilePayment.asmx";
        String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        String METHOD_NAME = "CheckPayment";
        String SOAP_ACTION = WSDL_TARGET_NAMESPACE + METHOD_NAME;
        SoapObject checkRequest;
        String checkStrResponse;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Preview.this);
            pd.setCancelable(false);
            pd.setMessage("درحال بررسی اطلاعات");
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            checkRequest = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME);
            PropertyInfo tansid = new PropertyInfo();
            tansid.setName("tansid");
            tansid.setValue(Integer.parseInt(TransActionID));
            tansid.setType(Integer.class);
            checkRequest.addProperty(tansid);

            PropertyInfo Scode = new PropertyInfo();
            Scode.setName("Scode");
            // The parsed string gives the int 0.
            Scode.setValue(Integer.parseInt("000000000"));
            Scode.setType(Integer.class);
            checkRequest.addProperty(Scode);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(checkRequest);
            HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
            try {
                // Transport errors are only printed; getResponse below then decides whether there
                // is a reply.
                httpTransport.call(SOAP_ACTION, envelope);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SoapObject response = null;
            try {
                response = (SoapObject) envelope.getResponse();
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Preview.this, "سرور با مشکل مواجه شده است", Toast.LENGTH_LONG).show();
                    }
                });
            }
            Log.i("okoko", String.valueOf(response));
            // Without a reply PaymentCode stays as it was, empty on a first check, so
            // onPostExecute takes the failure branch and finishes.
            if (response != null) {
                checkStrResponse = response.toString();
            } else {
                return null;
            }

            // Works on ksoap's text form of the reply, which lists properties as name=value pairs
            // separated by ";". For text containing "ErrorFlag=false; ErrorMsg=123456;" this gives
            // "false", and the next step gives "123456". With no "ErrorFlag=" in the text, index 1
            // throws.
            ifPayed=checkStrResponse.split("ErrorFlag=")[1].split(";")[0];

            Log.i("okoko",ifPayed);

            // ErrorMsg is read as the receipt code only when the flag text contains "false". Any
            // other flag leaves PaymentCode empty and leads to the failure branch.
            if (ifPayed.contains("false")){
                try {
                    PaymentCode = checkStrResponse.split("ErrorMsg=")[1].split(";")[0];
                } catch (Exception e){
                    // The toast and finish must run on the UI thread, since this code runs on a
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Preview.this, "عملیات با شکست مواجه شد. لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pd.cancel();
            // A non-empty code is the only signal of success here, and it decides between the
            // receipt and finishing.
            if (PaymentCode.length() > 0) {
                second.setVisibility(View.VISIBLE);
                imgShare.setVisibility(View.VISIBLE);
                txtPay.setText("مبلغ " + Cash +" ریال بابت "+ Type +" توسط ما دریافت شد.");
                txtPeigiri.setText(TransActionID);
                txtResid.setText(PaymentID);
                txtCode.setText(PaymentCode);

                CivilDate today = new CivilDate();
                DateConverter dtc = new DateConverter();
                Config config = new Config("vojoohat.db",1,Preview.this);
                DatabaseHelper databaseHelper = new DatabaseHelper(config);
                try {
                    // createDatabase runs before getWritableDatabase; a failure there is only
                    // printed, and the code goes on to open the database.
                    databaseHelper.createDatabase();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("TransActionID", TransActionID);
                cv.put("PaymentID", PaymentID);
                cv.put("PaymentCode", PaymentCode);
                cv.put("Cash", Cash);
                cv.put("Type", Type);
                cv.put("Name", OwnerName);
                // Stored as day-month-year in the Persian calendar, converted from today's civil
                // date.
                cv.put("Date",dtc.civilToPersian(today).getDayOfMonth()+"-"+dtc.civilToPersian(today).getMonth()+"-"+dtc.civilToPersian(today).getYear());
                // One row per successful check, holding the same values shown on the receipt.
                db.insert("history", null, cv);
                databaseHelper.close();
            } else {
                finish();
                Toast.makeText(Preview.this, "عملیات با شکست مواجه شد، لطفا مجددا تلاش نمایید.", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Registers the transaction and price with the gateway service and opens the bank page with
     * the payment id it returns.
     */
    private class CheckBankGetway extends AsyncTask<Void, Void, Void> {
        String SOAP_ADDRESS = "https://payment.example/WebServiceMobile/Payment.asmx";
        String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        String METHOD_NAME = "CheckBankGetway";
        String SOAP_ACTION = WSDL_TARGET_NAMESPACE + METHOD_NAME;
        SoapObject checkRequest;
        String checkStrResponse;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Preview.this);
            pd.setCancelable(false);
            pd.setMessage("درحال بررسی اطلاعات");
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            checkRequest = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME);

            PropertyInfo tansid = new PropertyInfo();
            tansid.setName("transid");
            tansid.setValue(Integer.parseInt(TransActionID));
            tansid.setType(Integer.class);
            checkRequest.addProperty(tansid);

            PropertyInfo price = new PropertyInfo();
            price.setName("price");
            // Sent as a Long; when the intent had no price extra, this is 0.
            price.setValue(Price);
            price.setType(Long.class);
            checkRequest.addProperty(price);

            PropertyInfo Scode = new PropertyInfo();
            Scode.setName("Scode");
            Scode.setValue(Integer.parseInt("000000000"));
            Scode.setType(Integer.class);
            checkRequest.addProperty(Scode);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(checkRequest);
            HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
            try {
                httpTransport.call(SOAP_ACTION, envelope);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SoapObject response = null;
            try {
                response = (SoapObject) envelope.getResponse();
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Preview.this, "سرور با مشکل مواجه شده است", Toast.LENGTH_LONG).show();
                    }
                });
            }
            Log.i("okoko", String.valueOf(response));
            if (response != null) {
                checkStrResponse = response.toString();
            } else {
                return null;
            }

            // Takes the seventh ";"-separated piece of the reply text and keeps what follows its
            // first "=". For example, a piece " X=987" gives "987". A shorter reply throws here.
            PaymentID = checkStrResponse.split(";")[6].split("=")[1];

            JSONObject baseJsonResponse = null;
            try {
                baseJsonResponse = new JSONObject(checkStrResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pd.cancel();
            // Without a reply there is no payment id, so the bank page is not opened.
            if (checkStrResponse == null) {
                Toast.makeText(Preview.this, "عملیات با شکست مواجه شد، لطفا مجددا تلاش نمایید.", Toast.LENGTH_LONG).show();
                return;
            }
            // The payment id from doInBackground is appended as the query value of the bank page
            // URL.
            String URLstring = "https://payment.example/newpayment/MobileGoToBank.aspx?refIdValue="+PaymentID;
            Log.i("okoko",URLstring);
            CustomTabsIntent.Builder tabsIntent = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = tabsIntent.build();
            customTabsIntent.launchUrl(Preview.this, Uri.parse(URLstring));
            // Set after the tab is launched, so the resume when the user comes back from the bank
            // page runs CheckPayment.
            payed=1;
        }

    }

}
