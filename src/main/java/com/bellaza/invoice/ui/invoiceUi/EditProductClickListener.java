/*
 * Routes clicks on an EditProductActivity's views by comparing the clicked view against the
 * activity's fields. The delete button calls submitResult, the confirm button calls
 * validateAndSubmit, and the ratio selector opens a wheel dialog. Each of the three clear icons
 * empties its paired input and hides itself.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.view.View;

import com.bellaza.invoice.util.DialogUtil;

class EditProductClickListener implements View.OnClickListener
{
    final EditProductActivity activity;

    EditProductClickListener(EditProductActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onClick(View v) {
        if(v == activity.deleteButton){
            activity.submitResult();
        }
        else if(v == activity.confirmButton){
            activity.validateAndSubmit();
        }
        else if(v == activity.ratioSelector){ //选择税率字段
            // The returned dialog is kept in activity.dialog so it can be reached later, and
            // selectedRatioIndex preselects the wheel's entry.
            activity.dialog = DialogUtil.showWheelDialog(activity, "请选择税率", activity.listRatioStrings(),
                    new RatioSelectCallback(this), new RatioConfirmListener(this), activity.selectedRatioIndex);
        }
        else if(v == activity.iconOne){
            activity.priceInput.setText("");
            activity.iconOne.setVisibility(View.GONE);
        }
        else if(v == activity.iconTwo){
            activity.amountInput.setText("");
            activity.iconTwo.setVisibility(View.GONE);
        }
        else if(v == activity.iconThree){
            activity.quantityInput.setText("");
            activity.iconThree.setVisibility(View.GONE);
        }
    }
}
