/*
 * Information screen whose only content is the book_index layout, shown through InfoScreen.
 */
package ir.lormevel.vojoohat;

public class BookIndex extends InfoScreen {
    public BookIndex() {
        super(R.layout.book_index);
    }
}
