/*
 * Checks MainMenu's start-up and its buttons. It covers which permission it asks for, a three-step
 * tour shown after a delay and never again once finished, and the showAds preference on first
 * launch with the ad service on later ones. It also covers the rule that paying needs a saved
 * profile and the screen each button opens. Robolectric gives each test fresh preferences, so
 * nothing written in one test reaches another.
 */
package ir.lormevel.vojoohat;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void opensAsksForMissingPermissionsAndShowsTheFirstTourStepAfterItsDelay() {
        // With internet and network state granted, only write access to external storage is left
        // to request, as the asserted array shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE);
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // Robolectric records a permission request as a started activity with the
        // REQUEST_PERMISSIONS action.
        Intent permissions = shadowOf(menu).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", permissions.getAction());
        assertArrayEquals(new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissions.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // No tour step is shown yet; the first one appears only after the main looper advances a
        // second.
        assertNull(Showcase.text(menu));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(menu.getString(R.string.showcase_profile), Showcase.text(menu));
    }

    @Test
    public void tourGoesProfilePayHistoryEachOnce() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Showcase.dismiss(menu);
        assertEquals(menu.getString(R.string.showcase_pay), Showcase.text(menu));
        Showcase.dismiss(menu);
        assertEquals(menu.getString(R.string.showcase_history), Showcase.text(menu));
        Showcase.dismiss(menu);
        assertNull(Showcase.text(menu));

        // This second MainMenu shares preferences with the first within the test, so the finished
        // tour is remembered.
        MainMenu again = Robolectric.buildActivity(MainMenu.class).setup().get();
        // Even two seconds, longer than the first step took, still shows no step.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(Showcase.text(again));
    }

    @Test
    public void firstLaunchStoresShowAdsAndLaterLaunchesStartTheAdService() {
        MainMenu first = Robolectric.buildActivity(MainMenu.class).setup().get();
        // The first launch stores showAds as 1 and starts no service; the default 0 passed here
        // would mean nothing was stored.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(first).getInt("showAds", 0));
        assertNull(shadowOf(first).getNextStartedService());

        // A second launch in the same test sees the stored value and starts AdvertiseService.
        MainMenu later = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertEquals(AdvertiseService.class.getName(), shadowOf(later).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void payOpensTheFormOnlyAfterAProfileIsSaved() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // Drops activities started during setup, such as the permission request, so the null check
        // below concerns the pay click alone.
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(R.id.btnPay).performClick();
        assertEquals(menu.getString(R.string.first_profile), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // commit writes synchronously, so the next click already sees savedprofile.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("savedprofile", 1).commit();
        menu.findViewById(R.id.btnPay).performClick();
        assertEquals(Main.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btnProfile).performClick();
        assertEquals(Profile.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btnHistory).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        String[] buttons = {"btnKhoms", "btnFetrieh", "btnMasraf", "btnAddress", "btnSoftware", "btnAbout"};
        Class<?>[] screens = {SubMenu.class, SubMenu.class, SubMenu.class, AddressActivity.class, AboutSoftware.class, AboutUs.class};
        // The remaining six buttons are found by position. Two levels up from btnPay is the button
        // column, and these buttons start at its child 2.
        ViewGroup buttonsColumn = (ViewGroup) menu.findViewById(R.id.btnPay).getParent().getParent();
        for (int i = 0; i < buttons.length; i++) {
            buttonsColumn.getChildAt(2 + i).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            // The button name is the assertion message, so a failure names the button.
            assertEquals(buttons[i], screens[i].getName(), started.getComponent().getClassName());
            // The first three buttons all open SubMenu and are told apart by the menu extra, 0, 1
            // and 2.
            if (i < 3) {
                assertEquals(i, started.getIntExtra("menu", -1));
            }
        }
    }
}
