/*
 * Click handler for the PIN change screen's two buttons. Confirm checks the typed PINs against the
 * first stored PwdItem; when they pass, it shows a loading dialog and runs a PinChangeTask on
 * InvoiceApp.catcheThreadPool. Cancel closes the activity.
 */
package com.bellaza.invoice.fragment;

import android.view.View;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.InvoicePrintHelper;

import java.util.List;

class PinChangeClickListener implements View.OnClickListener{
    final PwdChangeFragment outer;

    PinChangeClickListener(PwdChangeFragment outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                DbService dbService = DbService.getInstance(outer.getActivity().getApplication());
                List<PwdItem> list = dbService.loadAllPwd();
                // At least one PwdItem must be stored; get(0) throws on an empty list.
                final PwdItem pwdItem = list.get(0);
                String oldPin = outer.caPinInput.getEditableText().toString();
                String newPin = outer.newPinInput.getEditableText().toString();
                String cfmPin = outer.confirmPinInput.getEditableText().toString();
                // The old PIN must match the stored CA PIN before the length and confirmation
                // checks run.
                if (oldPin != null && oldPin.equals(pwdItem.getCaPin())) {
                    // Exactly eight characters are accepted, so 1234567 or 123456789 is rejected.
                    if (newPin.length() != 8) {
                        Toast.makeText(outer.getActivity(), "请输入8位口令", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Any difference from the confirmation field, even in letter case, gives
                    // 新口令输错.
                    if (newPin != null && cfmPin != null && newPin.equals(cfmPin)) {
                        // MessageHandlerCallback closes this dialog once PinChangeTask sends its
                        // result.
                        InvoicePrintHelper.showLoadingDialog(outer.getActivity(), "口令修改中", false, false);
                        InvoiceApp.catcheThreadPool.execute(
                                new PinChangeTask(this, oldPin, newPin,
                                        pwdItem, dbService));
                    } else {
                        Toast.makeText(outer.getActivity(), "新口令输错", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(outer.getActivity(), "原口令输错", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.cancel_btn:
                outer.getActivity().finish();
                break;

        }
    }
}
