/*
 * Checks the two ways a fetched ad reaches the user, by running AdvertiseService's onHandleIntent
 * directly against the ads that Servers hands out. An ad of owner 4 posts a notification whose
 * content intent views a URL. Any other ad starts the Ads screen, whose texts and button are then
 * checked. Each ad is fetched twice to show that a repeat fetch adds nothing.
 */
package ir.lormevel.vojoohat;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @BeforeClass
    public static void startServers() throws Exception {
        // Runs once for the class, so both tests share the same running servers.
        Servers.start();
    }

    private static void fetchAd() {
        // Builds and creates the service, then calls onHandleIntent with an empty intent on the
        // test thread rather than starting the service.
        Robolectric.buildIntentService(AdvertiseService.class).create().get().onHandleIntent(new Intent());
    }

    @Test
    public void anAdOfOwnerFourPostsANotificationOnceThatViewsItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives every MediaPlayer data source empty media info; without a provider,
        // ShadowMediaPlayer rejects data sources it knows nothing about, which would fail the
        // fetch.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Servers.ads.put("نسخه جدید", 4, "", 31, "http://core.example/app/update");
        fetchAd();
        // Fetching the same ad a second time must not post again, as the count of one below shows.
        fetchAd();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent recovers the intent wrapped in the notification's PendingIntent. For
        // owner 4 it views the URL given in the fifth argument of put, with the third left empty.
        Intent view = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://core.example/app/update"), view.getData());

        // a comment that is no link still gives the notification, without one
        Servers.ads.put("نسخه جدید", 4, "", 33, "");
        // The count rising to two shows that this changed ad is treated as new.
        fetchAd();
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void anotherAdOpensTheAdsScreenOnceAndItsButtonOpensTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Servers.ads.put("جشنواره", 2, "http://core.example/festival", 32, "شرکت در جشنواره");
        fetchAd();
        // The fetch started Ads; the intent is kept so the screen can be built from it below.
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(Ads.class.getName(), ad.getComponent().getClassName());
        fetchAd();
        // Null here means the second fetch of the same ad started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Building from the captured intent hands Ads exactly the extras the service put in.
        Ads screen = Robolectric.buildActivity(Ads.class, ad).setup().get();
        assertEquals("جشنواره", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("شرکت در جشنواره", ((TextView) screen.findViewById(R.id.txtComment)).getText().toString());
        // btnLink ignores its view, so null is enough to press the button.
        screen.btnLink(null);
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://core.example/festival"), link.getData());
    }
}
