/*
 * Hosts the form for changing the tax device PIN: three input fields, a hint label, and accept and
 * cancel buttons that share one ChangePasswordClickListener. The layout is inflated and bound
 * once, then reused by later onCreateView calls. The listener reads the inputs and calls
 * showToast. A Handler built on ChangePasswordMessageHandler later shows toastMessage and closes
 * the loading dialog.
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
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.message.InvoiceConstants;

/**
 * 修改税控设备口令
 *
 */

public class ChangePasswordFragment extends Fragment {

	EditText oldPasswordInput ;
	EditText newPasswordInput ;
	EditText confirmPasswordInput ;
	TextView hintView;
	private View view;
	Button saveButton = null;
	Button cancelButton = null;
	/**
	 * ChangePasswordMessageHandler toasts this text; it starts empty.
	 */
	String toastMessage = "";
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The view is kept across calls, so binding and listener setup run only on the first
		// inflation.
		if (view == null) {
			view = inflater.inflate(R.layout.frm_change_password, null);
			bindViews();
			bindClickListeners();
		}

		return view;
	}
	/**
	 * Created without a Looper, so its messages are handled on the looper of the thread that
	 * builds the fragment.
	 */
	Handler handler = new Handler(new ChangePasswordMessageHandler(this));

	private void bindClickListeners() {
		final View.OnClickListener clickListener = new ChangePasswordClickListener(this);

		saveButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	private void bindViews() {
		TextView tv = (TextView) view.findViewById(R.id.id_cur_version);
		tv.setText(R.string.tax_device_password_change);
		// Ids old1, old2 and old3 are the old, new and confirm fields, in that order.
		oldPasswordInput = (EditText) view
				.findViewById(R.id.cax_change_pwd_old1);
		newPasswordInput = (EditText) view
				.findViewById(R.id.cax_change_pwd_old2);
		confirmPasswordInput = (EditText) view
				.findViewById(R.id.cax_change_pwd_old3);
		hintView=(TextView)view.findViewById(R.id.cax_change_pwd_tip);
		// The hint label shows InvoiceConstants.deviceNumber.
		hintView.setText(InvoiceConstants.deviceNumber);
		saveButton = (Button) view.findViewById(R.id.btn_accept);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);

	}
	void hideKeyboard() {
		InputMethodManager m = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips hiding when nothing has focus, since there is then no window token to pass.
		if (getActivity().getCurrentFocus() != null)
			m.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
