/*
 * Information screen whose only content is the intro_masraf layout, shown through InfoScreen.
 */
package ir.lormevel.vojoohat;

public class IntroMasraf extends InfoScreen {
    public IntroMasraf() {
        super(R.layout.intro_masraf);
    }
}
