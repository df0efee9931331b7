/*
 * Main menu screen: on creation it initializes push notifications, asks for any missing
 * permissions, and starts the advertising service on every launch except the first, tracked by a
 * "showAds" flag in default shared preferences. It then runs a chain of three one-time showcase
 * hints (profile, then pay, then history), where dismissing each hint shows the next. The button
 * handlers open the other screens. The three SubMenu handlers differ only in the "menu" extra they
 * pass, and opening Main requires a saved profile flag.
 */
package ir.lormevel.vojoohat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class MainMenu extends Activity {
/**
 * Shared by several handlers and rebuilt on each click, so it only ever holds the most recent
 * intent.
 */
Intent intent;
SharedPreferences shp;
ImageView btnPay,btnProfile,btnHistory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        Pushe.initialize(this, true);
        checkPermission();
        // Read again in btnPay, so the click handlers rely on onCreate having assigned it first.
        shp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        // On first launch the key is absent and reads as 0, so the flag is set to 1 and no service
        // starts; every later launch reads 1 and starts AdvertiseService.
        if (shp.getInt("showAds", 0) == 0) {
            SharedPreferences.Editor editor = shp.edit();
            editor.putInt("showAds", 1);
            // commit writes synchronously, so the flag is stored before the rest of onCreate runs.
            editor.commit();
        } else {
            startService(new Intent(this, AdvertiseService.class));
        }
        btnPay =(ImageView)findViewById(R.id.btnPay);
        btnHistory =(ImageView)findViewById(R.id.btnHistory);
        btnProfile =(ImageView)findViewById(R.id.btnProfile);
        // The builders are created in reverse display order because each dismiss listener calls
        // show on the next builder, which must already exist as a final local.
        final MaterialShowcaseView.Builder msv3 = new MaterialShowcaseView.Builder(this)
                .setTarget(btnHistory)
                .setDismissText(getResources().getString(R.string.showcase_ok))
                .setContentText(getResources().getString(R.string.showcase_history))
                .withRectangleShape(true)
                .singleUse("1003");
        final MaterialShowcaseView.Builder msv2 = new MaterialShowcaseView.Builder(this)
                .setTarget(btnPay)
                .setDismissText(getResources().getString(R.string.showcase_ok))
                .setContentText(getResources().getString(R.string.showcase_pay))
                .singleUse("1002")
                .withRectangleShape(true)
                .setListener(new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {

                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                        // History is the last hint in the chain, so its builder needs no listener.
                        msv3.show();
                    }
                });
        MaterialShowcaseView.Builder msv1 = new MaterialShowcaseView.Builder(this)
                .setTarget(btnProfile)
                .setDismissText(getResources().getString(R.string.showcase_ok))
                .setContentText(getResources().getString(R.string.showcase_profile))
                .setDelay(1000)
                .singleUse("1001")
                .setListener(new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {

                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                        msv2.show();
                    }
                });
        // Only the first hint is shown directly; the pay and history hints are shown from the
        // dismiss callbacks.
        msv1.show();
    }
    public void btnKhoms(View v){
        intent = new Intent(this,SubMenu.class);
        // The "menu" extra picks the SubMenu content: 0 here, 1 in btnFetrieh, 2 in btnMasraf.
        intent.putExtra("menu", 0);
        startActivity(intent);
    }
    public void btnFetrieh(View v){
        intent = new Intent(this,SubMenu.class);
        intent.putExtra("menu", 1);
        startActivity(intent);
    }
    public void btnMasraf(View v){
        intent = new Intent(this,SubMenu.class);
        intent.putExtra("menu", 2);
        startActivity(intent);
    }
    public void btnAddress(View v){
        intent = new Intent(this,AddressActivity.class);
        startActivity(intent);
    }
    public void btnPay(View v){
        // A missing key reads as 0, meaning no profile has been saved, so a toast is shown instead
        // of opening Main.
        if (shp.getInt("savedprofile",0)==0){
            Toast.makeText(this,getResources().getString(R.string.first_profile),Toast.LENGTH_LONG).show();
        }
        else {
            intent = new Intent(this, Main.class);
            startActivity(intent);
        }
    }
    public void btnHistory(View v){
        startActivity(new Intent(this, HistoryActivity.class));
    }
    public void btnSoftware(View v){
        startActivity(new Intent(this, AboutSoftware.class));
    }
    public void btnProfile(View v){
        intent = new Intent(this, Profile.class);
        startActivity(intent);
    }
    public void btnAbout(View v){
        startActivity(new Intent(this, AboutUs.class));
    }

    /**
     * Builds a list of only the permissions not yet granted and asks for them all in one request;
     * if every permission is already granted, no request is made.
     */
    public void checkPermission(){
        int hasReadSdPermission = ContextCompat.checkSelfPermission(MainMenu.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasInternetPermission = ContextCompat.checkSelfPermission(MainMenu.this, android.Manifest.permission.INTERNET);
        int hasNetworkPermission = ContextCompat.checkSelfPermission(MainMenu.this, android.Manifest.permission.ACCESS_NETWORK_STATE);
        List<String> permissions=new ArrayList<>();
        if (hasReadSdPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasInternetPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.INTERNET);
        }
        if (hasNetworkPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (!permissions.isEmpty()) {
            // Request code 14 must match the case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 14);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 14:
                // permissions and grantResults are parallel arrays, so index i pairs each name
                // with its result; results are only logged and change no state.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                    }
                }
                break;
            default:
                // Results for any other request code go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
