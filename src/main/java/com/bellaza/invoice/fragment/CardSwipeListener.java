/*
 * Swipe setting for the card adapter built in ProjectListFragment.setupViews; both overrides
 * return the TOPBOTTOM constant of their enum, ah and ag.
 */
package com.bellaza.invoice.fragment;

import it.gmariotti.cardslib.library.view.listener.ad;
import it.gmariotti.cardslib.library.view.listener.ag;
import it.gmariotti.cardslib.library.view.listener.ah;

class CardSwipeListener extends ad {

    final ProjectListFragment outer;

    CardSwipeListener(ProjectListFragment outer) {
        this.outer = outer;
    }

    @Override
    public ah a() {
            ah res = ah.TOPBOTTOM;
            return res;
    }


    @Override
    public ag b() {
        ag res = ag.TOPBOTTOM;
        return res;
    }
}
