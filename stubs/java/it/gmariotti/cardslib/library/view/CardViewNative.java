// Stand-in for the card library's CardViewNative (cardslib, not served): a view that shows one card.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import it.gmariotti.cardslib.library.a.a_2;

public class CardViewNative extends FrameLayout {

    public CardViewNative(Context context) {
        this(context, null);
    }

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the card in place of what was shown before. */
    public void setCard(a_2 card) {
        removeAllViews();
        addView(card.buildView());
    }
}
