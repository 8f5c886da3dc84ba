// Stand-in for the card library's card thumbnail (cardslib, not served; obfuscated name a.u_2):
// a drawable shown at the left of the card's content.
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class u_2 extends it.gmariotti.cardslib.library.a.a.a {
    int drawableRes;

    public u_2(Context context) {
        super(context);
    }

    /** Sets the drawable resource shown. */
    public void a(int res) {
        drawableRes = res;
    }
}
