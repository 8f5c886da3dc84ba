// Stand-in for the card library's card header (cardslib, not served; obfuscated name a.p):
// a title and an optional popup menu opened from a button at its right.
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class p extends it.gmariotti.cardslib.library.a.a.a {
    String title;
    int menuRes;
    s menuListener;

    public p(Context context) {
        super(context);
    }

    /** Sets the title. */
    public void b(String title) {
        this.title = title;
    }

    /** Sets the popup menu: its menu resource and the listener its item clicks go to. */
    public void a(int menuRes, s listener) {
        this.menuRes = menuRes;
        menuListener = listener;
    }
}
