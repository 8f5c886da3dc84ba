// Stand-in for the card library's undo bar settings (cardslib, not served; obfuscated name
// view.listener.ad): which swipe directions the undo bar takes (a) and how it is animated (b).
package it.gmariotti.cardslib.library.view.listener;

public abstract class ad {
    public abstract ah a();

    public abstract ag b();
}
