/*
 * Shows one of three sections chosen by the integer "menu" extra, and its buttons open other
 * screens, some passing an "id" extra to Ahkam. One button instead runs the getFetrieh task, which
 * calls a SOAP price service off the main thread, rewrites the text form of the reply into JSON
 * and shows the first three rows in a dialog. The task and the activity share the pd and fetrieh
 * fields. ConvertNumeric puts Persian digits into that text before display.
 */
package ir.lormevel.vojoohat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SubMenu extends Activity {
    ImageView logo_khoms, logo_fetrieh, logo_masraf;
    LinearLayout llKhoms, llFetrieh, llMasraf;
    /**
     * Read from the intent in onCreate; 0, 1 and 2 each select one section, and any other value
     * leaves every logo and section as the layout declares them.
     */
    int menu = 0;
    /**
     * Holds the price summary built by onPostExecute; it is reset to empty before each parse, so
     * text from an earlier click never carries over.
     */
    String fetrieh = "";
    /**
     * Created in onPreExecute and cancelled in onPostExecute of the same task run.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_menu);
        logo_khoms = (ImageView) findViewById(R.id.logo_khoms);
        logo_fetrieh = (ImageView) findViewById(R.id.logo_fetrieh);
        logo_masraf = (ImageView) findViewById(R.id.logo_masraf);
        llKhoms = (LinearLayout) findViewById(R.id.llKhoms);
        llFetrieh = (LinearLayout) findViewById(R.id.llFetrieh);
        llMasraf = (LinearLayout) findViewById(R.id.llMasraf);
        // A missing extra yields 0, so the first section is the default.
        menu = getIntent().getIntExtra("menu", 0);
        // Each branch makes exactly one logo and its matching section visible and hides the other
        // two pairs.
        if (menu == 0) {
            logo_khoms.setVisibility(View.VISIBLE);
            logo_fetrieh.setVisibility(View.GONE);
            logo_masraf.setVisibility(View.GONE);
            llKhoms.setVisibility(View.VISIBLE);
            llFetrieh.setVisibility(View.GONE);
            llMasraf.setVisibility(View.GONE);
        } else if (menu == 1) {
            logo_khoms.setVisibility(View.GONE);
            logo_fetrieh.setVisibility(View.VISIBLE);
            logo_masraf.setVisibility(View.GONE);
            llKhoms.setVisibility(View.GONE);
            llFetrieh.setVisibility(View.VISIBLE);
            llMasraf.setVisibility(View.GONE);
        } else if (menu == 2) {
            logo_khoms.setVisibility(View.GONE);
            logo_fetrieh.setVisibility(View.GONE);
            logo_masraf.setVisibility(View.VISIBLE);
            llKhoms.setVisibility(View.GONE);
            llFetrieh.setVisibility(View.GONE);
            llMasraf.setVisibility(View.VISIBLE);
        }
    }

    public void btnKhoms1(View view) {
        Intent i = new Intent(this, Ahkam.class);
        // The Ahkam id values are 0 to 2 for these buttons and 3 to 4 for the fetrieh buttons, so
        // each button opens a distinct entry.
        i.putExtra("id", 0);
        startActivity(i);
    }

    public void btnKhoms2(View view) {
        startActivity(new Intent(this, GalleryKhoms.class));
    }

    public void btnKhoms3(View view) {
        startActivity(new Intent(this, BookIndex.class));
    }

    public void btnKhoms4(View view) {
        Intent i = new Intent(this, Ahkam.class);
        i.putExtra("id", 1);
        startActivity(i);
    }

    public void btnKhoms5(View view) {
        startActivity(new Intent(this, GalleryZakat.class));
    }

    public void btnKhoms6(View view) {
        Intent i = new Intent(this, Ahkam.class);
        i.putExtra("id", 2);
        startActivity(i);
    }

    public void btnFetrieh1(View view) {
        Intent i = new Intent(this, Ahkam.class);
        i.putExtra("id", 3);
        startActivity(i);
    }

    public void btnFetrieh2(View view) {
        Intent i = new Intent(this, Ahkam.class);
        i.putExtra("id", 4);
        startActivity(i);
    }

    public void btnFetrieh3(View view) {
        // A fresh task instance is needed on every click because an AsyncTask can be executed only
        // once.
        new getFetrieh().execute();
    }

    public void btnmasraf1(View view) {
        startActivity(new Intent(this, IntroMasraf.class));
    }

    public void btnmasraf2(View view) {
        startActivity(new Intent(this, IntroMoassesat.class));
    }

    public void btnmasraf3(View view) {
        startActivity(new Intent(this, Gallery.class));
    }

    public void btnAbout(View view) {
        startActivity(new Intent(this, AboutUs.class));
    }

    public void btnProfile(View view) {
        startActivity(new Intent(this, Profile.class));
    }

    public void btnSoftware(View view) {
        startActivity(new Intent(this, AboutSoftware.class));
    }

    // Converts Latin digits and Arabic ya/kaf into their Persian forms
    public static String ConvertNumeric(String itemName) {
        // No replacement produces a Latin digit, so the order of steps does not matter; "12ي"
        // becomes "۱۲ی". A null argument throws NullPointerException.
        itemName = itemName.replace("0", "۰");
        itemName = itemName.replace("1", "۱");
        itemName = itemName.replace("2", "۲");
        itemName = itemName.replace("3", "۳");
        itemName = itemName.replace("4", "۴");
        itemName = itemName.replace("5", "۵");
        itemName = itemName.replace("6", "۶");
        itemName = itemName.replace("7", "۷");
        itemName = itemName.replace("8", "۸");
        itemName = itemName.replace("9", "۹");
        itemName = itemName.replace("ي", "ی");
        itemName = itemName.replace("ك", "ک");
        return itemName;
    }

    private class getFetrieh extends AsyncTask<Void, Void, Void> {
        String SOAP_ADDRESS = "http://service.example/MIRWebServices/MobilePayment.asmx";
        String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        String METHOD_NAME = "GetPrice";
        String SOAP_ACTION = WSDL_TARGET_NAMESPACE + METHOD_NAME;
        String checkStrResponse;
        SoapObject checkRequest;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(SubMenu.this);
            // Not cancelable, so the user cannot dismiss it while the request is still running.
            pd.setCancelable(false);
            pd.setMessage("درحال بررسی اطلاعات");
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The request carries a single string property named Scode.
            checkRequest = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("Scode");
            pi.setValue("YOUR_SERVICE_CODE");
            pi.setType(String.class);
            checkRequest.addProperty(pi);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 format the request in the style that .NET ASMX services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(checkRequest);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
            // Transport and parse failures are only printed, and execution still goes on to
            // getResponse.
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Object response = null;
            try {
                // If the call failed, getResponse either returns null or throws, and the catch
                // covers both cases; checkStrResponse then stays null.
                response = envelope.getResponse();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                checkStrResponse = response.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.cancel();
            // Null becomes empty so that the log and the replace chain do not throw; an empty
            // string then fails JSON parsing and the dialog shows empty text.
            if (checkStrResponse == null) {
                checkStrResponse = "";
            }
            Log.i("okoko", checkStrResponse);
            // Rewrite the SOAP object's text dump into parseable JSON
            String Json = checkStrResponse;
            // The chain turns ksoap2's "anyType{Key=Value; }" dump into JSON. For example,
            // "anyType{Title=X; Price=5; }" loses anyType at 214, gets quotes at 216 and 217 to
            // give "{Title":"X", "Price":"5", "}", gains its opening quote at 219, and at 224
            // becomes {"Title":"X", "Price":"5"}.
            Json = Json.replace("=anyType", "=");
            Json = Json.replace("anyType", "");
            Json = Json.replace("};", "},");
            Json = Json.replace("=", "\":\"");
            Json = Json.replace("; ", "\", \"");
            Json = Json.replace(", }", "}");
            Json = Json.replace("{", "{\"");
            // A value that opens with a brace is a nested object, so it becomes the start of an
            // array.
            Json = Json.replace("\":\"{", "\":[");
            Json = Json.replace("\"WebSite_PriceDB\":[", "{");
            Json = Json.replace("WebSite_PriceDB\":[", "{");
            Json = Json.replace("}}", "}]");
            Json = Json.replaceAll("\\, \\\"\\}", "}");
            try {
                fetrieh = "";
                JSONObject json = new JSONObject(Json);
                // Rows is read as a string and parsed again as an array, so the rewritten text
                // must hold a valid array under that key.
                JSONArray jsArray = new JSONArray(json.getString("Rows"));
                // Only the first three rows are read. With fewer rows a JSONException is caught,
                // and the lines already appended are kept.
                for (int i = 0; i < 3; i++) {
                    JSONObject temp = jsArray.getJSONObject(i);
                    // Price arrives as a quoted string after the rewrite, and org.json's getInt
                    // converts numeric strings to int.
                    fetrieh += temp.getString("Title") + " به ازای هر " + temp.getString("UnitTitle") + " : " + temp.getInt("Price") + " ریال \n";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Dialog dialog = new Dialog(SubMenu.this);
            dialog.setContentView(R.layout.dialog_fetrieh);
            TextView txt = (TextView) dialog.findViewById(R.id.txtText);
            // Passing the text through ConvertNumeric shows the prices with Persian digits.
            txt.setText(ConvertNumeric(fetrieh));
            dialog.getWindow().setTitleColor(0xff892807);
            dialog.getWindow().setBackgroundDrawableResource(R.color.lstFirst);
            dialog.setTitle(getResources().getString(R.string.fetrieh));
            // Only a platform title layout with a view named titleDivider gets the divider color.
            View divider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
            if (divider != null) {
                divider.setBackgroundColor(getResources().getColor(R.color.lstThird));
            }
            dialog.show();
        }
    }
}
