/*
 * Runs on the IntentService worker thread and, when a network is up, posts two form fields to a
 * remote endpoint and parses the JSON reply. If the reply carries an item id that has not been
 * seen yet, the service acts on it in one of two ways. Owner type 4 becomes a status-bar
 * notification that opens the Comment value as a URL and plays a sound. Any other type launches
 * the Ads activity with title, type, link and comment extras after a ten-second pause. The last
 * handled id is kept in default shared preferences under "id", so the same item is not acted on
 * twice.
 */
package ir.lormevel.vojoohat;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseService extends IntentService{
	public AdvertiseService() {
		super("ir.lormevel.vojoohat.AdvertiseService");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		HttpClient httpclient = new DefaultHttpClient();                      
		HttpPost httppost = new HttpPost("http://core.example/ads/GetTablighat"); 
		String result = null;
		String Title = null;
		String OwnerID = null;
		String Tafsir = null;
		String Comment = null;
		// id stays 0 when the request or parsing fails before MetaDataID is read, and the id > 0
		// check below then skips all display.
		int id = 0;
		if(isOnline(this)){
			try {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
				pairs.add(new BasicNameValuePair("appid", "APP_ID_PLACEHOLDER"));
				pairs.add(new BasicNameValuePair("scode", "SECRET_CODE_PLACEHOLDER"));
				// The form body carries the two fields appid and scode, URL-encoded by
				// UrlEncodedFormEntity.
				httppost.setEntity(new UrlEncodedFormEntity(pairs));
				HttpResponse response = httpclient.execute(httppost);
				result = EntityUtils.toString(response.getEntity());
				JSONObject json = new JSONObject(result);
				Title = json.getString("Title");
				OwnerID = json.getString("OwnerID");
				Tafsir = json.getString("Tafsir");
				id = json.getInt("MetaDataID");
				Comment = json.getString("Comment");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace(); 
			} catch (IOException e2) {
				e2.printStackTrace();
			} catch (JSONException e) {
			}
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Each item is shown only once. With 7 stored under "id", a reply of 7 does nothing,
			// while a reply of 8 is shown and 8 becomes the stored id. A stored value of 0 means
			// nothing has been shown yet.
			if(id > 0 && id != sp.getInt("id", 0)){
				// OwnerID arrives as a string and is parsed here. Type 4 goes to a notification
				// and every other value goes to the Ads activity, which receives the parsed number
				// as its "type" extra.
				if(Integer.parseInt(OwnerID) == 4){
					sp.edit().putInt("id", id).commit();
					createNotification(Comment);
				}else{
					Intent adsIntent = new Intent(this, Ads.class);
					// NEW_TASK is required because the activity is started from a service context
					// rather than from an activity.
					adsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					adsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					adsIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					adsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

					adsIntent.putExtra("title", Title);
					adsIntent.putExtra("type", Integer.parseInt(OwnerID));
					adsIntent.putExtra("link", Tafsir);
					adsIntent.putExtra("comment", Comment);
					try {
						synchronized (this) {
							// Blocks this worker thread for ten seconds before the launch. The
							// service handles queued intents one at a time, so any later intents
							// wait as well.
							wait(10000);
						}
					}
					catch (InterruptedException e) {
					}
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("id", id);
					editor.commit();
					startActivity(adsIntent);
				}
			}
		}
	}
	/**
	 * Returns true only when there is an active network that is connected or in the middle of
	 * connecting; no active network gives false.
	 */
	public static boolean isOnline(Context c) {
		ConnectivityManager cm =
				(ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	/**
	 * Builds a notification with fixed text whose tap sends a view intent carrying the Comment
	 * value as a URL, then plays the raw notify sound.
	 */
	private void createNotification(String Comment) {
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this) 
				.setAutoCancel(true)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentText("بروزرسانی جدید منتشر شد")
				.setContentTitle(getResources().getString(R.string.app_name));
		NotificationManager mNotifyMgr = 
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		URL u = null;
		try {
			u = new URL(Comment);
			URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
			u = uri.toURL();
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// u is null only when Comment does not parse as a URL, and then the view intent carries no
		// data. If only the URI step fails, the unquoted URL is used.
		if(u != null){
			viewIntent.setData(Uri.parse(u.toString()));
		}
		PendingIntent viewPendingIntent =
				PendingIntent.getActivity(this, 0, viewIntent, PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setContentIntent(viewPendingIntent);
		// The tag is the current time in milliseconds, so each notification gets its own tag under
		// the shared id 1021 and does not replace an earlier one.
		mNotifyMgr.notify(String.valueOf(System.currentTimeMillis()),1021, mBuilder.build());
		MediaPlayer mp = MediaPlayer.create(this, R.raw.notify);
		try {
			mp.prepare();
		} catch (IllegalStateException e) {
		} catch (IOException e1) {
		}
		mp.start();
	}
}
