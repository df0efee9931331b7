/*
 * Tests the SubMenu activity, opened with an int extra "menu" from 0 to 2. The first test checks
 * that only the chosen section and its logo are visible. It then clicks each of that section's
 * buttons and compares the started activity and its "id" extra with parallel tables, and also
 * checks the three buttons common to every section. The second test loads three price rows into
 * Servers.payment and checks the resulting dialog's text and title divider colour. It then repeats
 * the request under a Material theme.
 */
package ir.lormevel.vojoohat;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubMenuTest {
    private static SubMenu open(int menu) {
        return Robolectric.buildActivity(SubMenu.class, new Intent().putExtra("menu", menu)).setup().get();
    }

    @Test
    public void eachSectionShowsOnlyItsOwnButtonsAndEachButtonOpensItsScreen() {
        // sections and logos are index-aligned with the menu value: menu 2 must show llMasraf and
        // logo_masraf.
        int[] sections = {R.id.llKhoms, R.id.llFetrieh, R.id.llMasraf};
        int[] logos = {R.id.logo_khoms, R.id.logo_fetrieh, R.id.logo_masraf};
        // per section, the screen each button opens and the Ahkam id it passes (-1 for none)
        Class<?>[][] screens = {
                {Ahkam.class, GalleryKhoms.class, BookIndex.class, Ahkam.class, GalleryZakat.class, Ahkam.class},
                {Ahkam.class, Ahkam.class, null},
                {IntroMasraf.class, IntroMoassesat.class, Gallery.class}};
        // Parallel to screens; -1 matches getIntExtra's default and means no id was passed. For
        // example, the Khoms section's fourth button must open Ahkam with id 1.
        int[][] ahkamIds = {{0, -1, -1, 1, -1, 2}, {3, 4, -1}, {-1, -1, -1}};
        for (int menu = 0; menu < 3; menu++) {
            SubMenu subMenu = open(menu);
            for (int other = 0; other < 3; other++) {
                // Hidden sections must be GONE, not INVISIBLE; for menu 1 only llFetrieh and
                // logo_fetrieh are VISIBLE.
                int shown = other == menu ? View.VISIBLE : View.GONE;
                assertEquals(shown, subMenu.findViewById(sections[other]).getVisibility());
                assertEquals(shown, subMenu.findViewById(logos[other]).getVisibility());
            }
            ViewGroup buttons = (ViewGroup) subMenu.findViewById(sections[menu]);
            for (int i = 0; i < screens[menu].length; i++) {
                // A null entry leaves that button unclicked.
                if (screens[menu][i] == null) {
                    continue;
                }
                // Button i is taken as the section's i-th direct child, so the tables follow
                // layout order.
                buttons.getChildAt(i).performClick();
                // getNextStartedActivity removes the intent it returns, so each check sees only
                // this click's intent; if the click started nothing it returns null and the next
                // line throws.
                Intent started = shadowOf(subMenu).getNextStartedActivity();
                assertEquals(screens[menu][i].getName(), started.getComponent().getClassName());
                assertEquals(ahkamIds[menu][i], started.getIntExtra("id", -1));
            }
        }
        SubMenu subMenu = open(0);
        // The common buttons are the last three children of the column that holds llMasraf.
        ViewGroup column = (ViewGroup) subMenu.findViewById(R.id.llMasraf).getParent();
        Class<?>[] common = {Profile.class, AboutUs.class, AboutSoftware.class};
        for (int i = 0; i < common.length; i++) {
            // With n children, i = 0 clicks child n-3 (Profile) and i = 2 clicks child n-1
            // (AboutSoftware).
            column.getChildAt(column.getChildCount() - 3 + i).performClick();
            assertEquals(common[i].getName(), shadowOf(subMenu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void fetriehPricesShowInADialogInPersianDigitsAlsoUnderAThemeWithoutTitleDivider() throws Exception {
        Servers.start();
        // Clearing first leaves exactly the three rows below for the dialog.
        Servers.payment.prices.clear();
        Servers.payment.prices.add(new String[] {"گندم", "نفر", "120000"});
        Servers.payment.prices.add(new String[] {"برنج", "نفر", "450000"});
        Servers.payment.prices.add(new String[] {"خرما", "نفر", "900000"});
        SubMenu subMenu = open(1);
        subMenu.btnFetrieh3(null);
        // The ProgressDialog check stops the wait from ending on a progress dialog, which would
        // pass the null test alone.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each row's digits are converted: 120000 becomes ۱۲۰۰۰۰, followed by a space and a
        // newline.
        assertEquals("گندم به ازای هر نفر : ۱۲۰۰۰۰ ریال \nبرنج به ازای هر نفر : ۴۵۰۰۰۰ ریال \nخرما به ازای هر نفر : ۹۰۰۰۰۰ ریال \n",
                ((TextView) dialog.findViewById(R.id.txtText)).getText().toString());
        // The divider is found by identifier lookup; its background must be a ColorDrawable whose
        // colour is lstThird.
        assertEquals(subMenu.getResources().getColor(R.color.lstThird), ((android.graphics.drawable.ColorDrawable)
                dialog.findViewById(subMenu.getResources().getIdentifier("android:id/titleDivider", null, null)).getBackground()).getColor());

        ActivityController<SubMenu> material = Robolectric.buildActivity(SubMenu.class, new Intent().putExtra("menu", 1));
        // The theme is set before setup so it applies when the views are created; under it only
        // that the dialog shows is asserted.
        material.get().setTheme(android.R.style.Theme_Material_Light);
        material.setup().get().btnFetrieh3(null);
        // Comparing against the first dialog makes the wait end only on the new request's dialog.
        Await.until(() -> ShadowDialog.getLatestDialog() != dialog && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
