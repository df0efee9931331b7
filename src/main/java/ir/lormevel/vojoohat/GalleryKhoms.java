/*
 * Information screen whose only content is the gallery_khoms layout, shown through InfoScreen.
 */
package ir.lormevel.vojoohat;

public class GalleryKhoms extends InfoScreen {
    public GalleryKhoms() {
        super(R.layout.gallery_khoms);
    }
}
