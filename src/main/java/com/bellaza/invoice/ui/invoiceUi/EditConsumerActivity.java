/*
 * Lets the user enter or edit a customer's name, tax ID and email, and reports the result by
 * broadcast instead of saving it here. initView reads the "isEdit" extra and, in edit mode,
 * pre-fills the fields and keeps the original values. onClick either validates and broadcasts the
 * entered data or broadcasts a removal request. Both outcomes use the same action string ending in
 * ".consumeropera", and "isRemove" tells them apart for the receiver.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.GbkLengthFilter;

import java.nio.charset.Charset;

public class EditConsumerActivity extends BaseBackActivity implements
		View.OnClickListener {

	private EditText nameInput,
			taxIdInput,
			emailInput;

	private Button confirmButton,
			removeButton;

	DbService dbService = DbService.getInstance(getApplication());
	private boolean editMode;
	private String originalName;
	private String originalTaxId;
	private String originalEmail;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_editconsumer);

		nameInput = (EditText) findViewById(R.id.name);
		taxIdInput = (EditText) findViewById(R.id.taxid);
		emailInput = (EditText) findViewById(R.id.emailid);
		confirmButton = (Button) findViewById(R.id.positiveButton);
		removeButton = (Button) findViewById(R.id.removeButton);

		confirmButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);

		// This flag decides whether the remove button shows and whether the original values are
		// loaded. Those originals are what the "no change" check compares against.
		editMode = getIntent().getBooleanExtra("isEdit", false);

		nameInput.setFilters(new InputFilter[]{new GbkLengthFilter(nameInput, 80)});

		if (!editMode) {
			removeButton.setVisibility(View.GONE);
		} else {
			originalName = getIntent().getStringExtra("name");
			nameInput.setText(originalName);
			// In edit mode the "name" extra must be present, because its length is read here to
			// put the cursor at the end.
			nameInput.setSelection(originalName.length());
			originalTaxId = getIntent().getStringExtra("taxId");
			originalEmail = getIntent().getStringExtra("emailId");
			emailInput.setText(originalEmail);
			taxIdInput.setText(originalTaxId);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {

			String name = nameInput.getText().toString().trim();
			String taxId = taxIdInput.getText().toString();
			String emailId = emailInput.getText().toString();

			if (name.equals("")) {
				Toast.makeText(this, "名称不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The name must be fully encodable in GBK, which is the same rule the product
				// editor applies.
				if (!Charset.forName("GBK").newEncoder().canEncode(name)) {
					Toast.makeText(this, "名称包含非法字符", Toast.LENGTH_SHORT).show();
				} else {
					// This branch is reached only in edit mode, where both originals are set. If
					// all three fields match the originals, nothing is broadcast but the screen
					// still closes. Tax ID and email are compared untrimmed, so an added space
					// counts as a change.
					if (originalTaxId != null && originalName != null && emailId != null && taxId.equals(originalTaxId) && name.equals(originalName) && emailId.equals(originalEmail))
						Toast.makeText(this, "您没有作任何修改", Toast.LENGTH_SHORT).show();
					else {

						// 发送广播
						Intent intent = new Intent(getPackageName() + ".consumeropera");
						intent.putExtra("name", name);
						intent.putExtra("taxId", taxId);
						intent.putExtra("emailId", emailId);
						intent.putExtra("isRemove", false);
						sendBroadcast(intent);
					}
					// This runs for both the changed and unchanged cases. An empty or non-GBK name
					// keeps the screen open so the user can correct it.
					finish();
				}
			}

			InvoiceApp.hideInput(this);
		} else {
			// 发送广播
			Intent intent = new Intent(getPackageName() + ".consumeropera");
			// The removal broadcast carries no fields, so the receiver has to know which customer
			// is being edited.
			intent.putExtra("isRemove", true);
			sendBroadcast(intent);
			InvoiceApp.hideInput(this);
			finish();
		}

	}
}
