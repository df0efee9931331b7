/*
 * Opens each InfoScreen subclass and inspects the single root view its layout puts under the
 * content frame. Text screens must show their own string. Galleries must hold two children, the
 * first an image with a drawable and its own content description.
 */
package ir.lormevel.vojoohat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    /**
     * Child 0 of android.R.id.content is the root of the layout passed to setContentView.
     */
    private static View content(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void textScreensShowTheirOwnText() {
        Class<?>[] screens = {AboutUs.class, AboutSoftware.class, AddressActivity.class, IntroMasraf.class, IntroMoassesat.class, BookIndex.class};
        int[] texts = {R.string.text_about_us, R.string.text_about_software, R.string.text_address,
                R.string.text_intro_masraf, R.string.text_intro_moassesat, R.string.text_book_index};
        // The two arrays pair up by index: screen i must show text i.
        for (int i = 0; i < screens.length; i++) {
            TextView text = (TextView) content(screens[i].asSubclass(Activity.class));
            assertEquals(text.getResources().getString(texts[i]), text.getText().toString());
        }
    }

    @Test
    public void galleriesShowTheirOwnPictures() {
        Class<?>[] galleries = {GalleryKhoms.class, GalleryZakat.class, Gallery.class};
        int[] descriptions = {R.string.gallery_khoms, R.string.gallery_zakat, R.string.gallery};
        for (int i = 0; i < galleries.length; i++) {
            ViewGroup pictures = (ViewGroup) content(galleries[i].asSubclass(Activity.class));
            // Exactly two children per gallery, of which only the first is checked as an image.
            assertEquals(2, pictures.getChildCount());
            ImageView picture = (ImageView) pictures.getChildAt(0);
            assertNotNull(picture.getDrawable());
            assertEquals(picture.getResources().getString(descriptions[i]), picture.getContentDescription());
        }
    }
}
