// Stand-in for the card library's undo bar animation kind (cardslib, not served; obfuscated name view.listener.ag).
package it.gmariotti.cardslib.library.view.listener;

public enum ag {
    TOPBOTTOM
}
