/*
 * Information screen whose only content is the gallery_zakat layout, shown through InfoScreen.
 */
package ir.lormevel.vojoohat;

public class GalleryZakat extends InfoScreen {
    public GalleryZakat() {
        super(R.layout.gallery_zakat);
    }
}
