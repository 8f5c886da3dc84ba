// Stand-in for the card library's base card (cardslib, not served; obfuscated name a.a.a):
// what a card, its header and its thumbnail share, the Context they belong to.
package it.gmariotti.cardslib.library.a.a;

import android.content.Context;

public class a {
    protected Context E;

    public a(Context context) {
        E = context;
    }
}
