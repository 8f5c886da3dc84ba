// Stand-in for the card library's undo bar swipe directions (cardslib, not served; obfuscated name view.listener.ah).
package it.gmariotti.cardslib.library.view.listener;

public enum ah {
    TOPBOTTOM
}
