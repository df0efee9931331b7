/*
 * Information screen whose only content is the intro_moassesat layout, shown through InfoScreen.
 */
package ir.lormevel.vojoohat;

public class IntroMoassesat extends InfoScreen {
    public IntroMoassesat() {
        super(R.layout.intro_moassesat);
    }
}
