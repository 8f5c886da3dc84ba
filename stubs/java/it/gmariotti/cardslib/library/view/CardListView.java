// Stand-in for the card library's CardListView (cardslib, not served): a ListView of cards,
// given a card adapter (a.k) with setAdapter.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CardListView extends ListView {

    public CardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
