// Stand-in for the card library's header popup-menu listener (cardslib, not served; obfuscated name a.s).
package it.gmariotti.cardslib.library.a;

import android.view.MenuItem;

public interface s {
    void a(it.gmariotti.cardslib.library.a.a.a card, MenuItem item);
}
