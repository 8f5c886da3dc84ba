// Stand-in for the card library's CardArrayAdapter (cardslib, not served; obfuscated name a.k):
// an ArrayAdapter over the caller's list of cards that shows each card in a CardViewNative.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import it.gmariotti.cardslib.library.view.CardViewNative;
import it.gmariotti.cardslib.library.view.listener.ad;

import java.util.List;

public class k extends ArrayAdapter<a_2> {

    public k(Context context, List<a_2> cards) {
        super(context, 0, cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewNative view = convertView != null ? (CardViewNative) convertView : new CardViewNative(getContext());
        view.setCard(getItem(position));
        return view;
    }

    /** Sets the undo bar's look. Swiping cards away, and so undoing it, is not part of this stand-in. */
    public void a(ad undoBar) {
    }

    /** Turns undo on or off; see a(ad). */
    public void a(boolean enableUndo) {
    }
}
