/*
 * Screen for changing the CA PIN. onCreateView inflates pin_change once, finds the three PIN
 * fields, shows the device number and binds one PinChangeClickListener to both buttons. That
 * listener starts a PinChangeTask, which writes the result into message and posts to handler,
 * whose MessageHandlerCallback shows it as a toast. On success the task also calls hideKeyboard.
 */
package com.bellaza.invoice.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.PwdItem;
import com.bellaza.invoice.message.InvoiceConstants;

import java.util.List;

/**
 * Pin change fragment.
 */
public class PwdChangeFragment extends Fragment {
    private View rootView;
    EditText caPinInput;
    EditText newPinInput;
    EditText confirmPinInput;
    TextView caInfoText;

    Button confirmButton = null; // 确定按钮
    Button cancelButton = null;// 取消按钮
    /**
     * Read by MessageHandlerCallback when a message arrives, so it must be set before the message
     * is sent.
     */
    String message = "";
    /**
     * Created with the fragment, so the callback runs on the looper of the thread that constructed
     * it.
     */
    Handler handler = new Handler(new MessageHandlerCallback(this));



    private void bindListeners() {
        PinChangeClickListener listener = new PinChangeClickListener(this);
        confirmButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    private void initViews() {
        TextView textView = (TextView) rootView.findViewById(R.id.title_text_view);
        DbService dbService = DbService.getInstance(getActivity().getApplication());
        List<PwdItem> list = dbService.loadAllPwd();
        // Assumes at least one PwdItem is stored.
        PwdItem pwdItem = list.get(0);
        textView.setText(R.string.pin_change);
        caPinInput = (EditText) rootView.findViewById(R.id.caKeyIn);
        newPinInput = (EditText) rootView.findViewById(R.id.NewPassword);
        confirmPinInput = (EditText) rootView.findViewById(R.id.newPasswordConfirm);
        caInfoText = (TextView) rootView.findViewById(R.id.invoice_info);
        caInfoText.setText(InvoiceConstants.deviceNumber);
        // When the stored CA PIN equals 88888888, it is filled in and the field is locked, so the
        // user types only the new PIN twice.
        if (pwdItem.getCaPin().equals("88888888")) {
            caPinInput.setText(pwdItem.getCaPin());
            caPinInput.setEnabled(false);
        }
        confirmButton = (Button) rootView.findViewById(R.id.sure_btn);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
    }

    // 隐藏虚拟键盘
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, and nothing is hidden.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before bindListeners, since the buttons are found there.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pin_change, null);
            initViews();
            bindListeners();
        }
        return rootView;
    }
}
