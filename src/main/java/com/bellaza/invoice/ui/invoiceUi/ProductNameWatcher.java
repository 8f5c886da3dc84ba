/*
 * Watches the product name field and, when it becomes empty, sends message 1 to
 * EditProductActivity's handler5 after 200 ms. The other two callbacks only log lengths.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.bellaza.invoice.print.LogUtil;

class ProductNameWatcher implements TextWatcher {
  final EditProductActivity activity;

  ProductNameWatcher(EditProductActivity s) {
    activity = s;
  }

  @Override
  public void afterTextChanged(Editable s) {
    LogUtil.logLong("afterTextChanged: " + s.length());
    if (s.length() == 0) {
      // Nothing is sent while the field's popup is showing; deleting the last character with it
      // closed queues one message.
      if (!activity.nameInput.isPopupShowing()) {
        Message msg = new Message();
        msg.what = 1;
        activity.handler5.sendMessageDelayed(msg, 200);
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s,
                                int start,
                                int count,
                                int after) {
    LogUtil.logLong("beforeTextChanged: " + s.length() + " "
                            + count);
  }

  @Override
  public void onTextChanged(CharSequence s,
                            int start,
                            int before,
                            int count) {
    LogUtil.logLong("onTextChanged: " + s.length());
  }
}
