/*
 * Information screen whose only content is the about_software layout, shown through InfoScreen.
 */
package ir.lormevel.vojoohat;

public class AboutSoftware extends InfoScreen {
    public AboutSoftware() {
        super(R.layout.about_software);
    }
}
