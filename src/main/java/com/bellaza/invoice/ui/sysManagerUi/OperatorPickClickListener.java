/*
 * Confirm action of the authority picker. It writes the name of the chosen authItems entry into
 * the edit screen's menu-auth field, then closes the popup.
 */
package com.bellaza.invoice.ui.sysManagerUi;

import android.view.View;

import com.bellaza.invoice.dao.KpyAuthItem;

class OperatorPickClickListener implements View.OnClickListener {

    final InvoiceOperatorEdit edit;

    OperatorPickClickListener(final InvoiceOperatorEdit edit) {
        this.edit = edit;
    }


    @Override
    public void onClick(View v) {
        // Uses the selectedAuthIndex set earlier by the selection listener; an index of -1, or one
        // past the end of the list, throws here.
        edit.menuAuthView.setText(((KpyAuthItem) edit.authItems.get(edit.selectedAuthIndex)).getName());
        edit.popupDialog.cancel();
    }
}
