/*
 * Information screen whose only content is the address layout, shown through InfoScreen.
 */
package ir.lormevel.vojoohat;

public class AddressActivity extends InfoScreen {
    public AddressActivity() {
        super(R.layout.address);
    }
}
