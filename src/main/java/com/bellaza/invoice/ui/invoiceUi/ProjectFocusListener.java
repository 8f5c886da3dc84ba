package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

/**
 * Shows a field's icon only while that focused field holds text, and hides all icons otherwise.
 * Inputs are saved whenever any watched view loses focus.
 */
class ProjectFocusListener implements View.OnFocusChangeListener {
    final InvoiceProjectEdit activity;

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (view == activity.editFieldOne) {
            if (flag) {
                if (activity.editFieldOne.getText().toString().length() > 0)
                    activity.showIconOne();
                else
                    activity.hideIcons();
            } else {
                activity.hideIcons();
            }
        } else if (view == activity.editFieldTwo) {
            if (flag) {
                if (activity.editFieldTwo.getText().toString().length() > 0)
                    activity.showIconTwo();
                else
                    activity.hideIcons();
            } else {
                activity.hideIcons();
            }
        } else if (view == activity.editFieldThree) {
            if (flag) {
                if (activity.editFieldThree.getText().toString().length() > 0)
                    activity.showIconThree();
                else
                    activity.hideIcons();
            } else {
                activity.hideIcons();
            }
        } else {
            activity.hideIcons();
        }
        // Runs after the icon handling for every view, including views other than the three
        // fields.
        if (!flag)
            activity.saveInputsToItem();
    }

    ProjectFocusListener(InvoiceProjectEdit edit) {
        activity = edit;
    }
}
