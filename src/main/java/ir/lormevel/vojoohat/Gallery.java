/*
 * Information screen whose only content is the gallery layout, shown through InfoScreen.
 */
package ir.lormevel.vojoohat;

public class Gallery extends InfoScreen {
    public Gallery() {
        super(R.layout.gallery);
    }
}
