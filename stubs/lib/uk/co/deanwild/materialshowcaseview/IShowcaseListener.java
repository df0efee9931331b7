/*
 * Stand-in for the MaterialShowcaseView library, which no package registry serves: written from
 * this app's own calls. See README.md.
 */
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
