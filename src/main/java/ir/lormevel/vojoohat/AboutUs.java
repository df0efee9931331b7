/*
 * Information screen whose only content is the about_us layout, shown through InfoScreen.
 */
package ir.lormevel.vojoohat;

public class AboutUs extends InfoScreen {
    public AboutUs() {
        super(R.layout.about_us);
    }
}
